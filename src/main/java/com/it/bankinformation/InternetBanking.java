/*
 * Shows the internet banking entries in a single-column list, loaded off the main thread by
 * GetDataTask from InternetBankingDAO. After loading, entries whose names appear in DBHelper's
 * favorites are flagged "yes", and ad rows are mixed in when a network is present. Tapping a row
 * opens InternetLink with the bank's link on the back stack, and tapping the favorite control
 * flips the flag both in DBHelper and in the row. A "delete_fav" broadcast carrying a bank_name
 * clears that bank's flag in the list.
 */
package com.it.bankinformation;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import com.it.bankinformation.adapters.InternetBankingAdapter;
import com.it.bankinformation.dao.InternetBankingDAO;
import com.it.bankinformation.dto.NetBankingDTO;
import com.it.bankinformation.util.DBHelper;
import com.it.bankinformation.util.OnItemClickListener;

import java.util.ArrayList;

public class InternetBanking extends Fragment {

    private GridLayoutManager gridLayoutManager;
    private RecyclerView recycleView;
    private InternetBankingAdapter adapter;
    private ImageView imageView;
    private OnMessageRecieve onMessageRecieve;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place, never replaced,
     * and the click positions index it with ad rows included.
     */
    private ArrayList<NetBankingDTO> netBankingDTOsList = new ArrayList<>();
    private ProgressDialog progressBar;
    private GetDataTask getDataTask;
    private TextView tvHeader;
    private RelativeLayout rlHeader;
    private View parentView;
    private LinearLayout llBottomHeader;
    /**
     * Copy of the favorites read from DBHelper, refilled on each load.
     */
    private ArrayList<NetBankingDTO> al = new ArrayList<>();
    private boolean flag = false;


    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.internet_banking, container, false);

        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Has to run before GetDataTask starts, because its onPreExecute shows progressBar.
        initiProgress();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("delete_fav");

        onMessageRecieve = new OnMessageRecieve();
        // Registered for each view and unregistered in onDestroyView, so broadcasts arrive only
        // while the view exists.
        getActivity().registerReceiver(onMessageRecieve, intentFilter);

        getDataTask = new GetDataTask();
        getDataTask.execute();
        // Runs before onPostExecute can, since both run on the main thread, so the adapter exists
        // when the loaded rows arrive.
        initView();
    }

    /**
     * The receiver, the load and its dialog end with the view; onViewCreated starts them again for
     * a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(onMessageRecieve);
        // cancel(false) keeps onPostExecute from touching the list or adapter after the view is
        // gone.
        getDataTask.cancel(false);
        progressBar.dismiss();
    }

    /**
     * Shows the loader once and dismisses it at once, leaving it set up for GetDataTask to show
     * and dismiss again.
     */
    private void initiProgress() {
        progressBar = new ProgressDialog(getActivity());
        progressBar = ProgressDialog.show(getActivity(),"", "");
        progressBar.setContentView(R.layout.progress_loader);
        progressBar.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.dismiss();
    }

    private void initView() {
        recycleView = (RecyclerView) parentView.findViewById(R.id.rb_lis);
        // A span count of 1 makes the grid a single column.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycleView.setLayoutManager(gridLayoutManager);
        adapter = new InternetBankingAdapter(getContext(), netBankingDTOsList, onItemClickCallback,onItemClickCallbackFavorites);
        recycleView.setAdapter(adapter);
    }

    // Replaces the container content with the fragment, tagged and added to the back stack
    private void showFragment(Fragment fragment, String TAG) {
        // commitAllowingStateLoss lets this run even after the activity has saved its state, with
        // the risk that the change is lost on restore.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.container, fragment, TAG)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(TAG)
                .commitAllowingStateLoss();
    }


    /**
     * Opens the clicked bank's internet banking link
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            // The position counts ad rows too, since they live in netBankingDTOsList.
            String url = netBankingDTOsList.get(position).getBankLink();
            Bundle bundle = new Bundle();
            bundle.putString("bankLink", url);
            Fragment fragment = new InternetLink();
            fragment.setArguments(bundle);
            showFragment(fragment, "bankLink");
        }
    };
    /**
     * Toggles the clicked bank's favorite state
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallbackFavorites = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            // Any value other than "yes", ignoring case, counts as not a favorite. The database is
            // updated by bank name first, then the row, and then the whole list redraws.
            if (netBankingDTOsList.get(position).getFavorites().equalsIgnoreCase("yes")) {
                String bankName = netBankingDTOsList.get(position).getBankName();
                DBHelper dbHelper = new DBHelper(getContext());
                dbHelper.setUnFavoritesNetBanking(bankName);
                netBankingDTOsList.get(position).setFavorites("no");
                adapter.notifyDataSetChanged();
            } else {
                String bankName = netBankingDTOsList.get(position).getBankName();
                DBHelper dbHelper = new DBHelper(getContext());
                dbHelper.setFavoritesNetBanking(bankName);
                netBankingDTOsList.get(position).setFavorites("yes");
                adapter.notifyDataSetChanged();
            }
        }
    };


    class GetDataTask extends AsyncTask<Void, Void, ArrayList<NetBankingDTO>> {

        @Override
        protected ArrayList<NetBankingDTO> doInBackground(Void... voids) {
            Log.i(getClass().getName(), "doInBackground........................");
            InternetBankingDAO internetBankingDAO = new InternetBankingDAO(getContext());
            return internetBankingDAO.getAllNetBanking();
        }


        @Override
        protected void onPreExecute() {
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<NetBankingDTO> list) {
            progressBar.dismiss();
            super.onPostExecute(list);
            Log.i(getClass().getName(), "onPostExecute........................");
            // A null or empty result keeps the rows already shown, and the adapter is still
            // notified below.
            if (list != null && list.size() >= 1) {
                if (netBankingDTOsList != null) {
                    netBankingDTOsList.clear();
                }
                netBankingDTOsList.addAll(list);
                DBHelper dbHelper = new DBHelper(getContext());

                if (al.size() > 0) {
                    al.clear();
                }

                // Names are matched exactly here, while the receiver ignores case. Every bank is
                // compared with every favorite, so n banks and m favorites cost n×m comparisons.
                al.addAll(dbHelper.getFavoritesnetBankList());
                for (int i = 0; i < netBankingDTOsList.size(); i++) {
                    for (int j = 0; j < al.size(); j++) {
                        if (netBankingDTOsList.get(i).getBankName().equals(al.get(j).getBankName())) {
                            netBankingDTOsList.get(i).setFavorites("yes");
                        }
                    }
                }

                // Insert an ad row before every five banks
                if (isNetworkAvailable()) {
                    // With 10 banks, a row goes in at 0 (size 11), then at 6 (size 12); i becomes
                    // 12 and the loop stops, giving ad, five banks, ad, five banks. Five or fewer
                    // banks get one ad at the top.
                    for (int i = 0; i < netBankingDTOsList.size(); i += 6) {
                        NetBankingDTO netBankingDTO = new NetBankingDTO();
                        netBankingDTO.setAddView(1);
                        netBankingDTOsList.add(i, netBankingDTO);
                    }
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class OnMessageRecieve extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every row whose name matches, ignoring case, is cleared; no database write happens
            // here.
            String s = intent.getStringExtra("bank_name");

            for (int i = 0; i < netBankingDTOsList.size(); i++) {
                if (netBankingDTOsList.get(i).getBankName().equalsIgnoreCase(s)) {
                    netBankingDTOsList.get(i).setFavorites("no");
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports false when no connected network is active, and also when any exception occurs, such
     * as a missing context.
     */
    public boolean isNetworkAvailable() {
        boolean isNetAvail = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            isNetAvail = (activeNetwork != null && activeNetwork.isConnected()) ? true : false;
        } catch (Exception nibe) {
            nibe.printStackTrace();
        }
        return isNetAvail;
    }
}
