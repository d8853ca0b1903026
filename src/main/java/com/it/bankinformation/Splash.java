/*
 * Serves as the launch screen and decides between a one-time data import and a plain timed wait,
 * based on dbHelper.getCheck(). When the check is zero or less, MyTask decrypts the bundled
 * "ifsc.txt" asset on a worker thread, hands the plaintext stream to insertMultiple, and then
 * opens HomeActivity. Otherwise HomeActivity opens after 6 seconds. decrypt takes the first 16
 * bytes of the asset as the IV, derives a 16-byte AES key from getEncryptionKey, and collects the
 * decrypted bytes in memory.
 */
package com.it.bankinformation;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.it.bankinformation.util.DBHelper;
import com.it.bankinformation.util.Utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Splash extends Fragment {
    private View parentView;
    Context context;
    DBHelper dbHelper;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            parentView = inflater.inflate(R.layout.splash, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        context = getActivity();
        progressBar = view.findViewById(R.id.pb_progress);
        // The spinner starts hidden. On the import path it is shown only after 6 seconds, so a
        // short import never shows it.
        progressBar.setVisibility(View.GONE);
        dbHelper = new DBHelper(getActivity());

        // A value of zero or less starts the import, and any positive value takes the timed path.
        if (dbHelper.getCheck() <= 0) {
            new MyTask().execute();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }, 6000);
        } else {
            // On later runs the splash stays for a fixed 6 seconds, then replaces itself with
            // HomeActivity, unless the user has left it meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null)
                        return;
                    Intent i = new Intent(context, HomeActivity.class);
                    startActivity(i);
                    getActivity().finish();

                }
            }, 6000);
        }
    }

    /**
     * doInBackground runs the decryption and the database insert off the main thread, while
     * onPostExecute runs on the main thread and may start the next activity.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            dbHelper.insertMultiple(decrypt());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The data is stored; HomeActivity opens only if the user is still on the splash.
            if (getActivity() == null)
                return;
            Intent i = new Intent(context, HomeActivity.class);
            startActivity(i);
            getActivity().finish();
        }
    }

    /**
     * Returns a stream over the whole decrypted asset, or null if any exception is thrown before
     * the stream is built.
     */
    InputStream decrypt() {
        SecretKeySpec key;
        ByteArrayInputStream bais = null;
        InputStream fis = null;
        CipherInputStream cipherInputStream = null;
        try {
            Log.i(getClass().getName(), "START decrypt.............................................");
            fis = context.getAssets().open("ifsc.txt");
            // The key text is turned into bytes with the platform default charset.
            byte[] keyData = getEncryptionKey().getBytes();
            byte[] keyDataTmp;
            // Arrays.copyOf fits the key to 16 bytes, which gives AES-128. A 10-byte key gets six
            // zero bytes appended, and a 20-byte key keeps only its first 16 bytes.
            if (keyData.length != 16) {
                keyDataTmp = Arrays.copyOf(keyData, 16);
                key = new SecretKeySpec(keyDataTmp, "AES");
            } else {
                key = new SecretKeySpec(keyData, "AES");
            }
            // The first 16 bytes of the asset hold the IV
            byte[] IV = new byte[16];
            // If fewer than 16 bytes are read, this is only logged, and decryption goes on with
            // the IV bytes that were not filled left as zero.
            int byteRead = fis.read(IV);
            if (byteRead != 16) {
                Log.i(getClass().getName(), "XX--YY--ZZ-----------------------------------------");
            }
            // The cipher strips the PKCS5 padding when the CipherInputStream reaches the end of
            // the stream.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV));
            cipherInputStream = new CipherInputStream(fis, cipher);
            //now convert the decrypted bytes
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int read;
            byte[] data = new byte[4 * 1024];
            // The loop ends when read returns -1 at the end of the stream.
            while ((read = cipherInputStream.read(data)) > 0) {
                buffer.write(data, 0, read);
            }
            // The full plaintext is held in memory, and bais stays null if any earlier step
            // throws.
            bais = new ByteArrayInputStream(buffer.toByteArray());
            buffer.flush();

            Log.i(getClass().getName(), "END decrypt...............................................");
        } catch (Exception e) {
            Utilities.showDecryptionError(context, e);
        } finally {
            // The asset and cipher streams are closed on the error path too.
            Utilities.closeStreams(cipherInputStream, fis);
        }
        return bais;
    }

    /**
     * Supplies the passphrase whose bytes decrypt turns into the AES key.
     */
    public String getEncryptionKey() {
        return new StringBuffer().append("YOUR_ENCRYPTION_KEY").toString();
    }
}
