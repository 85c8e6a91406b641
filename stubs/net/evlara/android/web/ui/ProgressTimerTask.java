// Stands in for the missing part of the Evlara SDK: the timer that moves the loading label.
package net.evlara.android.web.ui;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {

    final WebPanel panel;
    long startTime = -1L;
    Interpolator interpolator = new DecelerateInterpolator();

    ProgressTimerTask(WebPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.post(new ProgressRunnable(this));
    }
}
