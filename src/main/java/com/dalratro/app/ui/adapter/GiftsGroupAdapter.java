/*
 * Shows payout gift options as GiftGroupItemView rows created in code and forwards taps to a
 * GiftClickListener. setGifts swaps the list, and onBindViewHolder passes each item to its holder.
 * The holder updates both the view and the item its click handlers report. Handlers are attached
 * once per holder, so a recycled holder reports whatever it was last bound to.
 */
package com.dalratro.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.PayoutTicketMethodItem;
import com.dalratro.app.ui.listener.GiftClickListener;
import com.dalratro.app.ui.view.GiftGroupItemView;

import java.util.ArrayList;
import java.util.List;

public class GiftsGroupAdapter extends RecyclerView.Adapter<GiftsGroupAdapter.ViewHolder> {

    private final Context context;
    private List<PayoutTicketMethodItem> gifts = new ArrayList<>();
    private final GiftClickListener giftClickListener;

    public GiftsGroupAdapter(Context context, GiftClickListener giftClickListener) {
        this.context = context;
        this.giftClickListener = giftClickListener;
    }

    public void setGifts(List<PayoutTicketMethodItem> gifts) {
        // Only the reference changes, so the list redraws once the caller notifies the adapter.
        this.gifts = gifts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new GiftGroupItemView(context));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(gifts.get(position));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Inner rather than static, because the click handlers use the adapter's giftClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final GiftGroupItemView itemView;
        /**
         * Stays null until the first bind, and the handlers skip the listener call while it is
         * null.
         */
        private PayoutTicketMethodItem payoutTicketMethodItem;

        public ViewHolder(GiftGroupItemView itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payoutTicketMethodItem != null) {
                        giftClickListener.onGiftClick(payoutTicketMethodItem);
                    }
                }
            });
            // The row and the get button both report the same item. GiftGroupItemView must contain
            // a get_btn view, because the lookup result is used without a check.
            itemView.findViewById(R.id.get_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (payoutTicketMethodItem != null) {
                        giftClickListener.onGiftClick(payoutTicketMethodItem);
                    }
                }
            });
        }

        public void bind(PayoutTicketMethodItem gift) {
            itemView.bind(gift);
            // Stored after the view binds, so any later tap reports this gift.
            payoutTicketMethodItem = gift;
        }
    }
}
