/*
 * A list row for app history that shows one of two layouts: a "load more" footer or a completed or
 * rejected app entry, chosen by the item's loader flag. The constructor inflates the layout into
 * this view and caches its child views, so bind can be called after construction and again each
 * time the row is reused. Tapping the footer hides its label, tells the listener to load more and
 * shows a progress indicator. Rejected entries show a not-done status and zero coins, and tapping
 * their card opens a dialog with the reject reason.
 */
package com.dalratro.app.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.AppHistoryItem;
import com.dalratro.app.ui.listener.AppClickListener;
import com.dalratro.app.util.Constants;
import com.dalratro.app.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppHistoryItemView extends FrameLayout {

    /**
     * Shared across rows; SimpleDateFormat is not thread-safe, so only format on the UI thread.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);

    /**
     * Only the load-more callback is used by this view.
     */
    private final AppClickListener appClickListener;
    private ImageView iconIv;
    private TextView nameTv;
    private TextView downloadBtn;
    private TextView statusTv;
    private TextView dateTv;
    private View cvMain;
    private View rlLoadMore;
    private View textLoadMore;
    private View progressLoadMore;
    Context context;

    public AppHistoryItemView(Context context, AppClickListener appClickListener) {
        super(context);
        this.appClickListener = appClickListener;
        // Passing this as the root attaches the inflated children to this FrameLayout, which init
        // needs in order to find them.
        LayoutInflater.from(context).inflate(R.layout.view_item_app_history, this);
        this.context = context;
        init();
    }

    private void init() {
        iconIv = findViewById(R.id.icon_iv);
        nameTv = findViewById(R.id.name_tv);
        downloadBtn = findViewById(R.id.download_btn);
        statusTv = findViewById(R.id.status_tv);
        dateTv = findViewById(R.id.date_tv);
        cvMain = findViewById(R.id.cv_main);
        rlLoadMore = findViewById(R.id.rl_load_more);
        textLoadMore = findViewById(R.id.tv_load_more);
        progressLoadMore = findViewById(R.id.pb_load_more);
    }

    public void bind(final AppHistoryItem app) {
        // Both branches set the visibility of cvMain and rlLoadMore, so a reused row never shows
        // both sections at once.
        if (app.isLoader()) {
            rlLoadMore.setVisibility(VISIBLE);
            cvMain.setVisibility(GONE);
            progressLoadMore.setVisibility(GONE);
            textLoadMore.setVisibility(VISIBLE);
            // Set again on every bind, so the listener always belongs to the current footer item.
            textLoadMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A GONE view gets no clicks, so the label can't be tapped again until the row
                    // is bound again.
                    v.setVisibility(GONE);
                    onMoreLoadClick();
                    progressLoadMore.setVisibility(VISIBLE);
                }
            });
        } else {
            cvMain.setVisibility(VISIBLE);
            rlLoadMore.setVisibility(GONE);
            ImageLoader.getInstance().displayImage(app.getIconUrl(), iconIv);
            nameTv.setText(app.getName());
            // Uses the shared SDF, so bind must run on the UI thread.
            dateTv.setText(SDF.format(app.getCreated()));

            // Set for every non-loader item, but it only reacts when the status is rejected. Other
            // rows ignore taps.
            cvMain.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (app.getStatus().equals(Constants.HISTORY_ITEM_REJECTED_STATUS)) {
                        showRejectReasonDialog(app.getRejectReason());
                    }
                }
            });

            // Each branch sets the status text, its colour and the button's background, so a
            // reused row never keeps the look of an earlier item.
            if (app.getStatus().equals(Constants.HISTORY_ITEM_REJECTED_STATUS)) {
                statusTv.setText(context.getString(R.string.status_not_done));
                statusTv.setTextColor(Utils.getColor(context, R.color.new_applications_count));
                // The cost placeholder gets 0 here, so a rejected entry shows no coins earned,
                // whatever getCoins returns.
                downloadBtn.setText(String.format(getResources().getString(R.string.title_done_cost), 0));
                downloadBtn.setBackgroundColor(Utils.getColor(context, R.color.md_grey_400));
            } else {
                statusTv.setText(context.getString(R.string.status_done));
                statusTv.setTextColor(Utils.getColor(context, R.color.status_installed));
                downloadBtn.setText(String.format(getResources().getString(R.string.title_done_cost), app.getCoins()));
                downloadBtn.setBackground(Utils.getDrawable(context, R.drawable.download_btn_new));
            }
        }
    }

    /**
     * Not cancelable, so a back press or a tap outside the dialog won't close it. Only the OK
     * button dismisses it.
     */
    void showRejectReasonDialog(String message) {
        AlertDialog rejectReasonDialog = new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
        rejectReasonDialog.show();
    }

    private void onMoreLoadClick() {
        // The listener is called without a null check, so it must be non-null by the time the
        // footer is tapped.
        appClickListener.onMoreLoadClick();
    }
}
