// Stands in for the Evlara SDK's video play callback.
package net.evlara.android.video;

public interface VideoAdListener {
    void onVideoPlayComplete();

    void onVideoPlayInterrupt();

    void onVideoPlayFail();

    void onVideoCallback(boolean rewarded);
}
