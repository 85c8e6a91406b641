/*
 * Shows payout gift options as GiftItemView rows built in code and reports taps to a
 * GiftClickListener. setGifts swaps the list. Each holder sets its click handlers once when it is
 * created, and bind only changes which item those handlers report. Recycling a holder therefore
 * retargets its clicks without adding new listeners.
 */
package com.dalratro.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.PayoutTicketMethodItem;
import com.dalratro.app.ui.listener.GiftClickListener;
import com.dalratro.app.ui.view.GiftItemView;

import java.util.ArrayList;
import java.util.List;

public class GiftsAdapter extends RecyclerView.Adapter<GiftsAdapter.ViewHolder> {

    private final Context context;
    /**
     * Empty until setGifts runs, which gives zero rows.
     */
    private List<PayoutTicketMethodItem> gifts = new ArrayList<>();
    private final GiftClickListener giftClickListener;

    public GiftsAdapter(Context context, GiftClickListener giftClickListener) {
        this.context = context;
        this.giftClickListener = giftClickListener;
    }

    public void setGifts(List<PayoutTicketMethodItem> gifts) {
        // No notify call is made here, so the rows on screen follow the new list only once the
        // adapter is refreshed.
        this.gifts = gifts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new GiftItemView(context));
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
     * This is a non-static inner class so that its handlers can reach the adapter's
     * giftClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final GiftItemView itemView;
        /**
         * Null before the first bind, so the handlers ignore taps until then.
         */
        private PayoutTicketMethodItem payoutTicketMethodItem;

        public ViewHolder(GiftItemView itemView) {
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
            // The get button inside the item reports the same item as a tap on the whole row. The
            // result of findViewById is used directly, so GiftItemView must contain a view with
            // the id get_btn.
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
            // Set after the view is bound, so later taps report this gift.
            payoutTicketMethodItem = gift;
        }
    }
}
