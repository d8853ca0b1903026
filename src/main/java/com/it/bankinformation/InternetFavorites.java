/*
 * Lists the banks marked as favorites in the local database and lets the user open a bank's link
 * or drop it from favorites. When the view is created, a transparent loader dialog is built, a
 * background task reads the favorites, and setValues also reads them on the main thread and sets
 * up the list; the parent pager calls setValues again each time this page becomes visible. Both
 * loaders fill the one list al, which the adapter shares, so it is cleared before each refill.
 * Tapping a row opens the link screen on the activity's back stack; tapping the favorite control
 * unmarks the bank, drops the row and broadcasts the removal.
 */
package com.it.bankinformation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.it.bankinformation.adapters.InternetBankingFavoriteAdapter;
import com.it.bankinformation.dto.NetBankingDTO;
import com.it.bankinformation.util.DBHelper;
import com.it.bankinformation.util.OnItemClickListener;

import java.util.ArrayList;

public class InternetFavorites extends Fragment {
    private boolean flag = false;
    private View parentView;
    private TextView tvHeader;
    private LinearLayout llBottomHeader;
    private ImageView imageView;
    private RelativeLayout rlHeader;
    private RecyclerView recycleView;
    private Bundle b;
    private String headerType = "";
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<NetBankingDTO> al = new ArrayList<>();
    private InternetBankingFavoriteAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    TextView tvError;
    private ProgressDialog progressBar;
    private GetDataTask getDataTask;

    public InternetFavorites() {

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.internet_banking_favorites, container, false);
        return parentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initiProgress();
        initView();
        // An AsyncTask can run only once, so each new view gets a new task.
        getDataTask = new GetDataTask();
        getDataTask.execute();
		setValues();
    }

    /**
     * The load and its dialog end with the view; onViewCreated starts them again for a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) lets a read already running finish, but onPostExecute is then skipped, so
        // the dialog and list are not touched after the view is gone.
        getDataTask.cancel(false);
        progressBar.dismiss();
    }

   
    private void initView() {
        recycleView = parentView.findViewById(R.id.rb_lis);
        tvError = parentView.findViewById(R.id.tv_error);
       
    }
   

    private void initiProgress() {
        progressBar = new ProgressDialog(getActivity());
        // show() makes and displays a new dialog that takes the place of the one above; its
        // content becomes the loader layout on a transparent window, it cannot be cancelled by the
        // user, and it is dismissed at once so it appears only while the task runs.
        progressBar = ProgressDialog.show(getActivity(), "", "");
        progressBar.setContentView(R.layout.progress_loader);
        progressBar.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressBar.setCancelable(false);
        progressBar.dismiss();
    }






    /**
     * Reads the favorites off the main thread; onPreExecute shows the loader and onPostExecute
     * hides it before touching the list.
     */
    class GetDataTask extends AsyncTask<Void, Void, ArrayList<NetBankingDTO>> {
        @Override
        protected ArrayList<NetBankingDTO> doInBackground(Void... params) {
            Log.i(getClass().getName(), "doInBackground........................");
            DBHelper dbHelper = new DBHelper(getContext());
            return dbHelper.getFavoritesnetBankList();
        }

        @Override
        protected void onPreExecute() {
            progressBar.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<NetBankingDTO> users) {
            progressBar.dismiss();
            super.onPostExecute(users);
            Log.i(getClass().getName(), "onPostExecute........................");
            // A null or empty result leaves al as it was: with 3 rows already loaded by setValues
            // and 0 returned, the 3 rows stay.
            if (users != null && users.size() >= 1) {
                if (al != null) {
                    al.clear();
                }
                al.addAll(users);
            }
            // The adapter exists only after setValues has found at least one favorite.
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }
    /**
     * Reads the database on the calling thread and needs recycleView and tvError already bound by
     * initView. With one or more favorites it builds a new layout manager and adapter on every
     * call; with none it shows the error text and hides the list.
     */
    public void setValues(){
        DBHelper dbHelper = new DBHelper(getContext());
        if (al.size() > 0) {
            al.clear();
        }
        al.addAll(dbHelper.getFavoritesnetBankList());
        if(al.size()!=0) {
            recycleView.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.GONE);
            // A span count of 1 gives a single column.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            recycleView.setLayoutManager(gridLayoutManager);
            adapter = new InternetBankingFavoriteAdapter(getContext(), al, onItemClickCallback,onItemClickCallbackFavorites);
            recycleView.setAdapter(adapter);
        }else{
            tvError.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
        }
    }


    /**
     * The back stack entry makes Back return to this list; commitAllowingStateLoss commits even
     * after the activity has saved its state, and such a change can be lost if that state is
     * restored.
     */
    private void showFragment(Fragment aFragment, String mTag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.container, aFragment, mTag)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(mTag)
                .commitAllowingStateLoss();
    }

    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            // The position indexes al directly, so it must match the adapter's row order; the link
            // goes under the key "bankLink", which InternetLink reads in onCreate.
            String bankLink = al.get(position).getBankLink();
            Bundle bundle=new Bundle();
            bundle.putString("bankLink",bankLink);
            Fragment fragment=new InternetLink();
            fragment.setArguments(bundle);
            showFragment(fragment,"bankLink");

        }
    };

    private OnItemClickListener.OnItemClickCallback onItemClickCallbackFavorites = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            // Only rows whose flag is "yes", in any letter case, are acted on; other taps do
            // nothing.
            if (al.get(position).getFavorites().equalsIgnoreCase("yes")) {
                String bankName = al.get(position).getBankName();
                DBHelper dbHelper = new DBHelper(getContext());
                dbHelper.setUnFavoritesNetBanking(bankName);
                al.get(position).setFavorites("no");
                // The database is updated before the row leaves al; the "delete_fav" broadcast
                // carries the bank name for other screens.
                al.remove(position);
                Intent intent = new Intent();
                intent.setAction("delete_fav");
                intent.putExtra("bank_name", "" + bankName);
                getActivity().sendBroadcast(intent);
                adapter.notifyDataSetChanged();
            }

        }
    };

}
