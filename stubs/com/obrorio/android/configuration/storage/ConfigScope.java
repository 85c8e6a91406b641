// Stands in for the missing part of the Obrorio SDK: the scopes a config is stored under.
package com.obrorio.android.configuration.storage;

public enum ConfigScope {
    App
}
