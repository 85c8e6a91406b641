/*
 * Displays gift codes in a RecyclerView, one GiftCodeItemView per code, each built in code from
 * the stored context. setGiftCodes replaces the list reference, getItemCount reads its size, and
 * each holder passes its code straight to the view's bind.
 */
package com.dalratro.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalratro.app.api.model.GiftCode;
import com.dalratro.app.ui.view.GiftCodeItemView;

import java.util.ArrayList;
import java.util.List;

public class GiftsCodesAdapter extends RecyclerView.Adapter<GiftsCodesAdapter.ViewHolder> {

    private final Context context;
    /**
     * The empty initial list keeps getItemCount at 0 until codes arrive.
     */
    private List<GiftCode> giftCodes = new ArrayList<>(0);

    public GiftsCodesAdapter(Context context) {
        this.context = context;
    }

    public void setGiftCodes(List<GiftCode> giftCodes) {
        // No notify call is made, so refreshing the displayed rows is left to the caller.
        this.giftCodes = giftCodes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new GiftCodeItemView(context));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(giftCodes.get(position));
    }

    @Override
    public int getItemCount() {
        return giftCodes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private GiftCodeItemView itemView;

        public ViewHolder(GiftCodeItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public void bind(GiftCode giftCode) {
            itemView.bind(giftCode);
        }
    }
}
