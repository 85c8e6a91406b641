// Stands in for the missing part of the Evlara SDK: the points shown in a title bar.
package net.evlara.android.sdk.ad.widget.points;

public interface PointsListener {
    void setPoints(int points);

    void setPointsUnit(CharSequence unit);

    void setPointsVisibility(int visibility);
}
