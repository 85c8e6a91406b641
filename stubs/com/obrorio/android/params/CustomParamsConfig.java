// Stands in for the missing part of the Obrorio SDK: the app's own URL parameters.
package com.obrorio.android.params;

import java.util.Set;

public interface CustomParamsConfig {
    Set getKeys();

    String getValue(String key);
}
