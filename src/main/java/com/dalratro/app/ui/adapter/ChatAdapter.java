/*
 * Shows one support application as a chat list in which each row is one entry of the application's
 * item list. A row holds a date, an icon for who wrote the entry, message text with web addresses
 * turned into tappable links, and an optional screenshot that loads asynchronously. setApplication
 * stores the application and refreshes all rows, and both getItemCount and onBindViewHolder read
 * from it. The first row is special: it carries the close or reopen action button and a
 * pending-status icon. User actions leave through OnApplicationChatInteractListener, which the
 * adapter only calls.
 */
package com.dalratro.app.ui.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.Application;
import com.dalratro.app.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * SimpleDateFormat is not thread-safe, so this shared instance must only be used on the UI
     * thread.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.US);
    /**
     * Source of every row. It is null until setApplication runs, which is why getItemCount checks
     * it for null.
     */
    private Application application;
    /**
     * May be null. The close and reopen handlers check for null before calling it.
     */
    private OnApplicationChatInteractListener onApplicationChatInteractListener;

    public ChatAdapter(OnApplicationChatInteractListener onApplicationChatInteractListener) {
        this.onApplicationChatInteractListener = onApplicationChatInteractListener;
    }

    public void setApplication(Application application) {
        this.application = application;
        notifyDataSetChanged();
    }

    /**
     * Collects every match of Android's Patterns.WEB_URL in order of appearance. A text with no
     * web address yields an empty array, and a repeated address appears once for each occurrence.
     */
    public String[] extractLinks(String text) {
        List<String> links = new ArrayList<>();
        Matcher m = Patterns.WEB_URL.matcher(text);
        while (m.find()) {
            String url = m.group();
            Log.e("", "URL extracted: " + url);
            links.add(url);
        }
        return links.toArray(new String[links.size()]);
    }

    public String parseMessage(String text) {
        String[] urls = extractLinks(text);
        if (urls.length != 0)
            for (String link : urls)
                text = text.replace(link, "<a href='" + link + "'" + ">" + link + "</a>");

        return text;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_application_chat_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only row 0 uses the action button. Other rows hide it so that a recycled holder does not
        // keep the button from an earlier bind at position 0.
        if (position == 0) {
            // A status of new, compared case-insensitively, shows a close button. Any other
            // status, including null, hides the button while still setting the reopen text and
            // handler.
            if ("new".equalsIgnoreCase(application.getStatus())) {
                holder.actionBtn.setVisibility(View.VISIBLE);
                holder.actionBtn.setText(R.string.action_close_application);
                holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onApplicationChatInteractListener != null)
                            onApplicationChatInteractListener.onCloseApplicationClick();
                    }
                });
            } else {
                holder.actionBtn.setVisibility(View.GONE);
                holder.actionBtn.setText(R.string.action_reopen_application);
                holder.actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onApplicationChatInteractListener != null)
                            onApplicationChatInteractListener.onReopenApplicationClick();
                    }
                });
            }

            // The button colour comes from the status of the first chat item: closed gives btn_2,
            // and anything else gives btn_1.
            if ("closed".equalsIgnoreCase(application.getItems().get(position).getStatus())) {
                holder.actionBtn.setBackgroundResource(R.drawable.btn_2);
            } else {
                holder.actionBtn.setBackgroundResource(R.drawable.btn_1);
            }
        } else {
            holder.actionBtn.setVisibility(View.GONE);
        }

        // Row 0 always shows the pending-status icon. Later rows show the admin icon when
        // isAnswer() is true and the user icon otherwise.
        if (position == 0) {
            holder.iconIv.setImageResource(R.drawable.ic_support_application_status_pending);
        } else if (!application.getItems().get(position).isAnswer()) {
            holder.iconIv.setImageResource(R.drawable.ico_chat_user);
        } else {
            holder.iconIv.setImageResource(R.drawable.ico_chat_admin);
        }

        // Formats with the shared formatter as day.month.two-digit year followed by 24-hour time.
        // Binding runs on the UI thread, as the formatter's comment requires.
        holder.dateTv.setText(SIMPLE_DATE_FORMAT.format(new Date(application.getItems().get(position).getDate())));
        // parseMessage adds anchor tags before Html.fromHtml runs, and the LinkMovementMethod set
        // on the next line is what makes those links respond to taps.
        holder.messageTv.setText(Html.fromHtml(parseMessage(application.getItems().get(position).getText())));
        holder.messageTv.setMovementMethod(LinkMovementMethod.getInstance());

        final String ivUrl = application.getItems().get(position).getScreenshot();
        // A non-empty screenshot address after Utils.replaceNull switches the row to screenshot
        // mode. In that mode the message text moves into tvDescription and messageTv is hidden.
        if (Utils.replaceNull(ivUrl).length() > 0) {
            holder.llScreenshot.setVisibility(View.VISIBLE);
            holder.messageTv.setVisibility(View.GONE);
            // The caption uses the raw text without parseMessage, so it shows no links.
            holder.tvDescription.setText(application.getItems().get(position).getText());
            holder.rlProgress.setVisibility(View.VISIBLE);
            // Clearing the image and showing the spinner first keeps a recycled row from
            // displaying the previous row's screenshot while the new one loads.
            holder.ivScreenshot.setImageDrawable(null);
            holder.ivScreenshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onApplicationChatInteractListener.onOpenImageFullscreen(ivUrl);
                }
            });
            // When loading completes, the callback hides the spinner and shows the loaded bitmap
            // in ivScreenshot.
            ImageLoader.getInstance().loadImage(ivUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.rlProgress.setVisibility(View.GONE);
                    holder.ivScreenshot.setImageBitmap(loadedImage);
                }
            });
        } else {
            // Rows without a screenshot return to text mode, undoing any screenshot layout left on
            // a recycled holder.
            holder.rlProgress.setVisibility(View.GONE);
            holder.llScreenshot.setVisibility(View.GONE);
            holder.messageTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setApplication gives a non-null application.
        return application != null ? application.getItems().size() : 0;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor through
     * ChatAdapter$ViewHolder$$ViewBinder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon_iv) public ImageView iconIv;
        @Bind(R.id.date_tv) public TextView dateTv;
        @Bind(R.id.tv_description) public TextView tvDescription;
        @Bind(R.id.rl_progress) RelativeLayout rlProgress;
        @Bind(R.id.ll_screenshot) public LinearLayout llScreenshot;
        @Bind(R.id.iv_screenshot) public ImageView ivScreenshot;
        @Bind(R.id.message_tv) public TextView messageTv;
        @Bind(R.id.action_btn) public Button actionBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks the adapter raises. onCloseApplicationClick and onReopenApplicationClick come from
     * row 0's button, and onOpenImageFullscreen receives the screenshot address when a screenshot
     * is tapped.
     */
    public interface OnApplicationChatInteractListener {

        void onCloseApplicationClick();
        void onReopenApplicationClick();
        void onOpenImageFullscreen(String imageUrl);
    }
}
