/*
 * Loads bank missed-call and SMS entries from an AES-encrypted asset, bank_miss_call.json, and
 * returns them as BankMissCallDTO objects. getAllMissCall runs decrypt, then hands the resulting
 * JSON text to parseAllBankMissCall. While parsing, each entry is also written to the favorites
 * table through DBHelper, but only while the count it reports stays under 50. If decryption fails,
 * the error goes to Utilities.showDecryptionError and an empty string comes back. JSON parsing
 * then fails on that string and the result is an empty list.
 */
package com.it.bankinformation.dao;

import android.content.Context;
import android.util.Log;

import com.it.bankinformation.dto.BankMissCallDTO;
import com.it.bankinformation.util.DBHelper;
import com.it.bankinformation.util.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankMissCallDAO {
    Context context;
    ArrayList<BankMissCallDTO> bankMissCallDTOs;

    public BankMissCallDAO(Context context) {
        this.context = context;
    }

    // get all bank miss call entries
    public ArrayList<BankMissCallDTO> getAllMissCall() {
        Log.i(getClass().getName(), ">>>>>>>> rawId getAll National :2131623936");

        bankMissCallDTOs = new ArrayList<BankMissCallDTO>();

        // Replaces the empty list created just above; the field always holds the latest parsed
        // result.
        bankMissCallDTOs=parseAllBankMissCall(decrypt());

        return bankMissCallDTOs;
    }

    // for decrypt json; the first 16 bytes of the asset are the IV
    String decrypt() {
        StringBuffer decryptedString = new StringBuffer();
        InputStream inputStream = null;
        CipherInputStream cipherInputStream = null;
        try {
            Log.i(getClass().getName(), "START decrypt.............................................");
            inputStream = context
                    .getAssets().open("bank_miss_call.json");
            // The key text is encoded with the default charset, then truncated or zero-padded to
            // exactly 16 bytes, which gives an AES-128 key.
            byte[] keyBytes = Arrays.copyOf(getEncryptionKey()
                            .getBytes(),
                    16);
            SecretKeySpec key = new SecretKeySpec(keyBytes,
                    "AES");
            byte[] iv = new byte[16];

            // The IV is read before the cipher stream wraps inputStream, because CipherInputStream
            // decrypts everything from the stream's current position on.
            if (inputStream.read(iv) != 16) {
                Log.i(getClass().getName(),
                        "XX--YY--ZZ-----------------------------------------");
            }

            Cipher cipher = Cipher
                    .getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(
                    iv));
            cipherInputStream = new CipherInputStream(
                    inputStream, cipher);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Decrypted bytes are gathered in 4 KB chunks; the padding of the last CBC block is
            // removed by the cipher when the stream ends.
            while ((read = cipherInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
            // The text is appended only after the whole stream has been read, so a failure
            // part-way leaves the result empty.
            decryptedString.append(new String(outputStream
                    .toByteArray()));
            outputStream.flush();
            Log.i(getClass().getName(),
                    "END decrypt...............................................");

        } catch (Exception ex) {
            Utilities.showDecryptionError(context, ex);
        } finally {
            // The asset and cipher streams are closed on the error path too.
            Utilities.closeStreams(cipherInputStream, inputStream);
        }
        return decryptedString.toString();
    }


    // get encryption string
    public String getEncryptionKey() {
        StringBuffer secKey = new StringBuffer();
        secKey.append("<ENCRYPTION_KEY>");
        return secKey.toString();
    }

    // to parse the json file
    private ArrayList<BankMissCallDTO> parseAllBankMissCall(String bankJsonStr) {
        ArrayList<BankMissCallDTO> bankMissCallDTOArrayList = new ArrayList<BankMissCallDTO>();
        try {
            JSONArray eventsArray = new JSONArray(bankJsonStr);
            for (int i = 0; i < eventsArray.length(); i++) {
                JSONObject bankMissCallDTOObj = eventsArray.getJSONObject(i);
                BankMissCallDTO bankMissCallDTO = new BankMissCallDTO();
                // The keys "bamk_name", "sms_format", "customere_care" and the others must match
                // the asset exactly. getString throws on any missing key, which ends the loop at
                // that entry. Entries already added and inserted are kept and returned.
                bankMissCallDTO.setBankName(bankMissCallDTOObj
                        .getString("bamk_name"));
                bankMissCallDTO.setMissCall(bankMissCallDTOObj
                        .getString("miss_call"));
                bankMissCallDTO.setSmsFromat(bankMissCallDTOObj.getString("sms_format"));
                bankMissCallDTO.setCustomerCare(bankMissCallDTOObj.getString("customere_care"));
                bankMissCallDTO.setBySMS(bankMissCallDTOObj.getString("by_sms"));
                // Every entry starts out as not a favorite.
                bankMissCallDTO.setFavorites("no");
                bankMissCallDTOArrayList.add(bankMissCallDTO);
                DBHelper db = new DBHelper(context);
                // The count is checked again before each entry, so inserts stop as soon as the
                // reported value reaches 50.
                if(db.getCheckBankFavorites()<50){
                    db.insertFavorites(bankMissCallDTO);
                }

            }

        } catch (JSONException e) {
            Log.i(getClass().getName(),
                    "Json parsing error: " + e.getMessage());

        }

        return bankMissCallDTOArrayList;
    }


}
