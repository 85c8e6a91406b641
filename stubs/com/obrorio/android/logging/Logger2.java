// Stands in for the missing part of the Obrorio SDK: its logger, which writes nothing.
package com.obrorio.android.logging;

public class Logger2 {

    private static final Logger2 INSTANCE = new Logger2();

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public static Logger2 getRoot() {
        return INSTANCE;
    }

    public Logger2 forObject(Object owner) {
        return this;
    }

    public Logger2 forTag(String tag) {
        return this;
    }

    public Logger2 forName(String name) {
        return this;
    }

    public Logger2 forOwner(Object owner) {
        return this;
    }

    public Logger2 register(Object owner) {
        return this;
    }

    public void debug(String message) {
    }

    public void verbose(String message) {
    }

    public void info(String message) {
    }

    public void warn(String message) {
    }

    public void error(String message) {
    }

    public void error(Throwable error) {
    }

    public void log(String key, String value) {
    }

    public void logValue(String key, Object value) {
    }

    public void debugValue(String key, Object value) {
    }

    public void logException(Throwable error) {
    }

    public void logStackTrace(Throwable error) {
    }
}
