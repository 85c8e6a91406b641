// Stands in for the missing part of the Evlara SDK: the frame of an ad dialog, which resizes it.
package net.evlara.android.ui.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

class DialogFrame extends RelativeLayout {

    private final AdDialog dialog;

    DialogFrame(Context context, AdDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dialog.updateSize();
    }
}
