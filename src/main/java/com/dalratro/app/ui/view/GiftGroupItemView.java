/*
 * Displays a payout method group as a row with its icon, its group name and a button. The button's
 * label is a fixed string resource rather than a value from the item.
 */
package com.dalratro.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.PayoutTicketMethodItem;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftGroupItemView extends FrameLayout {
    private ImageView iconIv;
    private TextView textTv;
    private Button getBtn;

    public GiftGroupItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_gift, this);
        iconIv = findViewById(R.id.icon_iv);
        textTv = findViewById(R.id.text_tv);
        getBtn = findViewById(R.id.get_btn);
    }

    /**
     * Reuses the same layout as the root item view, so only the text and button label differ.
     */
    public void bind(PayoutTicketMethodItem gift) {
        ImageLoader.getInstance().displayImage(gift.getIconUrl(), iconIv);
        textTv.setText(gift.getGroupName());
        getBtn.setText(getResources().getString(R.string.title_watch));
    }
}
