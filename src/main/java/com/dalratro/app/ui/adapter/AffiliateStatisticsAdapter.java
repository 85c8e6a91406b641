/*
 * Shows a list of title/value string pairs as two-column rows. setItems replaces the list and
 * redraws every row. Binding makes the last row bold and the others normal, and disables both text
 * views in the rows at zero-based positions 4 and 5.
 */
package com.dalratro.app.ui.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalratro.app.R;

import java.util.ArrayList;
import java.util.List;

public class AffiliateStatisticsAdapter extends RecyclerView.Adapter<AffiliateStatisticsAdapter.ViewHolder> {


    private List<Pair<String, String>> items = new ArrayList<>();

    /**
     * Keeps the given list itself; its last entry becomes the bold row.
     */
    public void setItems(List<Pair<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public AffiliateStatisticsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_affiliate_statistics_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Pair<String, String> item = items.get(position);
        holder.titleTv.setText(item.first);
        holder.valueTv.setText(item.second);

        // The typeface is set on every bind because holders are reused; without the else branch, a
        // holder that was bold in the last row could show bold text in another row.
        if (position == items.size()-1) {
            holder.titleTv.setTypeface(holder.titleTv.getTypeface(), Typeface.BOLD);
            // valueTv takes titleTv's typeface, which the line above has already made bold.
            holder.valueTv.setTypeface(holder.titleTv.getTypeface(), Typeface.BOLD);
        } else {
            // Typeface.create with NORMAL removes bold from the current family; valueTv then takes
            // titleTv's typeface, which is now normal.
            holder.titleTv.setTypeface(Typeface.create(holder.titleTv.getTypeface(), Typeface.NORMAL));
            holder.valueTv.setTypeface(holder.titleTv.getTypeface(), Typeface.NORMAL);
        }

        // Positions are fixed: with six items, the rows at index 4 and 5 are disabled and rows 0
        // to 3 stay enabled.
        holder.titleTv.setEnabled(position != 4 && position != 5);
        holder.valueTv.setEnabled(position != 4 && position != 5);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title_tv)
        public TextView titleTv;
        @Bind(R.id.value_tv)
        public TextView valueTv;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
