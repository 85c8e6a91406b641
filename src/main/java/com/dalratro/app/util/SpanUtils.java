/*
 * Builds styled text for Android text views by joining text pieces into one SpannableString and
 * attaching a span object to each piece's character range. Both builders first join all pieces to
 * get the full text, then walk the pieces again with a running offset, so each span covers exactly
 * the characters its piece contributed. UniversalSpan is a clickable span that sets color, fake
 * bold and underline when drawn, and posts its optional runnable to the clicked view. The
 * list-based overload pairs strings with spans by index and passes the pairs to the pair-based
 * builder.
 */
package com.dalratro.app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UpdateAppearance;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SpanUtils {
    /**
     * Clicks reach a ClickableSpan only through a movement method on the TextView, such as
     * LinkMovementMethod; UpdateAppearance marks it as a span whose drawing changes the paint.
     */
    public static class UniversalSpan extends ClickableSpan implements UpdateAppearance {
        private final int color;
        private final boolean underline;
        private final Runnable runnable;
        private final boolean bold;

        public UniversalSpan(int color) {
            // Without a runnable, clicks do nothing.
            this(null, color, false, false);
        }

        public UniversalSpan(Runnable r, int color) {
            this(r, color, false, false);
        }

        public UniversalSpan(int color, boolean bold, boolean underline) {
            this(null, color, bold, underline);
        }

        public UniversalSpan(Runnable r, int color, boolean bold, boolean underline) {
            this.runnable = r;
            this.color = color;
            this.bold = bold;
            this.underline = underline;
        }

        @Override
        public void onClick(View view) {
            if (runnable != null) {
                // Posting instead of calling run() directly queues the runnable on the view's UI
                // thread, so it runs after the current click handling finishes.
                view.post(runnable);
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // The superclass applies the default link color and underline; the lines below
            // overwrite both, so the defaults never show.
            super.updateDrawState(textPaint);
            // The temporary ForegroundColorSpan only sets the paint's text color to the stored
            // value.
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            span.updateDrawState(textPaint);
            textPaint.setFakeBoldText(bold);
            textPaint.setUnderlineText(underline);
        }
    }

    @SuppressWarnings("unchecked")
    public static SpannableString createSpannableString(List<? extends CharSequence> strings, List<? extends Object> spans) {
        List<Pair<? extends CharSequence, ? extends Object>> spanPairs = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            spanPairs.add(Pair.create(strings.get(i), i < spans.size() ? spans.get(i) : null));
        }
        return createSpannableString(spanPairs);
    }

    public static SpannableString createSpannableString(List<Pair<? extends CharSequence, ? extends Object>> spanPairs) {
        StringBuilder totalString = new StringBuilder();
        for (Pair<? extends CharSequence, ? extends Object> pair : spanPairs) {
            totalString.append(pair.first);
        }
        SpannableString spannableString = new SpannableString(totalString.toString());

        int currentSpanStart = 0;

        for (Pair<? extends CharSequence, ? extends Object> pair : spanPairs) {
            // Ranges follow the running offset: pieces "ab" and "cde" give [0, 2) and [2, 5).
            // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either edge is not covered.
            int currentSpanEnd = currentSpanStart + pair.first.length();
            // A null span is skipped, but the piece's length still advances the offset, so later
            // ranges stay aligned.
            if (pair.second != null) {
                // Setting a span object that is already attached moves it, so if one instance
                // appears in two pairs, only the later range keeps it.
                spannableString.setSpan(pair.second, currentSpanStart, currentSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            currentSpanStart = currentSpanEnd;
        }
        return spannableString;
    }

    /**
     * The second element of each pair is not read here; every piece gets a rounded background span
     * regardless of it.
     */
    public static SpannableString createSpannableRoundedBgString(List<Pair<? extends CharSequence, ? extends Object>> spanPairs, Context context) {
        StringBuilder totalString = new StringBuilder();
        for (Pair<? extends CharSequence, ? extends Object> pair : spanPairs) {
            totalString.append(pair.first);
        }
        SpannableString spannableString = new SpannableString(totalString.toString());

        int currentSpanStart = 0;

        for (Pair<? extends CharSequence, ? extends Object> pair : spanPairs) {
            int currentSpanEnd = currentSpanStart + pair.first.length();
            // A fresh instance per piece is required, since reusing one instance would move it to
            // the last range and leave earlier pieces without a background.
            spannableString.setSpan(new RoundedBackgroundSpan(context), currentSpanStart, currentSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentSpanStart = currentSpanEnd;

        }
        return spannableString;

    }
}
