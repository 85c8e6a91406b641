/*
 * Shows one gift code as a row with its icon, name and creation date, and copies the code's key to
 * the clipboard when the copy button is pressed. The constructor inflates the layout and makes
 * this view the button's listener. bind stores the key that a later click reads, so a click before
 * bind copies nothing useful.
 */
package com.dalratro.app.ui.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratro.app.R;
import com.dalratro.app.api.model.GiftCode;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

public class GiftCodeItemView extends FrameLayout implements View.OnClickListener {
    private ImageView iconIv;
    private TextView textTv;
    private TextView dateTv;

    /**
     * Holds the key from the most recent bind. It is null until then, and each later bind
     * overwrites it.
     */
    private String giftCodeKey;

    public GiftCodeItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_gift_codes, this);
        iconIv = findViewById(R.id.icon_iv);
        textTv = findViewById(R.id.text_tv);
        dateTv = findViewById(R.id.date_tv);

        Button copyBtn = findViewById(R.id.copy_btn);
        copyBtn.setOnClickListener(this);
    }

    @SuppressLint("SimpleDateFormat")
    public void bind(GiftCode giftCode) {
        giftCodeKey = giftCode.getKey();

        ImageLoader.getInstance().displayImage(giftCode.getIcon(), iconIv);
        textTv.setText(giftCode.getName());
        // Shows a two-digit day, a two-digit month and a four-digit year separated by dots, using
        // the default locale and time zone.
        dateTv.setText(new SimpleDateFormat("dd.MM.yyyy").format(giftCode.getCreatedDate()));
    }

    @Override
    public void onClick(View v) {
        copyToClipboard();
    }

    private void copyToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The key serves as both the clip's label and its copied text.
        ClipData clip = ClipData.newPlainText(giftCodeKey, giftCodeKey);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), R.string.message_gift_code_copied, Toast.LENGTH_LONG).show();
    }
}
