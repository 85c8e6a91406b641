// Stands in for the missing part of the Evlara SDK: the owner of a title bar.
package net.evlara.android.sdk.ad.widget;

public interface TitleBarHost {
    void setTitleBackgroundColor(int color);

    void setDialogTitle(CharSequence title);

    void setStatusText(String text);

    void goBack();

    void onClose();
}
