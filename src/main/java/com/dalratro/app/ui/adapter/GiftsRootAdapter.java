/*
 * Shows a list of gift groups, optionally preceded by one row holding the popular gifts. When the
 * popular list is non-empty, position 0 becomes that row and every group shifts down by one.
 * getItemCount, getItemViewType and onBindViewHolder all apply this same rule, so they must change
 * together. Group rows report taps to a GiftRootClickListener, while the popular row passes the
 * GiftClickListener on to its own list view.
 */
package com.dalratro.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.PayoutTicketMethodItem;
import com.dalratro.app.api2.model.PayoutTicketMethodListItem;
import com.dalratro.app.ui.listener.GiftClickListener;
import com.dalratro.app.ui.listener.GiftRootClickListener;
import com.dalratro.app.ui.view.GiftPopularItemsListView;
import com.dalratro.app.ui.view.GiftRootItemView;

import java.util.ArrayList;
import java.util.List;

public class GiftsRootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final GiftRootClickListener giftRootClickListener;
    private final GiftClickListener giftClickListener;

    /**
     * Both lists start empty, so the adapter shows no rows until the setters run.
     */
    private List<PayoutTicketMethodListItem> gifts = new ArrayList<>();
    private List<PayoutTicketMethodItem> popularGifts = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int TYPE_GIFT = 1;
    private int TYPE_POPULAR = 2;

    public GiftsRootAdapter(final Context context, final GiftRootClickListener giftRootClickListener, final GiftClickListener giftClickListener) {
        this.context = context;
        this.giftRootClickListener = giftRootClickListener;
        this.giftClickListener = giftClickListener;
    }

    public void setGifts(final List<PayoutTicketMethodListItem> gifts) {
        this.gifts = gifts;
    }

    /**
     * Changes whether position 0 is the popular row; that row is counted and shifts the gifts by one.
     */
    public void setPopularGifts(final List<PayoutTicketMethodItem> popularGifts) {
        this.popularGifts = popularGifts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == this.TYPE_POPULAR) {
            return new ViewHolderPopularGift(new GiftPopularItemsListView(this.context));
        }

        // Any type other than TYPE_POPULAR gets a group row.
        return new ViewHolderGiftRoot(new GiftRootItemView(this.context));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatch is by holder class, which onCreateViewHolder chose from the view type at this
        // position.
        if (holder instanceof ViewHolderGiftRoot) {
            // The popular row, when present, holds position 0, so gifts start one row lower.
            final PayoutTicketMethodListItem payoutTicketMethodListItem = this.gifts.get(this.popularGifts.size() > 0 ? position - 1 : position);
            ((ViewHolderGiftRoot) holder).bind(payoutTicketMethodListItem);
        } else if (holder instanceof ViewHolderPopularGift) {
            ((ViewHolderPopularGift) holder).bind(this.popularGifts);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 groups and 2 popular gifts give 5 rows, with row 0 popular and rows 1 to 4
        // mapping to groups 0 to 3; with an empty popular list the same 4 groups fill positions 0
        // to 3.
        int itemCount = 0;

        itemCount += this.gifts.size();
        // The popular row counts once, however many popular gifts it holds.
        if (this.popularGifts.size() > 0) {
            itemCount++;
        }

        return itemCount;
    }

    @Override
    public int getItemViewType(final int position) {
        // Only position 0 can be the popular row, and only while the popular list is non-empty.
        if (position == 0 && this.popularGifts.size() > 0) {
            return this.TYPE_POPULAR;
        }

        return this.TYPE_GIFT;
    }

    class ViewHolderGiftRoot extends RecyclerView.ViewHolder {

        private final GiftRootItemView itemView;
        /**
         * Last bound group, read at click time by the listeners set in the constructor.
         */
        private PayoutTicketMethodListItem payoutTicketMethodListItem;

        public ViewHolderGiftRoot(final GiftRootItemView itemView) {
            super(itemView);
            this.itemView = itemView;
            // The row and its get_btn both forward the bound group; the null check ignores taps
            // made before the first bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (payoutTicketMethodListItem != null) {
                        giftRootClickListener.onGiftClick(payoutTicketMethodListItem);
                    }
                }
            });

            itemView.findViewById(R.id.get_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (payoutTicketMethodListItem != null) {
                        giftRootClickListener.onGiftClick(payoutTicketMethodListItem);
                    }
                }
            });
        }

        public void bind(PayoutTicketMethodListItem gift) {
            this.itemView.bind(gift);
            this.payoutTicketMethodListItem = gift;
        }
    }

    class ViewHolderPopularGift extends RecyclerView.ViewHolder {

        private final GiftPopularItemsListView itemView;
        private List<PayoutTicketMethodItem> popularGifts;

        public ViewHolderPopularGift(final GiftPopularItemsListView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bind(List<PayoutTicketMethodItem> popularGifts) {
            this.popularGifts = popularGifts;
            // The outer adapter's GiftClickListener goes along with the list, so taps inside the
            // popular row reach the same listener this adapter was given.
            this.itemView.bind(this.popularGifts, GiftsRootAdapter.this.giftClickListener);
        }
    }

}
