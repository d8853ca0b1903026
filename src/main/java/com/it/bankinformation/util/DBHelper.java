/*
 * Callers go through three groups of tables. For branches, getCheck tells whether ifsc.txt still
 * needs loading through insertMultiple; then the four pickers narrow bank, state, district and
 * branch in that order, each taking the choices made before it, and search returns the matching
 * row. The two bank tables are filled one row at a time by insertFavorites and insertNetBanking,
 * whose ignore-on-duplicate inserts let seeding run again without resetting flags. Favourites are
 * flipped by branch id or by exact bank name. Every read goes through list with a Row mapper, and
 * every write except the bulk load goes through execute.
 */
package com.it.bankinformation.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.it.bankinformation.dto.BankInformationDTO;
import com.it.bankinformation.dto.BankMissCallDTO;
import com.it.bankinformation.dto.NetBankingDTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app's SQLite store: the branch list loaded from ifsc.txt, and the balance-enquiry and
 * internet-banking banks seeded by their DAOs, each with a "yes"/"no" favourite flag. Every method
 * opens the database, does its work and closes it again.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "bank_information.db";
    /**
     * Raising this makes onUpgrade drop all three tables, which loses loaded branches and
     * favourite flags.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_BRANCH = "branches";
    private static final String TABLE_BANK = "banks";
    private static final String TABLE_NET_BANKING = "net_banking";

    /**
     * Queries compare flags with "=", so only these exact lower-case values count; the insert
     * methods map any case of "yes" onto YES.
     */
    private static final String YES = "yes";
    private static final String NO = "no";

    /** Fields of one ifsc.txt line, in order: BANK|IFSC|MICR|BRANCH|ADDRESS|CONTACT|DISTRICT|STATE. */
    private static final int FIELD_COUNT = 8;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows carry no uniqueness constraint; AUTOINCREMENT gives each loaded line its own id,
        // which the branch favourite calls use to find it.
        db.execSQL("CREATE TABLE " + TABLE_BRANCH + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "bank TEXT NOT NULL, "
                + "ifsc TEXT, "
                + "micr TEXT, "
                + "branch TEXT, "
                + "address TEXT, "
                + "contact TEXT, "
                + "district TEXT, "
                + "state TEXT, "
                + "favorites TEXT NOT NULL DEFAULT 'no')");
        // The column order matches the pickers: each picker filters on a leading part of this
        // list, and search filters on all four.
        db.execSQL("CREATE INDEX idx_branch_lookup ON " + TABLE_BRANCH
                + " (bank, state, district, branch)");
        // The UNIQUE bank_name is what makes INSERT OR IGNORE in insertFavorites skip a name that
        // is already stored.
        db.execSQL("CREATE TABLE " + TABLE_BANK + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "bank_name TEXT NOT NULL UNIQUE, "
                + "miss_call TEXT, "
                + "sms_format TEXT, "
                + "customer_care TEXT, "
                + "by_sms TEXT, "
                + "favorites TEXT NOT NULL DEFAULT 'no')");
        // The UNIQUE bank_name lets insertNetBanking skip names already stored, which keeps their
        // flags.
        db.execSQL("CREATE TABLE " + TABLE_NET_BANKING + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "bank_name TEXT NOT NULL UNIQUE, "
                + "bank_link TEXT, "
                + "favorites TEXT NOT NULL DEFAULT 'no')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BRANCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BANK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NET_BANKING);
        // Recreates empty tables, so getCheck and the two bank counts return 0 afterwards and the
        // data must be loaded again.
        onCreate(db);
    }

    // ---------------------------------------------------------------- branches

    /**
     * Number of branch rows; zero means ifsc.txt has not been loaded yet.
     */
    public int getCheck() {
        return count(TABLE_BRANCH);
    }

    /**
     * Inserts one branch per line of the decrypted ifsc.txt, all in one transaction. Lines with
     * fewer than eight '|'-separated fields are skipped; a null stream inserts nothing.
     */
    public void insertMultiple(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // Compiled once and rebound for each line, so the SQL is not parsed again for every row.
        SQLiteStatement statement = db.compileStatement("INSERT INTO " + TABLE_BRANCH
                + " (bank, ifsc, micr, branch, address, contact, district, state, favorites)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
        // Everything is committed at once: if reading throws IOException, setTransactionSuccessful
        // is skipped and endTransaction rolls back every line inserted so far.
        db.beginTransaction();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // The -1 limit keeps trailing empty fields. "B|I|M|BR|A|P|D|" with an empty state
                // splits into 8 fields and is kept; without -1 it would give 7 and the line would
                // be skipped.
                String[] fields = line.split("\\|", -1);
                // A blank bank field also skips the line. Fields beyond the eighth are ignored.
                if (fields.length < FIELD_COUNT || fields[0].trim().isEmpty()) {
                    continue;
                }
                // Clears the previous line's values before the new ones are bound.
                statement.clearBindings();
                for (int i = 0; i < FIELD_COUNT; i++) {
                    // Parameters count from 1, so field i goes to parameter i+1; this only works
                    // while ifsc.txt's field order matches the column list above.
                    statement.bindString(i + 1, fields[i].trim());
                }
                // The ninth parameter is favorites, so every loaded branch starts as "no".
                statement.bindString(FIELD_COUNT + 1, NO);
                statement.executeInsert();
            }
            reader.close();
            db.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The transaction has to end before the database is closed; finally does this on
            // success and on failure alike.
            db.endTransaction();
            statement.close();
            db.close();
        }
    }

    public ArrayList<String> getBankName() {
        // First picker level; its results feed getBankNameWiseState.
        return stringList("SELECT DISTINCT bank FROM " + TABLE_BRANCH + " ORDER BY bank");
    }

    public ArrayList<String> getBankNameWiseState(String bankName) {
        // Second level. An unknown bank name returns an empty list.
        return stringList("SELECT DISTINCT state FROM " + TABLE_BRANCH
                + " WHERE bank = ? ORDER BY state", bankName);
    }

    public ArrayList<String> getBankStateNameWiseDistrict(String bankName, String state) {
        // Third level; both the bank and the state must match exactly.
        return stringList("SELECT DISTINCT district FROM " + TABLE_BRANCH
                + " WHERE bank = ? AND state = ? ORDER BY district", bankName, state);
    }

    public ArrayList<String> getBankStateDistrictNameWiseBranch(String bankName, String state,
                                                                String district) {
        // Last level; the four values chosen here are what search takes.
        return stringList("SELECT DISTINCT branch FROM " + TABLE_BRANCH
                        + " WHERE bank = ? AND state = ? AND district = ? ORDER BY branch",
                bankName, state, district);
    }

    /**
     * The branch picked in the search screen; an empty DTO (never null) when there is none.
     */
    public BankInformationDTO search(String bankName, String state, String district, String branch) {
        // When several rows share all four names, ORDER BY id with LIMIT 1 returns the one loaded
        // first. The selected column order must match what branchList reads.
        ArrayList<BankInformationDTO> list = branchList("SELECT id, bank, ifsc, micr, address, contact, favorites FROM "
                        + TABLE_BRANCH + " WHERE bank = ? AND state = ? AND district = ? AND branch = ?"
                        + " ORDER BY id LIMIT 1",
                bankName, state, district, branch);
        return list.isEmpty() ? new BankInformationDTO() : list.get(0);
    }

    /**
     * The favourite branches, sorted by bank and branch.
     */
    public ArrayList<BankInformationDTO> getFavoritesBank() {
        // Sorting by id last keeps rows that share a bank and branch in load order.
        return branchList("SELECT id, bank, ifsc, micr, address, contact, favorites FROM "
                + TABLE_BRANCH + " WHERE favorites = ? ORDER BY bank, branch, id", YES);
    }

    public void favoritesStatus(String bankId) {
        // The id text, for example "42", matches row 42 because SQLite applies the column's
        // numeric affinity to the bound text; an unknown id or "" updates no row.
        execute("UPDATE " + TABLE_BRANCH + " SET favorites = ? WHERE id = ?", YES, bankId);
    }

    public void unFavoritesStatus(String bankId) {
        execute("UPDATE " + TABLE_BRANCH + " SET favorites = ? WHERE id = ?", NO, bankId);
    }

    // ---------------------------------------------------------------- balance-enquiry banks

    public int getCheckBankFavorites() {
        // Zero means the balance-enquiry banks have not been seeded yet.
        return count(TABLE_BANK);
    }

    /**
     * Stores the bank unless a bank of that name is already stored, so its favourite flag
     * survives reloads.
     */
    public void insertFavorites(BankMissCallDTO dto) {
        // Null values are stored as "" through nonNull. The favourite flag is normalised, so "Yes"
        // is stored as "yes" and null as "no", because equalsIgnoreCase(null) is false.
        execute("INSERT OR IGNORE INTO " + TABLE_BANK
                        + " (bank_name, miss_call, sms_format, customer_care, by_sms, favorites)"
                        + " VALUES (?, ?, ?, ?, ?, ?)",
                dto.getBankName(), dto.getMissCall(), dto.getSmsFromat(), dto.getCustomerCare(),
                dto.getBySMS(), YES.equalsIgnoreCase(dto.getFavorites()) ? YES : NO);
    }

    /**
     * The favourite balance-enquiry banks, sorted by name.
     */
    public ArrayList<BankMissCallDTO> getFavoritesBankList() {
        // The mapper reads the columns by position, so it must follow the SELECT column order.
        return list("SELECT bank_name, miss_call, sms_format, customer_care, by_sms, favorites FROM "
                + TABLE_BANK + " WHERE favorites = ? ORDER BY bank_name", new Row<BankMissCallDTO>() {
            @Override
            public BankMissCallDTO read(Cursor cursor) {
                BankMissCallDTO dto = new BankMissCallDTO();
                dto.setBankName(text(cursor, 0));
                dto.setMissCall(text(cursor, 1));
                dto.setSmsFromat(text(cursor, 2));
                dto.setCustomerCare(text(cursor, 3));
                dto.setBySMS(text(cursor, 4));
                dto.setFavorites(text(cursor, 5));
                return dto;
            }
        }, YES);
    }

    public void setFavorites(String bankName) {
        // Matches the exact stored name; a name that is not stored changes nothing.
        execute("UPDATE " + TABLE_BANK + " SET favorites = ? WHERE bank_name = ?", YES, bankName);
    }

    public void setUnFavorites(String bankName) {
        execute("UPDATE " + TABLE_BANK + " SET favorites = ? WHERE bank_name = ?", NO, bankName);
    }

    // ---------------------------------------------------------------- internet banking

    public int getCheckNetBankingFavorites() {
        return count(TABLE_NET_BANKING);
    }

    /**
     * Stores the bank and its link unless a bank of that name is already stored.
     */
    public void insertNetBanking(NetBankingDTO dto) {
        // The flag is normalised the same way as in insertFavorites.
        execute("INSERT OR IGNORE INTO " + TABLE_NET_BANKING + " (bank_name, bank_link, favorites)"
                        + " VALUES (?, ?, ?)",
                dto.getBankName(), dto.getBankLink(),
                YES.equalsIgnoreCase(dto.getFavorites()) ? YES : NO);
    }

    /**
     * The favourite internet-banking rows with their links, sorted by name.
     */
    public ArrayList<NetBankingDTO> getFavoritesnetBankList() {
        // The mapper reads the columns by position, following the SELECT order.
        return list("SELECT bank_name, bank_link, favorites FROM " + TABLE_NET_BANKING
                + " WHERE favorites = ? ORDER BY bank_name", new Row<NetBankingDTO>() {
            @Override
            public NetBankingDTO read(Cursor cursor) {
                NetBankingDTO dto = new NetBankingDTO();
                dto.setBankName(text(cursor, 0));
                dto.setBankLink(text(cursor, 1));
                dto.setFavorites(text(cursor, 2));
                return dto;
            }
        }, YES);
    }

    public void setFavoritesNetBanking(String bankName) {
        execute("UPDATE " + TABLE_NET_BANKING + " SET favorites = ? WHERE bank_name = ?", YES, bankName);
    }

    public void setUnFavoritesNetBanking(String bankName) {
        execute("UPDATE " + TABLE_NET_BANKING + " SET favorites = ? WHERE bank_name = ?", NO, bankName);
    }

    // ---------------------------------------------------------------- helpers

    private int count(String table) {
        // COUNT(*) returns exactly one row even for an empty table, so get(0) always finds a
        // value, which is 0 in that case.
        return list("SELECT COUNT(*) FROM " + table, new Row<Integer>() {
            @Override
            public Integer read(Cursor cursor) {
                return cursor.getInt(0);
            }
        }).get(0);
    }

    private void execute(String sql, String... args) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // nonNull turns any null argument into "" before it is bound.
            db.execSQL(sql, nonNull(args));
        } finally {
            db.close();
        }
    }

    private ArrayList<String> stringList(String sql, String... args) {
        return list(sql, new Row<String>() {
            @Override
            public String read(Cursor cursor) {
                return text(cursor, 0);
            }
        }, args);
    }

    /**
     * Reads rows selected as id, bank, ifsc, micr, address, contact, favorites.
     */
    private ArrayList<BankInformationDTO> branchList(String sql, String... args) {
        return list(sql, new Row<BankInformationDTO>() {
            @Override
            public BankInformationDTO read(Cursor cursor) {
                BankInformationDTO dto = new BankInformationDTO();
                // The integer id becomes text, for example 42 becomes "42", the form the branch
                // favourite calls take back.
                dto.setBankId(String.valueOf(cursor.getLong(0)));
                dto.setBankName(text(cursor, 1));
                dto.setIfscCode(text(cursor, 2));
                dto.setMicrCode(text(cursor, 3));
                dto.setAddress(text(cursor, 4));
                dto.setContact(text(cursor, 5));
                dto.setFavorites(text(cursor, 6));
                return dto;
            }
        }, args);
    }

    /** Reads one value from the cursor's current row. */
    private interface Row<T> {
        T read(Cursor cursor);
    }

    /** Runs the query and reads every row it returns, then closes the database. */
    private <T> ArrayList<T> list(String sql, Row<T> row, String... args) {
        ArrayList<T> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The arguments fill the "?" placeholders in order; a call with no arguments passes an
        // empty array.
        Cursor cursor = db.rawQuery(sql, nonNull(args));
        try {
            while (cursor.moveToNext()) {
                list.add(row.read(cursor));
            }
        } finally {
            // The cursor and the database close even when a Row mapper throws. Rows are copied
            // into objects first, so nothing in the returned list depends on the closed cursor.
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * SQLite can't bind null through these calls, so a null value is bound as "".
     */
    private static String[] nonNull(String[] args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // For example, {"SBI", null} becomes {"SBI", ""}.
            values[i] = args[i] == null ? "" : args[i];
        }
        return values;
    }

    private static String text(Cursor cursor, int index) {
        String value = cursor.getString(index);
        // A NULL column is read as "", matching the DTOs' empty defaults.
        return value == null ? "" : value;
    }
}
