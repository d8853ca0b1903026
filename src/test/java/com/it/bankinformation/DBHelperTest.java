/*
 * Each test fills the bank table by calling BankMissCallDAO.getAllMissCall, then sets or clears
 * favourite flags through DBHelper and reads the flagged banks back by name. favourites() keeps
 * the order getFavoritesBankList returns, so the expected lists fix that order too.
 */
package com.it.bankinformation;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.it.bankinformation.dao.BankMissCallDAO;
import com.it.bankinformation.dto.BankMissCallDTO;
import com.it.bankinformation.util.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bank table rules that the bank detail and the bank favourites rest on, through
 * BankMissCallDAO and DBHelper as the screens call them: each load stores the banks once and
 * keeps their favourite flags.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(context);

    @Test
    public void reloadingStoresEachBankOnceAndKeepsItsFavouriteFlag() {
        // A second load after a flag is set must neither add rows nor clear the flag: the DAO and
        // getCheckBankFavorites both still give ten, and the flagged bank is still listed.
        int banks = new BankMissCallDAO(context).getAllMissCall().size();
        assertEquals(10, banks);
        db.setFavorites("HDFC Bank");
        assertEquals(banks, new BankMissCallDAO(context).getAllMissCall().size());
        assertEquals(banks, db.getCheckBankFavorites());
        assertEquals(Arrays.asList("HDFC Bank"), favourites());
    }

    @Test
    public void favouriteOnAndOffChangesOnlyThatBank() {
        new BankMissCallDAO(context).getAllMissCall();
        db.setFavorites("Yes Bank");
        db.setFavorites("Axis Bank");
        // The order follows the names, not the order in which the flags were set.
        assertEquals(Arrays.asList("Axis Bank", "Yes Bank"), favourites());
        db.setUnFavorites("Yes Bank");
        assertEquals(Arrays.asList("Axis Bank"), favourites());
        db.setUnFavorites("Axis Bank");
        // Clearing the last flag leaves an empty list, not null.
        assertEquals(Arrays.asList(), favourites());
    }

    private List<String> favourites() {
        List<String> names = new ArrayList<>();
        for (BankMissCallDTO bank : db.getFavoritesBankList()) {
            names.add(bank.getBankName());
        }
        return names;
    }
}
