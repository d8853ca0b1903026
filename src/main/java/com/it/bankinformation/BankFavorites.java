/*
 * Shows the favourite banks from DBHelper.getFavoritesBankList in a RecyclerView, either as a
 * one-column list or as a two-column grid. When its view is created, it prepares a hidden loading
 * dialog and finds its views. It then starts GetDataTask to reload the rows off the main thread,
 * and builds the adapter at once from a synchronous read in setAdapter. Both paths refill the one
 * static bankNameList in place, and the adapter is notified when the background read lands. Home
 * calls setDisplayType to switch layouts. A row tap records selectedPosition and opens BankDetail
 * for that bank.
 */
package com.it.bankinformation;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.it.bankinformation.adapters.BankFavoritesAdapter;
import com.it.bankinformation.dto.BankMissCallDTO;
import com.it.bankinformation.util.DBHelper;
import com.it.bankinformation.util.OnItemClickListener;

import java.util.ArrayList;

public class BankFavorites extends Fragment {

    /**
     * Index of the last tapped row, kept so OnMessageRecieve can update that row; it stays -1
     * until the first tap.
     */
    int selectedPosition=-1;
    /**
     * Static, so every instance of this fragment shares one list; setAdapter and GetDataTask clear
     * and refill it rather than assigning a new one.
     */
    public static ArrayList<BankMissCallDTO> bankNameList = new ArrayList<>();
    private BankFavoritesAdapter adapter;
    private RecyclerView recycleView;
    private TextView tvError;
    private ProgressDialog progressBar;
    private GetDataTask getDataTask;
    /**
     * Layout mode: "list" gives one column and any other value gives a grid; only setDisplayType
     * changes it.
     */
    private String type="list";
    private View parentView;
    private GridLayoutManager gridLayoutManager;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.bank_favorites, container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initiProgress();
        initView();

        getDataTask = new GetDataTask();
        getDataTask.execute();
        setAdapter(type);
    }

    /**
     * The load and its dialog end with the view; onViewCreated starts them again for a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) lets a running doInBackground finish, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so the list is not refilled after the view is gone.
        getDataTask.cancel(false);
        progressBar.dismiss();
    }
    /**
     * Writes the "is_fav" extra of a received intent into the row at selectedPosition and redraws.
     * A row must have been tapped first, because get(-1) throws IndexOutOfBoundsException.
     */
    private class OnMessageRecieve extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String value=intent.getStringExtra("is_fav");
            Toast.makeText(context, ""+value, Toast.LENGTH_SHORT).show();
            bankNameList.get(selectedPosition).setFavorites(value);
            adapter.notifyDataSetChanged();
        }
    }
    private void initView() {
        recycleView=(RecyclerView)parentView.findViewById(R.id.rb_lis);
        tvError =(TextView) parentView.findViewById(R.id.tv_error);
    }

    class GetDataTask extends AsyncTask<Void, Void, ArrayList<BankMissCallDTO>>
    {
        /**
         * Runs on a worker thread, so it only reads the database and hands the rows to
         * onPostExecute on the main thread.
         */
        @Override
        protected ArrayList<BankMissCallDTO> doInBackground(Void... voids) {
            Log.i(getClass().getName(),"doInBackground........................");
            DBHelper dbHelper=new DBHelper(getContext());
            return dbHelper.getFavoritesBankList();
        }

        @Override
        protected void onPreExecute() {
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<BankMissCallDTO> al) {
            progressBar.dismiss();
            super.onPostExecute(al);
            Log.i(getClass().getName(),"onPostExecute........................");
            // Only a result with at least one row replaces the list; a null or empty result keeps
            // whatever setAdapter loaded.
            if(al!=null&&al.size()>=1) {
                if(bankNameList!=null)
                    bankNameList.clear();
                bankNameList.addAll(al);
            }

            // adapter stays null when setAdapter found no rows, and then there is nothing to
            // notify.
            if(adapter !=null)
                adapter.notifyDataSetChanged();
        }
    }
    /**
     * Saves the position for OnMessageRecieve, then hands BankDetail the tapped bank's name along
     * with fixed "from" and "path" values naming this screen.
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            selectedPosition=position;
            String bankName=bankNameList.get(position).getBankName();
            Bundle b = new Bundle();
            b.putString("from","BankFavorites");
            b.putString("bankNameList",bankName);
            b.putString("path","Favorites");
            Fragment frg = new BankDetail();
            frg.setArguments(b);
            showFragment(frg,"BankDetail");

        }
    };

    private void initiProgress() {
        progressBar = new ProgressDialog(getActivity());
        // ProgressDialog.show builds and displays the dialog. The custom loader layout and
        // transparent window then replace its default look, and dismiss hides it until
        // GetDataTask.onPreExecute shows it again.
        progressBar = ProgressDialog.show(getActivity(), "", "");
        progressBar.setContentView(R.layout.progress_loader);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so Back cannot close the loader; only onPostExecute or onDestroyView
        // dismiss it.
        progressBar.setCancelable(false);
        progressBar.dismiss();
    }

    /**
     * Reloads the list synchronously from the database on the calling thread, then builds a fresh
     * layout manager and adapter. With no rows, the RecyclerView is hidden, tvError is shown, and
     * any earlier adapter is left as it was.
     */
    private void setAdapter(String type)
    {
        DBHelper dbHelper=new DBHelper(getContext());
        if(bankNameList!=null &&bankNameList.size()>0)
        {
            bankNameList.clear();
        }
        bankNameList.addAll(dbHelper.getFavoritesBankList());
        if(bankNameList!=null &&bankNameList.size()!=0)
        {
            recycleView.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);
            // Only the exact string "list" gives one column; for example "grid" or "List" reaches
            // the else branch and gets GridLayoutManager with 2 columns.
            if(type.equals("list")) {
                gridLayoutManager = new GridLayoutManager(getActivity(), 1);
                recycleView.setLayoutManager(gridLayoutManager);
                adapter = new BankFavoritesAdapter(getContext(), bankNameList,type, onItemClickCallback);
                recycleView.setAdapter(adapter);
            }
            else
            {
                gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                recycleView.setLayoutManager(gridLayoutManager);
                adapter = new BankFavoritesAdapter(getContext(), bankNameList,type, onItemClickCallback);
                recycleView.setAdapter(adapter);
            }
        }
        else
        {
            recycleView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces whatever fills R.id.container and records the step on the back stack under tag, so
     * Back returns here. commitAllowingStateLoss lets this run even after the activity has saved
     * its state, where commit would throw.
     */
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
     * A type equal to the current one, ignoring case, does nothing, so repeated calls from Home's
     * pager do not reload the database. Any other value is stored and the list is rebuilt.
     */
    public void setDisplayType(String type) {
        if(this.type.equalsIgnoreCase(type))
            return;
        this.type=type;
        setAdapter(type);
    }
}
