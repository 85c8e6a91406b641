/*
 * Wraps a string in a SpannableString that colours all of its text blue.
 */
package com.dalratro.app.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class AppCentSpan {

    public static SpannableString createColoredSpan(String input){
        SpannableString result = new SpannableString(input);
        // The span runs from 0 to the full length. Exclusive on both ends means text later
        // inserted at either edge is not coloured.
        result.setSpan(new ForegroundColorSpan(Color.BLUE), 0, input.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
