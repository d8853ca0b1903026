/*
 * Binds a list of BankInformationDTO records to a RecyclerView with a single row layout, showing
 * bank name, IFSC code, address and a letter badge. Each row gets two listeners built with the row
 * position and separate callbacks. One sits on the whole row container and one on the favorite
 * icon, so the host can tell the two taps apart. Binding reads the list directly at each call, and
 * any exception while binding a row is logged, leaving the row as far as it got.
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
import com.it.bankinformation.dto.BankInformationDTO;
import com.it.bankinformation.util.OnItemClickListener;

import java.util.ArrayList;

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImageView imgBank;
    private LinearLayout llBank;
    private TextView tvBankName, tvAmount,tvBankNumber,tvBankUpdation;
    private Context context;
    /**
     * The caller's list itself, not a copy; getItemCount and binding read it live.
     */
    private ArrayList<BankInformationDTO> al = new ArrayList<>();

    private String type = "";
    /**
     * onItemClickCallback goes to the listener on the row container and
     * onItemClickCallbackFavorites to the one on the iv_fav icon. Both listeners are built with
     * the same position.
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallback,onItemClickCallbackFavorites;


    /**
     * Only stores the arguments. Unlike the other two adapters it takes no type string and always
     * uses one layout.
     */
    public FavoritesAdapter(final Context context, ArrayList<BankInformationDTO> bankInfomationDTO, OnItemClickListener.OnItemClickCallback onItemClickCallback, OnItemClickListener.OnItemClickCallback onItemClickCallbackFavorites) {
        this.context = context;
        al = bankInfomationDTO;
        this.onItemClickCallback = onItemClickCallback;
        this.onItemClickCallbackFavorites = onItemClickCallbackFavorites;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // There is a single layout and view type, so viewType is not consulted.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.favorite_adapter, viewGroup, false);
        return new FavoritesAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        try{
        // Every holder comes from onCreateViewHolder above, so this cast matches.
        final FavoritesAdapter.CustomViewHolder holder = (FavoritesAdapter.CustomViewHolder) viewHolder;
            // Name, IFSC and address are written before the listeners and badge, so a later
            // exception still leaves these three current.
            holder.tvBankName.setText(al.get(i).getBankName());
            holder.tvIFSC.setText(al.get(i).getIfscCode());
            holder.tvBankAddress.setText(al.get(i).getAddress());

            // Both listeners capture i from this bind and are replaced whenever the holder is
            // rebound to another position.
            holder.linearLayout.setOnClickListener(new OnItemClickListener(i, onItemClickCallback));
            holder.ivFav.setOnClickListener(new OnItemClickListener(i, onItemClickCallbackFavorites));
            // An empty or null bank name throws here, after the text fields and both listeners are
            // set; the badge then keeps its previous text and color.
            holder.tvBankChar.setText(String.valueOf(al.get(i).getBankName().charAt(0)));
            // Uses the same first-letter palette of eight circle drawables repeating across the
            // alphabet. For example, H is 7 places after A, and 7 mod 8 = 7 gives circle8; P at 15
            // gives 15 mod 8 = 7, circle8 too. Characters other than uppercase A to Z fall through
            // with no background change.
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

            // Y and Z wrap to circle and circle2 again.
            case "Y":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle));
                break;

            case "Z":
                holder.tvBankChar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle2));
                break;


        }

        }catch (Exception e){
            // Binding errors are logged here and not rethrown, so the row stays as far as binding
            // got.
            e.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        // One row per list entry.
        return al.size();
    }

    /**
     * Holder for favorite_adapter. The layout must contain all six ids below, since findViewById
     * gives null for a missing id and the bind step then throws.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBankChar;
        private TextView tvBankName;
        private TextView tvBankAddress;
        private TextView tvIFSC;

        private ImageView ivFav;
        private LinearLayout linearLayout;

        public CustomViewHolder(@NonNull View view) {
            super(view);

            linearLayout= view.findViewById(R.id.ll_favorites);
            tvBankName = view.findViewById(R.id.tv_bank_name);
            tvIFSC = view.findViewById(R.id.tv_bank_ifsc);
            tvBankAddress = view.findViewById(R.id.tv_bank_address);
            tvBankChar = view.findViewById(R.id.tv_bank_char);
            // ivFav is the tap target wired to onItemClickCallbackFavorites in onBindViewHolder.
            ivFav = view.findViewById(R.id.iv_fav);

        }
    }

}
