/*
 * Displays a popular payout method as a tile with its icon and name, using a layout separate from
 * the regular child rows.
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

public class GiftPopularItemView extends FrameLayout {
    private ImageView iconIv;
    private TextView textTv;
    private TextView amountTv;

    public GiftPopularItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_popular_gift, this);
        iconIv = findViewById(R.id.icon_iv);
        textTv = findViewById(R.id.text_tv);
        amountTv = findViewById(R.id.tv_cent);
    }

    public void bind (PayoutTicketMethodItem gift) {
        // Universal Image Loader fetches and caches the image in the background, then sets it on
        // the ImageView when ready.
        ImageLoader.getInstance().displayImage(gift.getIconUrl(), iconIv);
        textTv.setText(gift.getName());
    }
}
