// Stands in for the Evlara SDK's video ads: no video is ever available.
package net.evlara.android.video;

import android.content.Context;

public class VideoAdManager {

    private static final VideoAdManager INSTANCE = new VideoAdManager();

    public static VideoAdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setCustomUserId(String userId) {
    }

    public void requestVideoAd(VideoAdRequestListener listener) {
        listener.onRequestFail(-1);
    }

    public void showVideo(Context context, VideoAdListener listener) {
        listener.onVideoPlayFail();
    }

    public void onDestroy() {
    }
}
