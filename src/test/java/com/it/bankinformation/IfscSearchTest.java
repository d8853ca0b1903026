/*
 * Walks the IFSC search as a user would. openSearch scans the branch table through DBHelper for
 * the first bank, state and district holding a branch whose contact has at most four characters
 * and one with a longer contact, keeps them in place, and opens the Search page. Each picker's
 * list is checked against the matching DBHelper query, and what the screen shows is compared with
 * DBHelper.search for the same four keys. The favourite test carries state across screens:
 * branches marked on Search appear on the Favorites tab, whose rows open SearchFavDetail.
 */
package com.it.bankinformation;

import static com.it.bankinformation.AppTestSupport.click;
import static com.it.bankinformation.AppTestSupport.current;
import static com.it.bankinformation.AppTestSupport.launchApp;
import static com.it.bankinformation.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.it.bankinformation.dto.BankInformationDTO;
import com.it.bankinformation.util.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * IFSC/MICR search through the bank, state, district and branch pickers, and the
 * favourite branches tab with its detail screen; plus DBHelper's branch-table edge rules.
 */
@RunWith(RobolectricTestRunner.class)
public class IfscSearchTest {
    /**
     * Both are set by openSearch; branchTableRules, which does not call it, builds its own
     * DBHelper.
     */
    private HomeActivity home;
    private DBHelper db;
    /** bank, state, district, a branch with a short phone, a branch with a long phone. */
    private String[] place;

