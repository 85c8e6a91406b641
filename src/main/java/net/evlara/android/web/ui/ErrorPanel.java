package net.evlara.android.web.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.evlara.android.sdk.ad.text.TextResources;
import net.evlara.android.sdk.base.util.DensityUtil;

/**
 * A centered panel with a message text and two buttons below it.
 */
class ErrorPanel extends RelativeLayout {
    /** The message view. */
    private TextView messageView;

    /** The left and right buttons. */
    private Button   leftButton, rightButton;

    /**
     * Instantiates a new error panel.
     * 
     * @param context
     *                the context
     */
    public ErrorPanel(Context context) {
        // The panel is a RelativeLayout only to center one vertical LinearLayout that holds the
        // message above a row of two buttons.
        super(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        // Set up text UI
        messageView = new TextView(context);
        messageView.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams lTextParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        // One 4dp margin is reused for the text and both buttons, so their spacing stays equal on
        // every screen density.
        int margin = DensityUtil.getInstance(context).dipToPx(4);
        lTextParams.setMargins(margin, margin, margin, margin);
        lTextParams.gravity = Gravity.CENTER;
        content.addView(messageView, lTextParams);

        // White background
        setBackgroundColor(Color.WHITE);
        // Set up button UI
        int wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams lButtonParams = new LinearLayout.LayoutParams(
            wrapContent, wrapContent);
        lButtonParams.setMargins(margin, margin, margin, margin);

        // The right button is created first, but the left one is added to the row first, so the
        // left button appears on the left.
        rightButton = new Button(context);
        rightButton.setText(TextResources.getRightButtonText());
        leftButton = new Button(context);
        leftButton.setText(TextResources.getLeftButtonText());
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.addView(leftButton, lButtonParams);
        buttonRow.addView(rightButton, lButtonParams);

        // Add both text and button to a main view
        content.addView(buttonRow, lTextParams);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        // The content wraps its size and is centered, so the white background fills the whole
        // panel around it.
        relParams.addRule(CENTER_IN_PARENT);
        addView(content, relParams);
    }

    /**
     * Gets the left button.
     * 
     * @return the left button
     */
    Button getLeftButton() {
        return leftButton;
    }

    /**
     * Sets the message.
     * 
     * @param message
     *                the new message
     */
    void setMessage(String message) {
        // messageView is always set in the constructor, so this check never skips the call once
        // construction has finished.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * @return the rightButton
     */
    Button getRightButton() {
        return rightButton;
    }

    /** The left button retries the load and the right one opens the network settings. */
    Button getRetryButton() { return leftButton; }
    Button getActionButton() { return rightButton; }
}
