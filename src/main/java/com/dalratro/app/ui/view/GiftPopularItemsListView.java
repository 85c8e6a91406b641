/*
 * Shows popular payout methods in a horizontally scrolling RecyclerView. The constructor inflates
 * the layout and attaches a horizontal layout manager. bind then builds an adapter around the
 * click listener, attaches it and hands it the list.
 */
package com.dalratro.app.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.PayoutTicketMethodItem;
import com.dalratro.app.ui.adapter.GiftsPopularAdapter;
import com.dalratro.app.ui.listener.GiftClickListener;

import java.util.List;

public class GiftPopularItemsListView extends FrameLayout {

    /**
     * Kept so that bind can pass it to the adapter.
     */
    Context context;

    RecyclerView rv;

    public GiftPopularItemsListView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_item_popular_gifts, this);
        // false keeps the normal order, with the first item at the start edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        rv = findViewById(R.id.rv_popular);
        rv.setLayoutManager(layoutManager);
    }

    public void bind(List<PayoutTicketMethodItem> popularGifts, GiftClickListener giftClickListener) {
        // Every call creates a new adapter, replacing the previous one along with its listener and
        // data.
        GiftsPopularAdapter giftsAdapter = new GiftsPopularAdapter(context, giftClickListener);
        rv.setAdapter(giftsAdapter);
        giftsAdapter.setGifts(popularGifts);
        // Tells the list to redraw with the items set after the adapter was attached.
        giftsAdapter.notifyDataSetChanged();
    }
}
