/*
 * Shows bank entries from a caller-owned NetBankingDTO list in a RecyclerView that uses one row
 * layout. onCreateViewHolder always inflates the favourites row. onBindViewHolder sets the bank
 * name, a first-letter badge coloured by the same letter table as InternetBankingAdapter, and a
 * grey or yellow heart. A tap on the row's ll_favorites layout goes to the first callback and a
 * tap on the heart goes to the second, each carrying the position bound at that time. The list is
 * held by reference, so getItemCount and binding follow whatever the caller has put in it.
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

import com.it.bankinformation.R;
import com.it.bankinformation.dto.NetBankingDTO;
import com.it.bankinformation.util.OnItemClickListener;

import java.util.ArrayList;


public class InternetBankingFavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<NetBankingDTO> al = new ArrayList<NetBankingDTO>();
    private Context context;

    private OnItemClickListener.OnItemClickCallback onItemClickCallback,onItemClickCallbackFavorites;

    /**
     * Stores the caller's list object rather than copying it. The two callbacks are kept apart so
     * a row tap and a heart tap can be handled differently.
     */
    public InternetBankingFavoriteAdapter(Context context, ArrayList<NetBankingDTO> al, OnItemClickListener.OnItemClickCallback onItemClickCallback, OnItemClickListener.OnItemClickCallback onItemClickCallbackFavorites) {
        this.context=context;
        this.al=al;
        this.onItemClickCallback=onItemClickCallback;
        this.onItemClickCallbackFavorites=onItemClickCallbackFavorites;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // There is no getItemViewType override, so viewType is always 0 and is ignored here.
            // Every holder is therefore a CustomViewHolder, which is why the cast in
            // onBindViewHolder does not fail on type.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.internet_favorites_adapter, parent, false);
            return new InternetBankingFavoriteAdapter.CustomViewHolder(view);



    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            InternetBankingFavoriteAdapter.CustomViewHolder customViewHolder = (InternetBankingFavoriteAdapter.CustomViewHolder) holder;
            customViewHolder.tvBankName.setText(al.get(position).getBankName());
            // The listener is replaced on every bind, so a recycled holder reports its current
            // item's position rather than an earlier one.
            customViewHolder.linearLayout.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
            // The steps run in order. An empty name throws here after the name text and row
            // listener are set, but before the heart listener, heart icon and badge colour, which
            // keep the values from the holder's earlier binding.
            customViewHolder.tvBankChar.setText(String.valueOf(al.get(position).getBankName().charAt(0)));
            customViewHolder.ivFav.setOnClickListener(new OnItemClickListener(position, onItemClickCallbackFavorites));
            // Only the exact string no gives the grey heart. Any other value gives the yellow one,
            // and a null value throws and skips the badge colour below.
            if (al.get(position).getFavorites().equals("no")) {
                customViewHolder.ivFav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_gray_24dp));

            } else {
                customViewHolder.ivFav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_yellow_24dp));

            }
            // Same letter-to-drawable cycle as InternetBankingAdapter. Keep the two tables in step
            // so a bank shows the same colour in both lists. Letters outside uppercase A to Z get
            // the layout's circle.
            switch (String.valueOf(al.get(position).getBankName().charAt(0))) {
                // For example E has index 4, below 8, so it maps directly to circle5. M has index
                // 12, and 12 mod 8 is 4, so it also gets circle5.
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


        }catch (Exception e){
            // Failures are only printed, so a row whose data throws keeps part of its previous
            // binding instead of clearing it.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Counts every entry in the list. Nothing here filters on getFavorites, so the caller
        // decides which entries appear, and an entry whose value is no still shows, with the grey
        // heart.
        return al.size();
    }


    /**
     * Looks up four views once per inflated row. Here ll_favorites is the target for the row-tap
     * callback. In InternetBankingAdapter the same id receives the favourites callback.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;

        ImageView ivFav ;
        private TextView tvBankName, tvBankChar,tvBankAddress,tvIFSC;

        public CustomViewHolder(View view) {
            super(view);

            tvBankChar = (TextView) view.findViewById(R.id.tv_bank_char);
            ivFav = (ImageView) view.findViewById(R.id.iv_fav);
            tvBankName = (TextView) view.findViewById(R.id.tv_bank_name);
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_favorites);


        }
    }

}
