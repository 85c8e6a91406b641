/*
 * Shows a list of PayoutTicketMethodItem gifts, each in a GiftPopularItemView, and reports taps to
 * a GiftClickListener. The adapter holds whatever list setGifts was given. Each view holder
 * remembers the item it last bound, so its click handlers, set up once when the holder is created,
 * report the gift the row currently shows.
 */
package com.dalratro.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.PayoutTicketMethodItem;
import com.dalratro.app.ui.listener.GiftClickListener;
import com.dalratro.app.ui.view.GiftPopularItemView;

import java.util.ArrayList;
import java.util.List;

public class GiftsPopularAdapter extends RecyclerView.Adapter<GiftsPopularAdapter.ViewHolder> {

    private final Context context;
    private final GiftClickListener giftClickListener;

    /**
     * Starts empty so getItemCount returns 0 before setGifts is called.
     */
    private List<PayoutTicketMethodItem> gifts = new ArrayList<>();

    public GiftsPopularAdapter(final Context context,
                               final GiftClickListener giftClickListener) {
        this.context = context;
        this.giftClickListener = giftClickListener;
    }

    public void setGifts(final List<PayoutTicketMethodItem> gifts) {
        // The given list is stored as is; item count and binding read it directly, not a copy.
        this.gifts = gifts;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Views are built in code with the adapter's context; parent and viewType are not used,
        // since every row is the same kind.
        return new ViewHolder(new GiftPopularItemView(this.context));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PayoutTicketMethodItem gift = this.gifts.get(position);
        holder.bind(gift);
    }

    @Override
    public int getItemCount() {
        return this.gifts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final GiftPopularItemView itemView;
        private PayoutTicketMethodItem payoutTicketMethodItem;

        public ViewHolder(final GiftPopularItemView itemView) {
            super(itemView);

            this.itemView = itemView;
            // Both the whole row and its get_btn report the same gift; the null check skips taps
            // on a holder that has not been bound yet.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (payoutTicketMethodItem != null) {
                        giftClickListener.onGiftClick(payoutTicketMethodItem);
                    }
                }
            });

            itemView.findViewById(R.id.get_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (payoutTicketMethodItem != null) {
                        giftClickListener.onGiftClick(payoutTicketMethodItem);
                    }
                }
            });
        }

        public void bind(PayoutTicketMethodItem gift) {
            this.itemView.bind(gift);
            // Stored on each bind, so when a holder is recycled for another position, the click
            // handlers report the newly bound gift.
            this.payoutTicketMethodItem = gift;
        }
    }

}
