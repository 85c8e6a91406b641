// Stands in for the missing part of the Evlara SDK: the registry of web views, which keeps none.
package net.evlara.android.core.module.web.registry;

import net.evlara.android.web.ui.WebContent;

public final class WebContentRegistry {

    private static final WebContentRegistry INSTANCE = new WebContentRegistry();

    public static WebContentRegistry getInstance() {
        return INSTANCE;
    }

    public void register(WebContent content) {
    }
}
