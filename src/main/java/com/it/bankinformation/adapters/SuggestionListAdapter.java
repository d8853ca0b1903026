/*
 * Binds a list of SubjectDto entries into RecyclerView rows. Each row shows a logo loaded with
 * Picasso, a class name and a button whose label and icon depend on whether the app is installed.
 * Rows are inflated from list_item_suggestion, the ViewHolder looks up their views once, and
 * onBindViewHolder fills them for each position. Clicks on the button and on the whole row both go
 * to the one OnClickCallback given at construction, tagged "item" and "item_view" with the row
 * position, so the caller tells them apart by that tag.
 */
package com.it.bankinformation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.it.bankinformation.R;
import com.it.bankinformation.dto.SubjectDto;
import com.it.bankinformation.util.AppConstants;
import com.it.bankinformation.util.OnClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.ViewHolder> implements AppConstants {
    private Context context;
    private List<SubjectDto> subjectDtoList;
    private OnClickListener.OnClickCallback onClickCallback;

    public SuggestionListAdapter(Context context, List<SubjectDto> subjectDtoList, OnClickListener.OnClickCallback onClickCallback) {
        this.context = context;
        // The caller's list is kept by reference, so getItemCount and binding follow whatever that
        // list holds; the RecyclerView still has to be notified of changes.
        this.subjectDtoList = subjectDtoList;
        this.onClickCallback = onClickCallback;
    }

    @Override
    public SuggestionListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still lets the layout params from the XML apply.
        View view = inflater.inflate(R.layout.list_item_suggestion, parent, false);
        return new SuggestionListAdapter.ViewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so every position reports view type 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(final SuggestionListAdapter.ViewHolder holder, final int position) {
        // position must be within the list's bounds, or get throws.
        SubjectDto subjectDto = subjectDtoList.get(position);
        if (holder instanceof SuggestionListAdapter.ViewHolder) {
            Picasso.with(context).load(subjectDto.getClassLogoString()).into(holder.ivClass);
            // Installed apps get "open" with 20 px side padding and no icon; the others get
            // "install" with a download icon on the left and 10 px side padding. Both branches set
            // text, size, padding and drawable, so a recycled holder never keeps the other state's
            // look.
            if (subjectDto.isAppInstall()) {
                holder.tvButton.setText(context.getString(R.string.open));
                holder.tvButton.setTextSize(14);
                holder.tvButton.setPadding(20, 5, 20, 5);
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                holder.tvButton.setText(context.getString(R.string.install));
                holder.tvButton.setTextSize(14);
                holder.tvButton.setPadding(10, 5, 10, 5);
                holder.tvButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download_white, 0, 0, 0);
            }
            holder.tvClassName.setText(subjectDto.getClassName());
        }
        // Listeners are replaced on every bind so the captured position matches the item a
        // recycled holder now shows.
        holder.tvButton.setOnClickListener(new OnClickListener(position, onClickCallback, "item"));
        holder.itemView.setOnClickListener(new OnClickListener(position, onClickCallback, "item_view"));
    }

    @Override
    public int getItemCount() {
        return subjectDtoList.size();
    }

    //Holder for recyclerView
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvBottom, tvMoreApps;
        RelativeLayout rlData;
        RelativeLayout rlBottom;
        ImageView ivClass;
        TextView tvClassName, tvButton, tvMedium;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.view);
            rlData = (RelativeLayout) itemView.findViewById(R.id.rl_data);
            tvButton = (TextView) itemView.findViewById(R.id.tv_button);
            tvClassName = (TextView) itemView.findViewById(R.id.tv_class_name);
            ivClass = (ImageView) itemView.findViewById(R.id.iv_class);

        }
    }
}
