/*
 * Displays one payout history entry. The constructor inflates view_item_balance_history and caches
 * its children once. bind fills the name, destination, date, coin sum and icon, shows the copy
 * button only when the entry has a code, and picks a status icon. Tapping copy puts the code on
 * the clipboard and then shows a non-cancelable confirmation dialog.
 */
package com.dalratro.app.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.BalanceHistoryItem;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BalanceHistoryItemView extends FrameLayout {

    private final ImageView destinationIv;
    private final TextView accountTv;
    private final TextView dateTv;
    private final TextView sumTv;
    private final TextView nameTv;
    private final ImageView copyIv;
    private final ImageView statusIv;

    public BalanceHistoryItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_balance_history, this);
        destinationIv = findViewById(R.id.destination_iv);
        accountTv = findViewById(R.id.account_tv);
        dateTv = findViewById(R.id.date_tv);
        sumTv = findViewById(R.id.sum_tv);
        nameTv = findViewById(R.id.name_tv);
        statusIv = findViewById(R.id.status_iv);

        copyIv = findViewById(R.id.copy_iv);
    }

    /**
     * Called again whenever the row is reused, so the copy listener is replaced and captures the
     * current item.
     */
    public void bind(final BalanceHistoryItem balanceHistoryItem) {
        nameTv.setText(balanceHistoryItem.getName());
        accountTv.setText(balanceHistoryItem.getDestination());
        dateTv.setText(balanceHistoryItem.getCreatedAt());
        // The sum text is coins_format filled with the coin count, then a space and the creation
        // time.
        sumTv.setText(String.format(getResources().getString(R.string.coins_format), balanceHistoryItem.getCoins()) + " " + balanceHistoryItem.getCreatedAt());
        ImageLoader.getInstance().displayImage(balanceHistoryItem.getIconUrl(), destinationIv);

        // An empty or null code makes copyIv INVISIBLE, keeping its space. The listener is set
        // anyway and checks the code again before copying, but it shows the dialog in either case.
        copyIv.setVisibility(TextUtils.isEmpty(balanceHistoryItem.getCode()) ? View.INVISIBLE : View.VISIBLE);
        copyIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //show copy balance dialog
                if(!TextUtils.isEmpty(balanceHistoryItem.getCode())){
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Code", balanceHistoryItem.getCode());
                    clipboard.setPrimaryClip(clip);
                }
                showPayoutCopyDialog();
            }
        });
/*
        Finished  - Успешно выплачено
        Rejected – Отклонена выплата
        New – Новая
        Process - В процессе выполнения
        Error – Ошибка выплаты*/

        switch (balanceHistoryItem.getStatus()) {
            // New and Process share the pending icon, and Rejected and Error share the failed
            // icon; any other status leaves statusIv as it was.
            case "New":
            case "Process":
                statusIv.setImageResource(R.drawable.ic_payount_pending);
                break;
            case "Finished":
                statusIv.setImageResource(R.drawable.ic_payout_ok);
                break;
            case "Rejected":
            case "Error":
                statusIv.setImageResource(R.drawable.ic_payout_failed);

        }
    }

    /**
     * Builds a non-cancelable dialog from dialog_payout_copy that is closed by its OK button.
     */
    private void showPayoutCopyDialog() {

        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_payout_copy, null);
        Button btn = inflatedView.findViewById(R.id.btn_ok);

        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setView(inflatedView)
                .create();

        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
