/*
 * Updates the loading label of the owning task's panel with a percentage worked out from the time
 * since this runnable first ran.
 */
package net.evlara.android.web.ui;

import net.evlara.android.res.TextResources;

class ProgressRunnable implements Runnable {
	
    final ProgressTimerTask owner;

    ProgressRunnable(ProgressTimerTask task) {
    	owner = task;
    }

    @Override
    public void run() {
       

        // The first run records time zero on the owner, so every later run measures from the same
        // start.
        if (owner.startTime == -1L) {
        	owner.startTime = System.currentTimeMillis();
        }

        long now = System.currentTimeMillis();
        
        long elapsed = now - owner.startTime;
        // 10 秒内按插值器推进进度，最多显示 99%
        if (elapsed < 10000L) {
            // For example, 2500 ms elapsed gives 0.25, and the owner's interpolator then reshapes
            // it.
            float progress = ((float) elapsed) / 10000L;
            progress = owner.interpolator.getInterpolation(progress);

            int percent = Math.round(100.0F * progress);
            
            // Capped at 99, so the label never claims completion. After 10 s no further update
            // happens and the last text stays.
            percent = Math.min(99, percent);
            
            if (owner.panel.progressLabel != null) {
            	owner.panel.progressLabel.setLabel(TextResources.loadingText() + " " + percent + "%");
            }
            
        }
        
    }
}
