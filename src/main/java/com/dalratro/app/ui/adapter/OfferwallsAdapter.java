/*
 * Shows a list of offer wall items in a RecyclerView, one OfferWallItemView per row. Each holder
 * registers the adapter as its view's click listener. onClick then passes the item shown by an
 * enabled view to the shared OfferWallClickListener. The list is held by reference, so whoever
 * changes it must notify the adapter.
 */
package com.dalratro.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalratro.app.api.model.OfferWallItem;
import com.dalratro.app.ui.listener.OfferWallClickListener;
import com.dalratro.app.ui.view.OfferWallItemView;

import java.util.List;

public class OfferwallsAdapter extends RecyclerView.Adapter<OfferwallsAdapter.ViewHolder> implements View.OnClickListener {

    private final Context context;
    private final OfferWallClickListener offerWallClickListener;
    private final List<OfferWallItem> offerwallItems;

    public OfferwallsAdapter(Context context, OfferWallClickListener offerWallClickListener,
                             List<OfferWallItem> offerwallItems) {
        this.context = context;
        this.offerWallClickListener = offerWallClickListener;
        this.offerwallItems = offerwallItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new OfferWallItemView(context, offerWallClickListener));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(offerwallItems.get(position));
    }

    @Override
    public int getItemCount() {
        return offerwallItems.size();
    }

    @Override
    public void onClick(View v) {
        // The cast holds because the adapter is set as the click listener only on the
        // OfferWallItemView of each holder.
        OfferWallItemView offerWallItemView = (OfferWallItemView) v;

        // Clicks on disabled rows are ignored.
        if (offerWallItemView.isEnabled()) {
            offerWallClickListener.onOfferWallClick(offerWallItemView.getOfferWallItem());
        }
    }

    /**
     * Inner rather than static so the constructor can hand OfferwallsAdapter.this to the view as
     * its click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final OfferWallItemView itemView;

        public ViewHolder(OfferWallItemView itemView) {
            super(itemView);

            this.itemView = itemView;
            this.itemView.setOnClickListener(OfferwallsAdapter.this);
        }

        public void bind(OfferWallItem offerWallItem) {
            this.itemView.bind(offerWallItem);
        }
    }
}
