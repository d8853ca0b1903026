/*
 * Loads net-banking entries from the AES-encrypted asset net_banking.json and returns them as
 * NetBankingDTO objects with a bank name and a login link. getAllNetBanking calls decrypt and
 * passes the plain JSON text to parseAllNetBanking. decrypt takes the asset's first 16 bytes as
 * the CBC IV and streams the rest through a cipher keyed by getEncryptionKey. Each parsed entry is
 * also inserted through DBHelper while the count from getCheckNetBankingFavorites is below 49. A
 * decryption failure is reported through Utilities and gives an empty string, so parsing throws
 * and an empty list is returned.
 */
package com.it.bankinformation.dao;

import android.content.Context;
import android.util.Log;

import com.it.bankinformation.dto.NetBankingDTO;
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

public class InternetBankingDAO {
    Context context;
    ArrayList<NetBankingDTO> netBankingDTOs;

    public InternetBankingDAO(Context context) {
        this.context = context;
    }

    public ArrayList<NetBankingDTO> getAllNetBanking() {
        Log.i(getClass().getName(), ">>>>>>>> rawId getAll National :2131623938");

        netBankingDTOs = new ArrayList<NetBankingDTO>();
        // The parsed list replaces the empty one and is also kept in the field.
        netBankingDTOs = parseAllNetBanking(decrypt());

        return netBankingDTOs;
    }

    // to parse the json file
    private ArrayList<NetBankingDTO> parseAllNetBanking(String callTypeJsonStr) {
        ArrayList<NetBankingDTO> netBankingDTOArrayList = new ArrayList<NetBankingDTO>();
        try {
            JSONArray eventsArray = new JSONArray(callTypeJsonStr);
            for (int i = 0; i < eventsArray.length(); i++) {
                JSONObject eventsObj = eventsArray.getJSONObject(i);
                NetBankingDTO netBankingDTO = new NetBankingDTO();
                netBankingDTO
                        .setBankName(eventsObj.getString("bank_name"));
                netBankingDTO
                        .setBankLink(eventsObj.getString("net_banking_link"));
                // New entries are marked "no" so none starts as a favorite.
                netBankingDTO.setFavorites("no");
                netBankingDTOArrayList.add(netBankingDTO);
                DBHelper db = new DBHelper(context);
                // The limit is checked again on every pass, so once the reported count reaches 49
                // the remaining entries are parsed but not inserted.
                if (db.getCheckNetBankingFavorites() < 49) {
                    db.insertNetBanking(netBankingDTO);
                    Log.e("netbankingdao","Add");
                }
            }
        } catch (JSONException e) {
            Log.i(getClass().getName(),
                    "Json parsing error: " + e.getMessage());

        }

        return netBankingDTOArrayList;
    }

    // for decrypt json; the first 16 bytes of the asset are the IV
    String decrypt() {
        StringBuffer decryptedString = new StringBuffer();
        InputStream inputStream = null;
        CipherInputStream cipherInputStream = null;
        try {
            Log.i(getClass().getName(), "START decrypt.............................................");
            inputStream = context
                    .getAssets().open("net_banking.json");
            // Arrays.copyOf pads with zeros or cuts the key bytes to 16, which fixes the key at
            // AES-128.
            byte[] keyBytes = Arrays.copyOf(getEncryptionKey()
                            .getBytes(),
                    16);
            SecretKeySpec key = new SecretKeySpec(keyBytes,
                    "AES");
            byte[] iv = new byte[16];

            // The IV has to be taken off the stream before it is wrapped, so only the ciphertext
            // that follows reaches the cipher.
            if (inputStream.read(iv) != 16) {
                Log.i(getClass().getName(),
                        "XX--YY--ZZ-----------------------------------------");
            }

            Cipher cipher = Cipher
                    .getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(
                    iv));
            // CipherInputStream decrypts lazily as the loop below reads, and the final block's
            // PKCS5 padding is stripped when the stream ends.
            cipherInputStream = new CipherInputStream(
                    inputStream, cipher);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = cipherInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
            // Bytes are decoded with the platform default charset.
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


}
