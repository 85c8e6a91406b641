// Stands in for the missing part of the Evlara SDK: the texts of a notice.
package net.evlara.android.b.a.e.g;

public class b {

    private String title;
    private String detail;
    private String button;
    private String group;
    private int delay;

    public void a(String value) {
        title = value;
    }

    public void b(String value) {
        detail = value;
    }

    public void c(String value) {
        button = value;
    }

    public void d(String value) {
        group = value;
    }

    public void a(int value) {
        delay = value;
    }

    public boolean f() {
        return title != null;
    }

    public String a() {
        return title;
    }

    public String b() {
        return detail;
    }

    public String c() {
        return button;
    }

    public String d() {
        return group;
    }

    public int e() {
        return delay;
    }
}
