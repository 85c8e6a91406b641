/*
 * Feeds a RecyclerView with balance history rows, each drawn by a BalanceHistoryItemView built in
 * code from the stored context rather than inflated from a layout. setBalanceHistoryItems swaps
 * the backing list, getItemCount reports its size, and onBindViewHolder hands the item at each
 * position to its holder, which forwards it to the view.
 */
package com.dalratro.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalratro.app.api2.model.BalanceHistoryItem;
import com.dalratro.app.ui.view.BalanceHistoryItemView;

import java.util.ArrayList;
import java.util.List;

public class BalanceHistoryAdapter extends RecyclerView.Adapter<BalanceHistoryAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 before any data is set.
     */
    private List<BalanceHistoryItem> balanceHistoryItems = new ArrayList<>(0);

    public BalanceHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setBalanceHistoryItems(List<BalanceHistoryItem> balanceHistoryItems) {
        // Only the reference changes and no notify call is made, so the rows on screen follow the
        // new list once the caller refreshes the adapter.
        this.balanceHistoryItems = balanceHistoryItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BalanceHistoryItemView view = new BalanceHistoryItemView(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(balanceHistoryItems.get(position));
    }

    @Override
    public int getItemCount() {
        return balanceHistoryItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final BalanceHistoryItemView itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever passes BalanceHistoryItemView
            // instances.
            this.itemView = (BalanceHistoryItemView) itemView;
        }

        public void bind(BalanceHistoryItem balanceHistoryItem) {
            itemView.bind(balanceHistoryItem);
        }
    }
}
