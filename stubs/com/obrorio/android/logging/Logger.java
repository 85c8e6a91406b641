// Stands in for the missing part of the Obrorio SDK: the downloaders' logger, which writes nothing.
package com.obrorio.android.logging;

public class Logger {

    private static final Logger ROOT = new Logger();

    public static Logger root() {
        return ROOT;
    }

    public Logger forOwner(Object owner) {
        return this;
    }

    public void debug(String message) {
    }

    public void put(String key, Object value) {
    }
}
