/*
 * Displays a top-level payout method with its icon, its name and a button labelled with the choose
 * string. The button's selected state reflects whether the method is available.
 */
package com.dalratro.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.PayoutTicketMethodListItem;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftRootItemView extends FrameLayout {
    private ImageView iconIv;
    private TextView textTv;
    private Button getBtn;

    public GiftRootItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_gift, this);
        iconIv = findViewById(R.id.icon_iv);
        textTv = findViewById(R.id.text_tv);
        getBtn = findViewById(R.id.get_btn);
    }

    public void bind(PayoutTicketMethodListItem gift) {
        ImageLoader.getInstance().displayImage(gift.getIconUrl(), iconIv);
        textTv.setText(gift.getName());
        getBtn.setText(getResources().getString(R.string.choose));
        // An unavailable item sets the button to selected. The else branch clears it, so a later
        // bind of an available item undoes an earlier one.
        if (!gift.isAvailable()) {
            getBtn.setSelected(true);
        } else {
            getBtn.setSelected(false);
        }
    }
}
