package com.it.bankinformation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.it.bankinformation.R;

import java.util.HashMap;
import java.util.List;

/**
 * List of nearby ATMs: each row shows the "name" and "vicinity" of one entry. The list is kept by
 * reference, so notifying the adapter shows the caller's current entries.
 */
public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.CustomViewHolder> {

    private Context context;
    private List<HashMap<String, String>> list;

    public HeaderAdapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent supplies layout params only; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_adapter_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // A missing key gives null text, and the row then shows that field empty.
        HashMap<String, String> item = list.get(position);
        holder.tvName.setText(item.get("name"));
        holder.tvVicinity.setText(item.get("vicinity"));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * The two views are looked up once per row view, not on every bind.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvVicinity;

        CustomViewHolder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvVicinity = view.findViewById(R.id.tv_vicinity);
        }
    }
}
