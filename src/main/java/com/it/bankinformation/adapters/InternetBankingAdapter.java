/*
 * Binds a caller-supplied list of NetBankingDTO entries to a RecyclerView, where each entry's
 * getAddView value picks either a bank row or an AdMob banner row. getItemViewType reads that
 * value. onCreateViewHolder turns 0 into a CustomViewHolder and any other value into a
 * ViewHolderAdMob. onBindViewHolder fills bank rows with the name, a coloured first-letter badge
 * and a grey or yellow favourite icon. The list and both click callbacks are kept by reference, so
 * getItemCount and binding follow whatever the caller later puts in the list. Taps on the whole
 * row and on its favourites area go to separate callbacks, each given the position the holder was
 * bound at.
 */
package com.it.bankinformation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.bankinformation.R;
import com.it.bankinformation.dto.NetBankingDTO;
import com.it.bankinformation.util.OnItemClickListener;

import java.util.ArrayList;


public class InternetBankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<NetBankingDTO> al = new ArrayList<NetBankingDTO>();
    private Context context;
    private LinearLayout llBank;
    private ImageView imgBank;
    private TextView tvBankName,tvBankNumber,tvBankUpdation,tvAmount;
    private String type="";
    private OnItemClickListener.OnItemClickCallback onItemClickCallback,onItemClickCallbackFavorites;

    /**
     * Keeps the caller's list object itself in place of the empty list the field starts with, so
     * edits made through the caller's reference are what this adapter shows.
     */
    public InternetBankingAdapter(Context context,ArrayList<NetBankingDTO> al,OnItemClickListener.OnItemClickCallback onItemClickCallback,OnItemClickListener.OnItemClickCallback onItemClickCallbackFavorites) {
        this.context=context;
        this.al=al;
        this.onItemClickCallback=onItemClickCallback;
        this.onItemClickCallbackFavorites=onItemClickCallbackFavorites;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 gets the bank row; every other value returned by getAddView gets the ad layout.
        // Both inflate with attachToRoot false because RecyclerView attaches item views itself.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.internet_banking_adapter, parent, false);
            return new InternetBankingAdapter.CustomViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advo_view, parent, false);
            return new InternetBankingAdapter.ViewHolderAdMob(view);

        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Ad rows reach this cast too; for them it throws ClassCastException, which the catch
            // below prints, so an ad holder is left as its constructor set it up.
            InternetBankingAdapter.CustomViewHolder customViewHolder = (InternetBankingAdapter.CustomViewHolder) holder;
            // Both listeners are set again on every bind, so a recycled holder reports the
            // position of its current item instead of the one it was first bound to.
            customViewHolder.linearLayout.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
            customViewHolder.favoriteLinear.setOnClickListener(new OnItemClickListener(position, onItemClickCallbackFavorites));
            customViewHolder.tvBankName.setText(al.get(position).getBankName());
            // The badge text is the name's first char. An empty name throws
            // StringIndexOutOfBoundsException and a null name throws NullPointerException here.
            // Both are caught below after the name text and both listeners are already set,
            // leaving the badge and icon from the holder's earlier binding.
            customViewHolder.tvBankChar.setText(String.valueOf(al.get(position).getBankName().charAt(0)));
            // Uppercase letters cycle through eight circle drawables in alphabet order, so the
            // drawable follows the letter's index mod 8. For example S has index 18, and 18 mod 8
            // is 2, giving circle3; Z has index 25, giving circle2. The match is case-sensitive,
            // so a name starting with a lowercase letter, digit or other character falls to
            // default.
            switch (String.valueOf(al.get(position).getBankName().charAt(0))) {
                case "A":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                    break;
                case "B":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                    break;
                case "C":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle3));
                    break;
                case "D":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle4));
                    break;
                case "E":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle5));
                    break;
                case "F":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle6));
                    break;
                case "G":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle7));
                    break;
                case "H":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle8));
                    break;
                case "I":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                    break;
                case "J":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                    break;
                case "K":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle3));
                    break;

                case "L":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle4));
                    break;
                case "M":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle5));
                    break;
                case "N":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle6));
                    break;
                case "O":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle7));
                    break;

                case "P":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle8));
                    break;
                case "Q":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                    break;
                case "R":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                    break;
                case "S":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle3));
                    break;
                case "T":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle4));
                    break;
                case "U":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle5));
                    break;

                case "V":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle6));
                    break;
                case "W":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle7));
                    break;
                case "X":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle8));
                    break;
                case "Y":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                    break;
                case "Z":
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                    break;
                default:
                    // The layout's own circle, so a recycled holder drops its previous colour.
                    customViewHolder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                    break;
            }

            // Only the exact string no shows the grey icon; any other value, including an empty
            // string, shows yellow. A null value throws inside the try and leaves the recycled
            // holder's icon unchanged.
            if (al.get(position).getFavorites().equals("no")) {
                customViewHolder.ivFav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_gray_24dp));

            } else {
                customViewHolder.ivFav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_yellow_24dp));

            }


        }catch (Exception e){
            // Any failure during binding is only printed, so the row keeps whatever that holder
            // showed before.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return al.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from each item, so the same list mixes bank rows and ad
        // rows in the order the caller placed them.
        return al.get(position).getAddView();
    }
    //Admob view Holder
    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {
        public AdView mAdView;


        /**
         * The ad is requested once, when the holder is created. Binding never changes this holder,
         * so a recycled ad row keeps the ad it already loaded instead of requesting a new one.
         */
        public ViewHolderAdMob(View v) {
            super(v);
            mAdView = (AdView) v.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()

                    .build();
            mAdView.loadAd(adRequest);

        }
    }
    /**
     * Looks up its child views once per inflated row, so each bind only sets values on the stored
     * references.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout,favoriteLinear;

        private ImageView ivFav ;
        private TextView tvBankName, tvBankChar,tvFavorites;

        public CustomViewHolder(View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_internetBanking);
            favoriteLinear=(LinearLayout)view.findViewById(R.id.ll_favorites);
            tvBankName = (TextView) view.findViewById(R.id.tv_bank_name);
            tvFavorites=(TextView)view.findViewById(R.id.tv_favorites);
            ivFav = (ImageView) view.findViewById(R.id.iv_fav);
            tvBankChar = (TextView) view.findViewById(R.id.tv_bank_char);

        }
    }

}