    @Test
    public void searchPicksBranchShowsCodesAndCopiesIfsc() {
        View search = openSearch();
        // A picker opened before its prerequisites only shows a toast naming what is still
        // missing.
        click(search.findViewById(R.id.ll_state));
        assertEquals("Please select bank name", ShadowToast.getTextOfLatestToast());
        // pick checks the offered list and taps the value, which lets the next picker open.
        pick(search, R.id.ll_bankName, place[0], db.getBankName());
        click(search.findViewById(R.id.ll_district));
        assertEquals("Please select bank name and state name", ShadowToast.getTextOfLatestToast());
        pick(search, R.id.ll_state, place[1], db.getBankNameWiseState(place[0]));
        click(search.findViewById(R.id.ll_branch));
        assertEquals("Please select bank name , state name and district name",
                ShadowToast.getTextOfLatestToast());
        pick(search, R.id.ll_district, place[2], db.getBankStateNameWiseDistrict(place[0], place[1]));

        // The long-phone branch is picked first and the short-phone branch last, so the short one
        // is still selected when tv_copy is tapped.
        for (String branch : new String[]{place[4], place[3]}) {
            pick(search, R.id.ll_branch, branch, branches());
            BankInformationDTO dto = db.search(place[0], place[1], place[2], branch);
            assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hide_and_show).getVisibility());
            assertEquals(dto.getIfscCode(), text(search, R.id.tv_ifsc_code));
            assertEquals(dto.getMicrCode(), text(search, R.id.tv_micr_code));
            assertEquals(dto.getAddress(), text(search, R.id.tv_address));
            // A contact of four characters or fewer is shown as N.A, a longer one unchanged;
            // phone() builds the expected text the same way.
            assertEquals(phone(dto), text(search, R.id.tv_phone_number));
        }
        click(search.findViewById(R.id.tv_copy));
        // The copied IFSC is that of the branch left selected, the short-phone one.
        assertEquals(db.search(place[0], place[1], place[2], place[3]).getIfscCode(), clipboard());
    }

    @Test
    public void favouriteBranchOpensDetailAndHeartRemovesIt() {
        View search = openSearch();
        pick(search, R.id.ll_bankName, place[0], db.getBankName());
        pick(search, R.id.ll_state, place[1], db.getBankNameWiseState(place[0]));
        pick(search, R.id.ll_district, place[2], db.getBankStateNameWiseDistrict(place[0], place[1]));
        for (String branch : new String[]{place[3], place[4]}) {
            pick(search, R.id.ll_branch, branch, branches());
            // tv_favorites toggles the mark, so each branch is tapped once to mark it.
            click(search.findViewById(R.id.tv_favorites));
        }
        assertEquals(2, db.getFavoritesBank().size());
        // a favourite branch picked again shows the full heart, and one tap removes it
        pick(search, R.id.ll_branch, place[3], branches());
        TextView heart = search.findViewById(R.id.tv_favorites);
        // Picking a marked branch again shows the full heart, read back from the drawable's
        // resource id.
        assertEquals(R.drawable.active_fav, shadowOf(heart.getCompoundDrawables()[0]).getCreatedFromResId());
        // One tap unmarks it and the count drops to one; the second tap marks it again so both
        // rows are on the tab.
        click(heart);
        assertEquals(1, db.getFavoritesBank().size());
        click(heart);
        // The tabs live in the container's fragment; tab 1 is Favorites.
        TabLayout tabs = current(home).getView().findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        settle();

        for (String branch : new String[]{place[3], place[4]}) {
            BankInformationDTO dto = db.search(place[0], place[1], place[2], branch);
            // Each favourite row, found by its IFSC, opens SearchFavDetail with the same fields as
            // Search.
            click(row(dto).findViewById(R.id.ll_favorites));
            View detail = current(home).getView();
            assertTrue(current(home) instanceof SearchFavDetail);
            assertEquals(dto.getIfscCode(), text(detail, R.id.tv_ifsc_code));
            assertEquals(dto.getMicrCode(), text(detail, R.id.tv_micr_code));
            assertEquals(dto.getAddress(), text(detail, R.id.tv_address));
            assertEquals(phone(dto), text(detail, R.id.tv_phone_number));
            // The long-phone branch checks copy and dial, the tel: URI carrying the stored contact
            // unchanged.
            if (branch.equals(place[4])) {
                click(detail.findViewById(R.id.tv_copy));
                assertEquals(dto.getIfscCode(), clipboard());
                click(detail.findViewById(R.id.iv_call));
                Intent dial = shadowOf(home).getNextStartedActivity();
                assertEquals(Intent.ACTION_DIAL, dial.getAction());
                assertEquals("tel:" + dto.getContact(), dial.getDataString());
            } else {
                // unmarked here, then back from About: the heart stays empty, and a tap marks it again
                click(detail.findViewById(R.id.tv_favorites));
                // About is opened from the menu and Back brings the detail back; its heart must
                // still be empty, and one tap marks the branch again so it stays on the tab.
                assertTrue(shadowOf(home).clickMenuItem(R.id.action_about));
                settle();
                home.onBackPressed();
                settle();
                TextView detailHeart = current(home).getView().findViewById(R.id.tv_favorites);
                assertEquals(R.drawable.favorites, shadowOf(detailHeart.getCompoundDrawables()[0]).getCreatedFromResId());
                click(detailHeart);
            }
            // iv_back returns to MicrHome, the page holding the tabs.
            click(home.findViewById(R.id.iv_back));
            assertTrue(current(home) instanceof MicrHome);
        }

        BankInformationDTO removed = db.search(place[0], place[1], place[2], place[4]);
        // The heart on a tab row removes that branch at once: one row remains, showing the
        // short-phone branch's IFSC, and the table keeps only that bank id.
        click(row(removed).findViewById(R.id.iv_fav));
        assertEquals(1, favourites().getAdapter().getItemCount());
        assertEquals(db.search(place[0], place[1], place[2], place[3]).getIfscCode(),
                text(AppTestSupport.row(favourites(), 0), R.id.tv_bank_ifsc));
        List<BankInformationDTO> left = db.getFavoritesBank();
        assertEquals(1, left.size());
        assertEquals(db.search(place[0], place[1], place[2], place[3]).getBankId(),
                left.get(0).getBankId());
    }

    @Test
    public void branchTableRules() {
        // DBHelper is built on a launched activity, as the screens build it.
        DBHelper helper = new DBHelper(launchApp());
        String bank = helper.getBankName().get(0);
        String state = helper.getBankNameWiseState(bank).get(0);
        String district = helper.getBankStateNameWiseDistrict(bank, state).get(0);
        // A search with no match returns an object with an empty id and IFSC, not null.
        BankInformationDTO none = helper.search(bank, state, district, "NO SUCH BRANCH");
        assertNotNull(none);
        assertEquals("", none.getBankId());
        assertEquals("", none.getIfscCode());

        int rows = helper.getCheck();
        // A null list must leave the row count unchanged rather than fail.
        helper.insertMultiple(null);
        assertEquals(rows, helper.getCheck());
    }

    // ------------------------------------------------------------------ helpers

    /** Launches the app, finds a district with a short- and a long-phone branch, opens Search. */
    private View openSearch() {
        home = launchApp();
        db = new DBHelper(home);
        // A district qualifies when it has at least one branch of each contact length; the place
        // == null check keeps the first such district, with the last branch of each kind in it.
        for (String b : db.getBankName()) {
            for (String s : db.getBankNameWiseState(b)) {
                for (String d : db.getBankStateNameWiseDistrict(b, s)) {
                    String shortPhone = null;
                    String longPhone = null;
                    for (String br : db.getBankStateDistrictNameWiseBranch(b, s, d)) {
                        // Short means four characters or fewer, the same split phone() uses.
                        if (db.search(b, s, d, br).getContact().length() <= 4) {
                            shortPhone = br;
                        } else {
                            longPhone = br;
                        }
                    }
                    if (shortPhone != null && longPhone != null && place == null) {
                        place = new String[]{b, s, d, shortPhone, longPhone};
                    }
                }
            }
        }
        assertNotNull("no district with both a short and a long phone", place);
        click(home.findViewById(R.id.navigation_ifsc));
        // The Search page is found among the child fragments of the container's fragment.
        for (Fragment f : current(home).getChildFragmentManager().getFragments()) {
            if (f instanceof Search) {
                return f.getView();
            }
        }
        throw new AssertionError("no Search page");
    }

    /** Opens the picker, checks it offers the expected distinct sorted list, taps the value. */
    private void pick(View search, int rowId, String value, List<String> expected) {
        click(search.findViewById(rowId));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.getListView();
        ListAdapter adapter = list.getAdapter();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            offered.add((String) adapter.getItem(i));
        }
        // The picker must offer exactly the DBHelper list, already sorted and without duplicates:
        // copying it through a TreeSet must give it back unchanged, so [B, A] or [A, A] would
        // fail.
        assertEquals(expected, offered);
        assertEquals(new ArrayList<>(new TreeSet<>(offered)), offered);
        int pos = offered.indexOf(value);
        // performItemClick fires the dialog's item listener as a tap would; the dialog must then
        // be dismissed.
        list.performItemClick(adapter.getView(pos, null, list), pos, adapter.getItemId(pos));
        settle();
        assertFalse(dialog.isShowing());
    }

    private List<String> branches() {
        return db.getBankStateDistrictNameWiseBranch(place[0], place[1], place[2]);
    }

    private RecyclerView favourites() {
        for (Fragment f : current(home).getChildFragmentManager().getFragments()) {
            // Only a Favorites page that has a view counts, since its list is read next.
            if (f instanceof Favorites && f.getView() != null) {
                return f.getView().findViewById(R.id.rb_lis);
            }
        }
        throw new AssertionError("no Favorites page");
    }

    /** The favourites row showing the branch's IFSC. */
    private View row(BankInformationDTO dto) {
        RecyclerView rv = favourites();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Rows are matched by the IFSC they show, as the tests pick branches by name and not
            // by row position.
            if (dto.getIfscCode().equals(text(AppTestSupport.row(rv, i), R.id.tv_bank_ifsc))) {
                return AppTestSupport.row(rv, i);
            }
        }
        throw new AssertionError("no favourites row for " + dto.getIfscCode());
    }

    private static String phone(BankInformationDTO dto) {
        return dto.getContact().length() <= 4 ? "N.A" : dto.getContact();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String clipboard() {
        ClipboardManager cm = home.getSystemService(ClipboardManager.class);
        // Reads the text of the primary clip's first item, where the copy buttons put the IFSC.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
