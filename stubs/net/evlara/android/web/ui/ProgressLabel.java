// Stands in for the missing part of the Evlara SDK: the loading label.
package net.evlara.android.web.ui;

import android.content.Context;
import android.widget.TextView;

public class ProgressLabel extends TextView {

    public ProgressLabel(Context context) {
        super(context);
    }

    public void setLabel(String label) {
        setText(label);
    }
}
