/*
 * Displays one payout method as a child row showing its icon, its name and its coin amount.
 */
package com.dalratro.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.PayoutTicketMethodItem;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftItemView extends FrameLayout {
    private ImageView iconIv;
    private TextView textTv;
    private TextView amountTv;

    public GiftItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_gift_child, this);
        iconIv = findViewById(R.id.icon_iv);
        textTv = findViewById(R.id.text_tv);
        amountTv = findViewById(R.id.tv_cent);
    }

    /**
     * Each call overwrites all three fields, so the view can be rebound to another item without
     * leftover values.
     */
    public void bind (PayoutTicketMethodItem gift) {
        ImageLoader.getInstance().displayImage(gift.getIconUrl(), iconIv);
        textTv.setText(gift.getName());
        // The coin value is converted to plain text with String.valueOf, without any grouping or
        // unit.
        amountTv.setText(String.valueOf(gift.getCoins()));
    }
}
