/*
 * Lists network statistics in a RecyclerView from a fixed list of row objects built in the
 * constructor. Each row's class picks its view type in getItemViewType, and the type picks the
 * layout and holder in onCreateViewHolder. The holder's class then picks the bind method in
 * onBindViewHolder, which casts the row to the class that type stands for. The holders get their
 * views through ButterKnife binding in their constructors.
 */
package com.dalratro.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalratro.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyNetworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One type code per row class: HeaderItem, TimeRangeItem, RegistrationsItem and
     * InstallationsItem, in that order.
     */
    private static final int NETWORK_SETTINGS_HEADER = 1;
    private static final int NETWORK_SETTINGS_ITEM_1 = 2;
    private static final int NETWORK_SETTINGS_ITEM_2 = 3;
    private static final int NETWORK_SETTINGS_ITEM_3 = 4;

    /**
     * Mixed row objects whose list order is the display order; the constructor adds 13 rows.
     */
    private List<Object> items = new ArrayList<>();

    public MyNetworkAdapter() {
        super();
        // First section: a header, one period row and four registration rows.
        HeaderItem item1 = new HeaderItem();
        item1.title = "Регистраций в сети";
        items.add(item1);
        TimeRangeItem item2 = new TimeRangeItem();
        item2.title = "Период";
        items.add(item2);
        RegistrationsItem item3 = new RegistrationsItem();
        item3.title = "1 Уровень";
        item3.value = 21;
        RegistrationsItem item4 = new RegistrationsItem();
        item4.title = "2 Уровень";
        item4.value = 15;
        RegistrationsItem item5 = new RegistrationsItem();
        item5.title = "3 Уровень";
        item5.value = 16;
        RegistrationsItem item6 = new RegistrationsItem();
        item6.title = "Всего";
        // The total row is the sum of the three levels: 21 + 15 + 16 = 52.
        item6.value = 52;
        items.add(item3);
        items.add(item4);
        items.add(item5);
        items.add(item6);
        // Second section: a header, two period rows, then four installation rows that hold
        // installations and income as a pair.
        HeaderItem item7 = new HeaderItem();
        item7.title = "Установки и доходы в сети";
        items.add(item7);
        TimeRangeItem item8 = new TimeRangeItem();
        item8.title = "Период";
        items.add(item8);
        TimeRangeItem item9 = new TimeRangeItem();
        item9.title = "Выберите месяц";
        items.add(item9);
        InstallationsItem item10 = new InstallationsItem();
        item10.title = "1 Уровень";
        item10.value = Pair.create(21, 500);
        InstallationsItem item11 = new InstallationsItem();
        item11.title = "2 Уровень";
        item11.value = Pair.create(151, 15);
        InstallationsItem item12 = new InstallationsItem();
        item12.title = "3 Уровень";
        item12.value = Pair.create(16, 10000);
        InstallationsItem item13 = new InstallationsItem();
        item13.title = "Всего";
        // Each side of the pair is summed: 21 + 151 + 16 = 188 installations and 500 + 15 + 10000
        // = 10515 income.
        item13.value = Pair.create(21 + 151 + 16, 500 + 15 + 10000);
        items.add(item10);
        items.add(item11);
        items.add(item12);
        items.add(item13);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Each of the four type codes inflates its own layout without attaching it to parent,
        // leaving attachment to the RecyclerView.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case NETWORK_SETTINGS_HEADER:
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_my_network_settings_header, parent, false);
                viewHolder = new HeaderViewHolder(headerView);
                break;

            case NETWORK_SETTINGS_ITEM_1:
                View item1View = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_my_network_settings_item_1, parent, false);
                viewHolder = new Item1ViewHolder(item1View);
                break;

            case NETWORK_SETTINGS_ITEM_2:
                View item2View = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_my_network_settings_item_2, parent, false);
                viewHolder = new Item2ViewHolder(item2View);
                break;

            case NETWORK_SETTINGS_ITEM_3:
                View item3View = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_my_network_settings_item_3, parent, false);
                viewHolder = new Item3ViewHolder(item3View);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holder class and row class match because getItemViewType chose the holder from the row
        // at this same position.
        Object item = items.get(position);
        if (holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, (HeaderItem) item);
        } else if (holder instanceof Item1ViewHolder) {
            onBindItem1ViewHolder((Item1ViewHolder) holder, (TimeRangeItem) item);
        } else if (holder instanceof Item2ViewHolder) {
            onBindItem2ViewHolder((Item2ViewHolder) holder, (RegistrationsItem) item);
        } else if (holder instanceof Item3ViewHolder) {
            onBindItem3ViewHolder((Item3ViewHolder) holder, (InstallationsItem) item);
        }

    }

    private void onBindHeaderViewHolder(HeaderViewHolder holder, HeaderItem item) {
        holder.titleTv.setText(item.title);
    }

    private void onBindItem1ViewHolder(Item1ViewHolder holder, TimeRangeItem item) {
        // Period rows show their title only.
        holder.titleTv.setText(item.title);
    }

    private void onBindItem2ViewHolder(Item2ViewHolder holder, RegistrationsItem item) {
        holder.titleTv.setText(item.title);
        // The int is turned into text first, because setText given an int reads it as a string
        // resource id.
        holder.valueTv.setText(String.valueOf(item.value));
    }

    private void onBindItem3ViewHolder(Item3ViewHolder holder, InstallationsItem item) {
        holder.titleTv.setText(item.title);
        // first is the installation count and second the income, matching how the total row is
        // summed.
        holder.installationsTv.setText(String.valueOf(item.value.first));
        holder.incomeTv.setText(String.valueOf(item.value.second));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row classes are checked in the same order as the type codes; a row of any other class
        // gets the base adapter's view type.
        return items.get(position) instanceof HeaderItem ? NETWORK_SETTINGS_HEADER :
                items.get(position) instanceof TimeRangeItem ? NETWORK_SETTINGS_ITEM_1 :
                        items.get(position) instanceof RegistrationsItem ? NETWORK_SETTINGS_ITEM_2 :
                                items.get(position) instanceof InstallationsItem ? NETWORK_SETTINGS_ITEM_3 : super.getItemViewType(position);

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * ButterKnife fills these public fields from the layout when the constructor calls bind.
         */
        @Bind(R.id.title_tv)
        public TextView titleTv;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class Item1ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title_tv)
        public TextView titleTv;

        @Bind(R.id.value_tv)
        public TextView valueTv;

        @Bind(R.id.arrow_iv)
        public ImageView arrowIv;

        public Item1ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class Item2ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title_tv)
        public TextView titleTv;

        @Bind(R.id.value_tv)
        public TextView valueTv;

        public Item2ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class Item3ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title_tv)
        public TextView titleTv;

        @Bind(R.id.installations_tv)
        public TextView installationsTv;

        @Bind(R.id.income_tv)
        public TextView incomeTv;

        public Item3ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row models read only by the bind methods; their private fields can be reached there because
     * the classes are nested in this adapter.
     */
    private static class HeaderItem {
        private String title;
        private String description;
    }

    private static class TimeRangeItem {
        private String title;
        private List<String> options;
    }

    private static class RegistrationsItem {
        private String title;
        private int value;
    }

    private static class InstallationsItem {
        private String title;
        private Pair<Integer, Integer> value;
    }

}
