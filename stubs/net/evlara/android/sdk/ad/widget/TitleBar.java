// Stands in for the missing part of the Evlara SDK: an ad dialog's title bar, here a plain title.
package net.evlara.android.sdk.ad.widget;

import android.content.Context;
import android.widget.TextView;

public class TitleBar extends TextView {

    public TitleBar(Context context, String title, TitleBarHost host, boolean center) {
        super(context);
        setText(title);
    }

    public void setTitleBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitle(CharSequence title) {
        setText(title);
    }

    public void setPoints(int points) {
    }

    public void setPointsUnit(CharSequence unit) {
    }

    public void setPointsLayoutVisibility(int visibility) {
    }
}
