// Stands in for the missing part of the Evlara SDK: a shown ad.
package net.evlara.android.sdk.ad.core.display;

import net.evlara.android.sdk.ad.core.ShowResult;

public interface Showable {
    ShowResult display();

    boolean start();

    boolean close();
}
