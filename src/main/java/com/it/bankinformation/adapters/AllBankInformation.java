/*
 * Adapts a list of BankMissCallDTO rows to a RecyclerView in one of two modes, picked by the type
 * string. "list" mixes bank rows with banner-ad rows according to each item's getViewAdd value.
 * Any other string shows only bank rows in a grid layout. The constructor filters the shared list
 * once, getItemViewType picks the row kind, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills a bank row with the name, its first letter on a colored circle, and a
 * click listener built with the row position and the callback.
 */
package com.it.bankinformation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.bankinformation.R;
import com.it.bankinformation.dto.BankMissCallDTO;
import com.it.bankinformation.util.OnItemClickListener;

import java.util.ArrayList;

public class AllBankInformation extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImageView imgBank;
    private LinearLayout llBank;
    private TextView tvBankName, tvAmount,tvBankNumber,tvBankUpdation;
    private Context context;
    /**
     * Holds the very list passed to the constructor, not a copy, so getItemCount and every bind
     * see later changes the caller makes to it; the initializer value is replaced at once.
     */
    private ArrayList<BankMissCallDTO> al = new ArrayList<>();
    /**
     * View type for bank rows. In list mode any other value from getViewAdd gets an ad row, so an
     * item with viewAdd 0 is a bank row and one with viewAdd 1, for example, is an ad row.
     */
    private static final int BANK_ITEM_VIEW_TYPE = 0;

    /**
     * "list" selects the list layouts and mixed view types; any other value, including the empty
     * default, selects the grid. It must not be null, since onCreateViewHolder and getItemViewType
     * call equals on it.
     */
    private String type = "";
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;


    /**
     * Stores the arguments and then edits the list in place, so the caller's own list loses the
     * matching entry too.
     */
    public AllBankInformation(final Context context, ArrayList<BankMissCallDTO> bankInfomationDTO, String type, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.context = context;
        al = bankInfomationDTO;
        this.type = type;
        this.onItemClickCallback = onItemClickCallback;

        // Drop the first "Lakhmi Vilas Bank" entry from the list before any row is shown, so the
        // list never shrinks under the RecyclerView. Ad placeholder rows have no name.
        for (int j = 0; j < al.size(); j++) {
            // Calling equals on the literal keeps a null bank name from throwing. The break means
            // only the first match is removed, so a second entry with the same name stays.
            if ("Lakhmi Vilas Bank".equals(al.get(j).getBankName())) {
                al.remove(j);
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if(type.equals("list")) {
            if (viewType == BANK_ITEM_VIEW_TYPE) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_banks_adapter, viewGroup, false);
                return new AllBankInformation.CustomViewHolder(view);
            } else {
                // Any view type other than BANK_ITEM_VIEW_TYPE inflates the ad layout, whose
                // holder starts its ad request as soon as it is built.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.advo_view, viewGroup, false);
                return new ViewHolderAdMob(view);
            }

        }
        else {
            // Grid mode ignores viewType. Here getItemViewType always gives 0, so no ad rows
            // appear even if items carry a nonzero viewAdd.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_view, viewGroup, false);
            return new AllBankInformation.CustomViewHolder(view);
        }



    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        try{
        // Ad holders are not CustomViewHolder, so for them this cast throws, the catch below logs
        // it and nothing on the row is touched.
        final AllBankInformation.CustomViewHolder holder = (AllBankInformation.CustomViewHolder) viewHolder;

            // The listener is built with i, the position at this bind, and a new one replaces the
            // old each time the holder is rebound.
            holder.linearLayout.setOnClickListener(new OnItemClickListener(i, onItemClickCallback));
            holder.tvBankName.setText(al.get(i).getBankName());
            // An empty or null bank name makes this line throw after the click listener and name
            // are already set, so the letter badge keeps what it showed before.
            holder.tvBankChar.setText(String.valueOf(al.get(i).getBankName().charAt(0)));
            // Picks the badge circle from the first letter, cycling through eight drawables by
            // alphabet position modulo 8. For example, S is 18 places after A, and 18 mod 8 = 2
            // gives circle3. Lowercase letters, digits and other characters match no case and
            // leave the background the holder already had.
            switch (String.valueOf(al.get(i).getBankName().charAt(0))) {

            case "A":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                break;

            case "B":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                break;

            case "C":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle3));
                break;

            case "D":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle4));
                break;

            case "E":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle5));
                break;

            case "F":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle6));
                break;

            case "G":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle7));
                break;

            case "H":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle8));
                break;

            case "I":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                break;

            case "J":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                break;

            case "K":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle3));
                break;

            case "L":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle4));
                break;

            case "M":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle5));
                break;

            case "N":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle6));
                break;

            case "O":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle7));
                break;

            case "P":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle8));
                break;

            // Q starts the third round, matching A and I.
            case "Q":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                break;

            case "R":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                break;

            case "S":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle3));
                break;

            case "T":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle4));
                break;

            case "U":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle5));
                break;

            case "V":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle6));
                break;

            case "W":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle7));
                break;

            case "X":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle8));
                break;

            // Y and Z begin a fourth round, so they reuse circle and circle2 like A and B.
            case "Y":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                break;

            case "Z":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                break;


        }



        }catch (Exception e){
            // Any exception during binding is only logged. The row keeps whatever was set before
            // the throw, plus values left from its previous use.
            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        // Counts ad items as well as banks, since in list mode both come from the same list.
        return al.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (type.equals("list")) {
            // Returns the item's own getViewAdd as the view type, which onCreateViewHolder treats
            // as a bank row only when it is 0.
            return al.get(position).getViewAdd();
        }

        return BANK_ITEM_VIEW_TYPE;
    }

    /**
     * Bank row holder shared by the list and grid layouts, so both all_banks_adapter and grid_view
     * must contain the three ids looked up here.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBankChar;
        private TextView tvBankName;
        private TextView tvBankNumber;
        private TextView tvBankUpdation;

        private LinearLayout linearLayout;

        public CustomViewHolder(@NonNull View view) {
            super(view);

            linearLayout= view.findViewById(R.id.ll_favorites);
            tvBankName = view.findViewById(R.id.tv_bank_name);
            tvBankChar = view.findViewById(R.id.tv_bank_char);

        }
    }

    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {

        public AdView mAdView;

        public ViewHolderAdMob(View itemView) {
            super(itemView);
            // The ad layout must hold an AdView with this id, or the cast fails while the holder
            // is being built.
            mAdView = (AdView) itemView.findViewById(R.id.adView);
            // A default AdRequest is built and loaded only here, when the holder is created;
            // rebinding a recycled ad holder does not request a new ad.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }


    }

}
