// Stands in for the Evlara SDK's video request callback.
package net.evlara.android.video;

public interface VideoAdRequestListener {
    void onRequestSucceed();

    void onRequestFail(int code);
}
