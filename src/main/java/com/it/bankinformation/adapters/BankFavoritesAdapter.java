/*
 * Shows a list of BankMissCallDTO favorites in a RecyclerView with either a list or a grid row
 * layout, chosen by the type string given at construction. Every row uses the same holder type.
 * onBindViewHolder writes the bank name, a click listener built with the row position and the
 * callback, and the name's first letter on a circle whose drawable depends on that letter. Unlike
 * the all-banks adapter, it has no ad rows and does not filter the list.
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

import com.it.bankinformation.R;
import com.it.bankinformation.dto.BankMissCallDTO;
import com.it.bankinformation.util.OnItemClickListener;

import java.util.ArrayList;

public class BankFavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImageView imgBank;
    private LinearLayout llBank;
    private Context context;
    /**
     * Keeps a reference to the caller's list, not a copy, so getItemCount and binding read it as
     * it is at each call.
     */
    private ArrayList<BankMissCallDTO> al = new ArrayList<>();

    /**
     * "list" picks bank_favorite_adapter and any other value picks bank_favorite_gridview. It must
     * not be null, because onCreateViewHolder calls equals on it.
     */
    private String type = "";
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;


    /**
     * Only stores its arguments; the list is used unchanged, with no entry removed.
     */
    public BankFavoritesAdapter(final Context context, ArrayList<BankMissCallDTO> bankInfomationDTO, String type, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.context = context;
        al = bankInfomationDTO;
        this.type = type;
        this.onItemClickCallback = onItemClickCallback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // There is one view type, so viewType is ignored and the layout depends only on type,
        // which stays fixed for the adapter's life.
        if(type.equals("list"))
         view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bank_favorite_adapter, viewGroup, false);
        else
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bank_favorite_gridview, viewGroup, false);
        // Both layouts must contain tv_bank_name, ll_favorites and tv_bank_char, because the same
        // holder looks them up.
        return new BankFavoritesAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        try{
        // Every holder here comes from onCreateViewHolder above, so the cast matches for rows this
        // adapter creates.
        final BankFavoritesAdapter.CustomViewHolder holder = (BankFavoritesAdapter.CustomViewHolder) viewHolder;
            // The name is written first, so if a later step throws, the row still shows the
            // current name.
            holder.tvBankName.setText(al.get(i).getBankName());
            // The listener captures i, the position at this bind; rebinding the holder replaces it
            // with one for the new position.
            holder.linearLayout.setOnClickListener(new OnItemClickListener(i, onItemClickCallback));
            // charAt(0) throws on an empty or null name. The catch logs it, and the badge keeps
            // its text and background from the holder's previous use.
            holder.tvBankChar.setText(String.valueOf(al.get(i).getBankName().charAt(0)));

            // Maps uppercase A to Z onto eight circle drawables in a repeating cycle. For example,
            // K is 10 places after A, and 10 mod 8 = 2 gives circle3. Any character outside A to Z
            // matches no case and changes nothing.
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

                // Q opens the third pass through the eight circles.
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

                // Y and Z reuse circle and circle2, the first two of the cycle, like A and B.
                case "Y":
                    holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                    break;

                case "Z":
                    holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                    break;


            }

        }catch (Exception e){
            // Exceptions from binding are only logged and not rethrown, so a bad item leaves a
            // partly bound row.
            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        // The row count is the current list size; with no ad rows, every item is one bank row.
        return al.size();
    }

    /**
     * Holder for both favorite layouts; it binds only the name, the clickable container and the
     * letter badge.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBankChar;
        private TextView tvBankName;

        private ImageView ivFav;
        private LinearLayout linearLayout;

        public CustomViewHolder(@NonNull View view) {
            super(view);
            tvBankName= view.findViewById(R.id.tv_bank_name);
            linearLayout= view.findViewById(R.id.ll_favorites);
            tvBankChar = view.findViewById(R.id.tv_bank_char);

        }
    }

}
