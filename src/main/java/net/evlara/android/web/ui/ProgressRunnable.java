package net.evlara.android.web.ui;

import net.evlara.android.res.TextResources;

class ProgressRunnable implements Runnable {
	
    final ProgressTimerTask owner;

    ProgressRunnable(ProgressTimerTask paramProgressTimerTask) {
    	owner = paramProgressTimerTask;
    }

    @Override
    public void run() {
       

        if (owner.startTime == -1L) {
        	owner.startTime = System.currentTimeMillis();
        }

        long l1 = System.currentTimeMillis();
        
        long l2 = l1 - owner.startTime;
        // 10 秒内按插值器推进进度，最多显示 99%
        if (l2 < 10000L) {
            float f = ((float) l2) / (float) 10000L;
            f = owner.interpolator.getInterpolation(f);

            int i = Math.round(100.0F * f);
            
            i = Math.min(99, i);
            
            if (owner.panel.progressLabel != null) {
            	owner.panel.progressLabel.setLabel(TextResources.loadingText() + " " + i + "%");
            }
            
        }
        
    }
}
