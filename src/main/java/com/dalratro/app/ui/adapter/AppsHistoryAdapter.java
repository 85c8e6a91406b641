/*
 * Lists app history items in a RecyclerView through AppHistoryItemView, optionally followed by one
 * loader row. getItemCount adds that row when showFooterLoader is set, and getHistoryItem answers
 * any position past the list with a fresh AppHistoryItem flagged as a loader, leaving the view to
 * draw it. Each newly created view receives the click listener last passed to setApps. Neither
 * setter calls a notify method.
 */
package com.dalratro.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalratro.app.api2.model.AppHistoryItem;
import com.dalratro.app.ui.listener.AppClickListener;
import com.dalratro.app.ui.view.AppHistoryItemView;

import java.util.ArrayList;
import java.util.List;

public class AppsHistoryAdapter extends RecyclerView.Adapter<AppsHistoryAdapter.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {
        private final AppHistoryItemView itemView;

        public ViewHolder(AppHistoryItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bind(AppHistoryItem item) {
            itemView.bind(item);
        }
    }

    private List<AppHistoryItem> apps = new ArrayList<>();
    private final Context context;
    public boolean showFooterLoader;
    AppClickListener appClickListener;

    public AppsHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list and listener by reference. Views that already exist keep the
     * listener they were created with.
     */
    public void setApps(List<AppHistoryItem> apps, AppClickListener appClickListener) {
        this.apps = apps;
        this.appClickListener = appClickListener;

    }

    /**
     * The caller must refresh the adapter for the footer row to appear or disappear.
     */
    public void setShowFooterLoader(boolean show) {
        showFooterLoader = show;
    }


    @Override
    public AppsHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppHistoryItemView itemView = new AppHistoryItemView(context, appClickListener);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppsHistoryAdapter.ViewHolder holder, int position) {
        AppHistoryItem item = getHistoryItem(position);
        holder.bind(item);
    }

    public AppHistoryItem getHistoryItem(int position) {
        AppHistoryItem historyItem;
        // Example: with 4 items and the loader shown, the count is 5, and position 4 yields the
        // loader item.
        if (position < apps.size()) {
            historyItem = apps.get(position);
        } else {
            historyItem = new AppHistoryItem();
            historyItem.setIsLoader(true);
        }
        return historyItem;
    }

    @Override
    public int getItemCount() {
        return apps.size() + (showFooterLoader ? 1 : 0);
    }
}
