/*
 * Lists bank records in a RecyclerView, either as a one-column list or a two-column grid, and
 * opens a BankDetail fragment for the tapped bank. onViewCreated builds the progress dialog, finds
 * the RecyclerView and starts GetDataTask. The task reads every record through BankMissCallDAO off
 * the main thread, then fills two lists and builds the adapter on the main thread. bankName can
 * carry extra placeholder rows in list mode, while duplecateBankName holds only data rows for the
 * grid. setDisplayType switches between the two by building a new adapter.
 */
package com.it.bankinformation;

import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.it.bankinformation.adapters.AllBankInformation;
import com.it.bankinformation.dao.BankMissCallDAO;
import com.it.bankinformation.dto.BankMissCallDTO;
import com.it.bankinformation.util.OnItemClickListener;

import java.util.ArrayList;

public class AllBanks extends Fragment {
    private RecyclerView recycleView;
    private GridLayoutManager gridLayoutManager;
    private AllBankInformation adapter;
    /**
     * Display mode. setAdapter treats exactly "list" as the one-column list, and any other value
     * as the two-column grid.
     */
    private String type = "list";
    /**
     * Shown in list mode. It holds the loaded rows plus any placeholder DTOs with viewAdd set to
     * 1, so its positions can differ from duplecateBankName's.
     */
    private ArrayList<BankMissCallDTO> bankName = new ArrayList<>();
    /**
     * Shown in grid mode. It holds only the loaded rows, in DAO order.
     */
    private ArrayList<BankMissCallDTO> duplecateBankName = new ArrayList<>();
    private View parentView;
    private ProgressDialog progressBar;
    private GetDataTask getDataTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.all_bank, container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog must exist before the task starts because onPreExecute shows it. The
        // RecyclerView must also be found before onPostExecute calls setAdapter.
        initiProgress();
        initView();
        getDataTask = new GetDataTask();
        getDataTask.execute();
    }

    /**
     * The load and its dialog end with the view; onViewCreated starts them again for a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getDataTask.cancel(false);
        progressBar.dismiss();
    }

    /**
     * Holds the adapter position of the last tapped item, or -1 if nothing has been tapped yet.
     */
    int selectedPosition = -1;
    private void initView() {
        recycleView = parentView.findViewById(R.id.rb_lis);
    }

    /**
     * Builds the loader dialog once per view: custom layout, transparent window background, and
     * not dismissable by the user. It is dismissed straight away so that GetDataTask can show it
     * only while loading.
     */
    private void initiProgress() {
        progressBar = new ProgressDialog(getActivity());
        progressBar = ProgressDialog.show(getActivity(), "", "");
        progressBar.setContentView(R.layout.progress_loader);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.dismiss();
    }

    /**
     * Builds a new adapter and layout manager on every call. The span count and the list both
     * follow the mode, so a click position always indexes the list that is on screen.
     */
    private void setAdapter(String type) {
        if (type.equals("list")) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            adapter = new AllBankInformation(getContext(), bankName, type, onItemClickCallback);
            recycleView.setLayoutManager(gridLayoutManager);
            recycleView.setAdapter(adapter);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            adapter = new AllBankInformation(getContext(), duplecateBankName, type, onItemClickCallback);
            recycleView.setLayoutManager(gridLayoutManager);
            recycleView.setAdapter(adapter);
        }

    }

    /**
     * Returns early when the new mode matches the current one, ignoring case. For example, with
     * "list" active, passing "LIST" keeps the current adapter.
     */
    public void setDisplayType(String type) {
        if (this.type.equalsIgnoreCase(type))
            return;

        this.type = type;
        setAdapter(type);
    }

    /**
     * Loads all bank records in the background, then publishes them to both lists on the main
     * thread.
     */
    class GetDataTask extends AsyncTask<Void, Void, ArrayList<BankMissCallDTO>> {
        @Override
        protected void onPreExecute() {
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected ArrayList<BankMissCallDTO> doInBackground(Void... voids) {
            Log.i(getClass().getName(), "doInBackground........................");
            BankMissCallDAO missCallDAO = new BankMissCallDAO(getContext());
            // Runs off the main thread; the DAO is given the fragment context. A task that
            // onDestroyView cancels before it starts does not run.
            return missCallDAO.getAllMissCall();
        }

        @Override
        protected void onPostExecute(ArrayList<BankMissCallDTO> dba) {
            progressBar.dismiss();
            super.onPostExecute(dba);
            Log.i(getClass().getName(), "onPostExecute........................");
            // A null or empty result leaves the lists and any existing adapter untouched. In that
            // case the dialog is still dismissed.
            if (dba != null && dba.size() >= 1) {
                // The lists are cleared before addAll so that a reload replaces the rows instead
                // of appending a second copy.
                if (bankName != null)
                    bankName.clear();
                duplecateBankName.clear();
                bankName.addAll(dba);
                duplecateBankName.addAll(dba);

                // Insert an ad placeholder every sixth row in list mode
                if (type.equals("list") && isNetworkAvailable()) {
                    // Each insert shifts the rows after it, so stepping by 6 puts a placeholder
                    // before every five data rows. Example: 10 rows gives placeholders at 0 and 6,
                    // for 12 entries. The size is re-read each pass because it grows.
                    for (int i = 0; i < bankName.size(); ) {
                        BankMissCallDTO dto = new BankMissCallDTO();
                        dto.setViewAdd(1);
                        bankName.add(i, dto);
                        i = i + 6;
                    }
                }

                // Rebuilds the adapter for the current mode so it sees the refilled list,
                // including any placeholders just inserted.
                setAdapter(type);
            }
            // This is skipped when no adapter was ever built, which happens when the first load
            // returned no rows.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            selectedPosition = position;
            // Reads the list the adapter shows: bankName in list mode, duplecateBankName in grid
            // mode.
            String bankNameList = (type.equals("list") ? bankName : duplecateBankName).get(position).getBankName();
            Bundle bundleBankDetail = new Bundle();
            bundleBankDetail.putString("from", "AllBanks");
            bundleBankDetail.putString("bankNameList", bankNameList);
            bundleBankDetail.putString("path", " ");
            BankDetail bankDetail = new BankDetail();
            bankDetail.setArguments(bundleBankDetail);
            showFragment(bankDetail, "BankDetail");
        }
    };

    /**
     * Replaces whatever is in R.id.container and records the change on the back stack under the
     * tag, so Back returns to this list. commitAllowingStateLoss still commits after the activity
     * has saved its state, but the change can then be lost on restore.
     */
    private void showFragment(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out).replace(R.id.container, fragment, tag)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(tag).commitAllowingStateLoss();

    }

    /**
     * Shows the ad only once it has finished loading. Otherwise nothing happens.
     */
    private void showInterstitial(InterstitialAd mInterstitialAd) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    /**
     * Returns true only when an active network exists and reports itself connected. Any exception
     * is printed and yields false, for example a null context once the fragment is detached.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AllBanks.this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
