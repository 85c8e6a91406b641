/*
 * Represents a stored record identified by an id, which can be loaded from a JSON string and saved
 * back to one through the e interface. The constructor normalises the id and derives a storage key
 * from it, returned by n(). a(String) first checks that the JSON belongs to this id and then
 * copies each field under its own guard, so one bad field cannot stop the others. l() writes the
 * same fields back. The id, sign and token pass through one helper on save and another on load. An
 * optional extension is rebuilt through the b factory, and a display config is accepted only when
 * its f() check passes.
 */
package net.evlara.android.b.a.a.b;

import net.evlara.android.b.b.c.e;
import net.evlara.android.b.b.d.g;

import org.json.JSONObject;

public class a implements e {
    private String id;
    private String sign;
    private String token;
    private String url;
    private boolean pending;
    private c extension;
    /**
     * Defaults to 1800000 ms, which is 30 minutes. m() returns it, and no setter for it appears
     * here.
     */
    private long j = 1800000L;
    private boolean valid;
    private long count;
    private String name;
    private String remark;
    private String g_3;
    private long timestamp;
    private net.evlara.android.b.a.e.g.b config;
    private b factory;
    /**
     * Derived once in the constructor from the normalised id, so it changes only if the id does.
     */
    private String key;

    public String a() {
        return this.sign;
    }

    public void a(long count) {
        this.count = count;
    }

    public void a(c extension) {
        this.extension = extension;
    }

    public void a(net.evlara.android.b.a.e.g.b config) {
        this.config = config;
    }

    public void a(boolean valid) {
        this.valid = valid;
    }

    /**
     * Sets the defaults: not pending, valid, and a count of 0. If normalising the id yields null,
     * the constructor throws a NullPointerException, so a constructed record always has a non-null
     * id.
     */
    public a(String id, b factory) {
        this.pending = false;
        this.valid = true;
        this.count = 0L;
        id = net.evlara.android.b.b.b.e.c(id);
        if (id == null) {
            throw new NullPointerException("");
        }
        this.id = id;
        this.key = g.a(this.id);
        this.factory = factory;
    }

