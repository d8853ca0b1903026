/*
 * Lists the favourite bank branches from DBHelper.getFavoritesBank in a one-column RecyclerView,
 * or shows tvError when there are none. setValues reloads the al list in place and builds a new
 * adapter with two callbacks. A row tap opens SearchFavDetail with that branch's fields. A tap on
 * the favourite control clears the flag in the database and drops the row.
 */
package com.it.bankinformation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.it.bankinformation.adapters.FavoritesAdapter;
import com.it.bankinformation.dto.BankInformationDTO;
import com.it.bankinformation.util.DBHelper;
import com.it.bankinformation.util.OnItemClickListener;

import java.util.ArrayList;

public class Favorites extends Fragment {
    private FavoritesAdapter adapter;
    private RecyclerView recycleView;
    private GridLayoutManager gridLayoutManager;
    private View parentView;
    TextView tvError;
    private RelativeLayout rlHeader;
    private TextView tvHeader;
    private LinearLayout llBottomHeader;
    private ImageView imageView;
    private Bundle b;
    private boolean flag=false;
    private String headerType = "";
    /**
     * Only cleared and refilled, never reassigned, so the positions passed to both callbacks index
     * into this list.
     */
    private ArrayList<BankInformationDTO> al = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.favorites, container, false);
        return parentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setValues();

    }

    private void initView() {
        recycleView = (RecyclerView) parentView.findViewById(R.id.rb_lis);
        tvError =(TextView) parentView.findViewById(R.id.tv_error);
    }

    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            // Copies the tapped branch's six fields into the arguments; the key "bankNameList"
            // carries the bank name.
            Bundle b = new Bundle();
            b.putString("bank_id", al.get(position).getBankId());
            b.putString("bankNameList", al.get(position).getBankName());
            b.putString("ifsc_code", al.get(position).getIfscCode());
            b.putString("micr_code", al.get(position).getMicrCode());
            b.putString("address", al.get(position).getAddress());
            b.putString("phone_number", al.get(position).getContact());
            Fragment frg = new SearchFavDetail();
            frg.setArguments(b);
            showFragment(frg, "SearchFavDetail");
        }
    };
    private OnItemClickListener.OnItemClickCallback onItemClickCallbackFavorites = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            // Acts only when the row is flagged "yes", ignoring case. Any other value leaves the
            // row alone, and a null flag makes equalsIgnoreCase throw.
            if (al.get(position).getFavorites().equalsIgnoreCase("yes")) {
                String bankId = al.get(position).getBankId();
                DBHelper helper = new DBHelper(getContext());
                // The id is read and the database updated before al.remove, while position still
                // points at this row.
                helper.unFavoritesStatus(bankId);
                al.get(position).setFavorites("no");
                al.remove(position);
                // This refreshes the whole list; the layout pass it causes has MicrHome's pager
                // call setValues, which shows tvError once the last favourite is removed.
                adapter.notifyDataSetChanged();
            }

        }
    };


    private void showFragment(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out)
                .replace(R.id.container, fragment, tag)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Uses the views found by initView, so it must not run before onViewCreated; called earlier,
     * recycleView is null and it throws.
     */
    public void setValues() {
        DBHelper helper = new DBHelper(getContext());
       if(al!=null &&al.size()>0)
           al.clear();
        // Refilled in place, so the list can end shorter than before; for example, after the last
        // favourite is removed it is empty and the branch below hides the RecyclerView.
        al.addAll(helper.getFavoritesBank());

        // With no rows, any earlier adapter stays attached to the hidden RecyclerView; a non-empty
        // result always gets a new layout manager and adapter.
        if (al == null || al.size() == 0) {
            recycleView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);

        } else {
            recycleView.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);

            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            recycleView.setLayoutManager(gridLayoutManager);
            adapter = new FavoritesAdapter(getContext(),al,onItemClickCallback,onItemClickCallbackFavorites);
            recycleView.setAdapter(adapter);
        }
    }
}
