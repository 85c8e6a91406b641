// Stands in for the missing part of the Evlara SDK: the points notices, of which there are none.
package net.evlara.android.sdk.ad.widget.points;

public final class PointsNotifier {

    private static final PointsNotifier INSTANCE = new PointsNotifier();

    public static PointsNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(PointsListener listener) {
    }

    public void removeListener(PointsListener listener) {
    }
}