    @Override
    public boolean a(String body) {
        try {
            JSONObject json = net.evlara.android.b.b.b.b.a(body);
            if (json == null) {
                return false;
            }

            // The id read from the JSON is decoded and compared with this.id. Any missing value or
            // mismatch returns false before any field is touched, so a record cannot be loaded
            // into an object with a different id.
            String id = net.evlara.android.b.b.b.b.a(json, "", (String) null);
            if (id == null) {
                return false;
            }
            id = net.evlara.android.b.c.a.a.b(id, "");
            if (id == null || !id.equals(this.id)) {
                return false;
            }

            // Each field is read in its own try block, and its exception is discarded. A failure
            // leaves that field at its previous value, and the fields after it are still read.
            try {
                String sign = net.evlara.android.b.b.b.b.a(json, "", (String) null);
                if (sign != null) {
                    sign = net.evlara.android.b.c.a.a.b(sign, "");
                    if (sign != null) {
                        // Goes through b(String), so a sign that is blank after trimming is stored
                        // as null.
                        this.b(sign);
                    }
                }
            } catch (Throwable e) {
            }

            try {
                String token = net.evlara.android.b.b.b.b.a(json, "", (String) null);
                if (token != null) {
                    token = net.evlara.android.b.c.a.a.b(token, "");
                    if (token != null) {
                        this.token = token;
                    }
                }
            } catch (Throwable e) {
            }

            try {
                // g_3, pending, valid and timestamp pass their current values as the fallback
                // argument. url, name, count and remark pass null, 0 or an empty string instead.
                this.g_3 = net.evlara.android.b.b.b.b.a(json, "", this.g_3);
            } catch (Throwable e) {
            }

            try {
                this.pending = net.evlara.android.b.b.b.b.a(json, "", this.pending);
            } catch (Throwable e) {
            }

            try {
                this.valid = net.evlara.android.b.b.b.b.a(json, "", this.valid);
            } catch (Throwable e) {
            }

            try {
                this.timestamp = net.evlara.android.b.b.b.b.a(json, "", this.timestamp);
            } catch (Throwable e) {
            }

            try {
                this.url = net.evlara.android.b.b.b.b.a(json, "", (String) null);
            } catch (Throwable e) {
            }

            try {
                this.name = net.evlara.android.b.b.b.b.a(json, "", (String) null);
            } catch (Throwable e) {
            }

            try {
                this.count = net.evlara.android.b.b.b.b.a(json, "", 0L);
            } catch (Throwable e) {
            }

            try {
                this.remark = net.evlara.android.b.b.b.b.a(json, "", "");
            } catch (Throwable e) {
            }

            try {
                String title = net.evlara.android.b.b.b.b.a(json, "", (String) null);
                String detail = net.evlara.android.b.b.b.b.a(json, "", (String) null);
                String button = net.evlara.android.b.b.b.b.a(json, "", (String) null);
                String group = net.evlara.android.b.b.b.b.a(json, "", (String) null);
                int delay = net.evlara.android.b.b.b.b.a(json, "", 0);
                // The config is built from five values. It replaces this.config only when
                // config.f() returns true; otherwise the earlier config is kept.
                net.evlara.android.b.a.e.g.b config = new net.evlara.android.b.a.e.g.b();
                config.a(title);
                config.c(button);
                config.b(detail);
                config.d(group);
                config.a(delay);

                if (config.f()) {
                    this.config = config;
                }
            } catch (Throwable e) {
            }

            try {
                // The extension is rebuilt only when a factory was supplied. The factory also
                // receives the current extension so it can update it.
                if (this.factory != null) {
                    JSONObject ext = net.evlara.android.b.b.b.b.a(json, "", (JSONObject) null);

                    if (ext != null) {
                        this.extension = this.factory.a(ext, this.extension);
                    }
                }
            } catch (Throwable e) {
            }

            // Returns true once the id has matched, even if every optional field failed to load.
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    public long b() {
        return this.count;
    }

    public void b(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Trims the sign and stores null when nothing is left. For example, "  " becomes null and " ab
     * " becomes "ab".
     */
    public void b(String sign) {
        if (sign != null) {
            sign = sign.trim();
            if (sign.length() == 0) {
                sign = null;
            }
        }

        this.sign = sign;
    }

    public void b(boolean pending) {
        this.pending = pending;
    }

    public String c() {
        return this.remark;
    }

    public void c(String remark) {
        this.remark = remark;
    }

    public String d() {
        return this.name;
    }

    public void d(String name) {
        this.name = name;
    }

    public String e() {
        return this.id;
    }

    public void e(String token) {
        this.token = token;
    }

    public void f(String url) {
        this.url = url;
    }

    public boolean f() {
        return this.valid;
    }

    public String g() {
        return this.token;
    }

    public String h() {
        return this.url;
    }

    public boolean i() {
        return this.pending;
    }

    public c j() {
        return this.extension;
    }

    public net.evlara.android.b.a.e.g.b k() {
        return this.config;
    }

    @Override
    public String l() {
        // sign, token, g_3 and url are written only when they are non-null. The five config values
        // are written only when config.f() is true. Errors from the extension or the config are
        // ignored.
        JSONObject json = new JSONObject();
        String jsonString = null;

        try {
            // The id, sign and token pass through the helper a.a, the counterpart of the a.b
            // decoding used when loading.
            json.put("", net.evlara.android.b.c.a.a.a(this.id, ""));
            if (this.sign != null) {
                json.put("", net.evlara.android.b.c.a.a.a(this.sign, ""));
            }
            if (this.token != null) {
                json.put("", net.evlara.android.b.c.a.a.a(this.token, ""));
            }
            if (this.g_3 != null) {
                json.put("", this.g_3);
            }
            json.put("", this.pending);
            json.put("", this.timestamp);
            if (this.extension != null) {
                try {
                    JSONObject ext = this.extension.a();
                    if (ext != null) {
                        json.put("", ext);
                    }
                } catch (Throwable e) {
                }
            }
            if (this.config != null && this.config.f()) {
                try {
                    json.put("", this.config.a());
                    json.put("", this.config.b());
                    json.put("", this.config.c());
                    json.put("", this.config.d());
                    json.put("", this.config.e());
                } catch (Throwable e) {
                }
            }
            json.put("", this.valid);
            json.put("", this.name);
            json.put("", this.count);
            if (this.url != null) {
                json.put("", this.url);
            }
            json.put("", this.remark);
            jsonString = json.toString();
        } catch (Throwable e) {
        }
        // Returns null if any put or toString call threw, because the outer catch leaves
        // jsonString unset.
        return jsonString;
    }

    @Override
    public long m() {
        return this.j;
    }

    @Override
    public String n() {
        return this.key;
    }
}
