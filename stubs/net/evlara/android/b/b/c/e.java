// Stands in for the missing part of the Evlara SDK: a stored record.
package net.evlara.android.b.b.c;

public interface e {
    boolean a(String body);

    String l();

    long m();

    String n();
}
