/*
 * Binds each RunningAppInfo to a b_sheet_item row showing its icon, name and memory size.
 * AppViewHolder looks up the three views once per row, and onBindViewHolder fills them by position
 * from the list.
 */
package com.vg.fastboost.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vg.fastboost.R;
import com.vg.fastboost.model.RunningAppInfo;
import com.vg.fastboost.util.FileSizeFormatter;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * After construction this is the caller's list itself, not a copy, so changes to that list
     * must be followed by an adapter notification; the initial empty list is only a default.
     */
    private List<RunningAppInfo> apps = new ArrayList<>();

    public AppListAdapter(List<RunningAppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.b_sheet_item, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns AppViewHolder instances.
        AppViewHolder viewHolder = (AppViewHolder) holder;
        apps.get(position).loadIcon(viewHolder.iconImage);
        viewHolder.nameText.setText(apps.get(position).appName);
        // memory size is kept in KB, the formatter expects bytes
        viewHolder.sizeText.setText(FileSizeFormatter.formatSize(apps.get(position).memorySize * 1024L));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return apps.size();
    }

    /**
     * Each of the three views is found once when the holder is created, then reused on every bind.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView sizeText;
        ImageView iconImage;

        public AppViewHolder(View itemView) {
            super(itemView);
            sizeText = itemView.findViewById(R.id.app_size);
            nameText = itemView.findViewById(R.id.app_name);
            iconImage = itemView.findViewById(R.id.bottom_sheet_item_icon);
        }
    }
}
