package net.evlara.android.b.a.a.b;

import net.evlara.android.b.b.c.e;
import net.evlara.android.b.b.d.g;

import org.json.JSONObject;

public class a implements e {
    private String a_4;
    private String o;
    private String e_3;
    private String i;
    private boolean f;
    private c d;
    private long j = 1800000L;
    private boolean k;
    private long n;
    private String m;
    private String p;
    private String g_3;
    private long h;
    private net.evlara.android.b.a.e.g.b l;
    private b c;
    private String b_3;

    public String a() {
        return this.o;
    }

    public void a(long count) {
        this.n = count;
    }

    public void a(c extension) {
        this.d = extension;
    }

    public void a(net.evlara.android.b.a.e.g.b config) {
        this.l = config;
    }

    public void a(boolean valid) {
        this.k = valid;
    }

    public a(String id, b factory) {
        this.f = false;
        this.k = true;
        this.n = 0L;
        id = net.evlara.android.b.b.b.e.c(id);
        if (id == null) {
            throw new NullPointerException("");
        }
        this.a_4 = id;
        this.b_3 = g.a(this.a_4);
        this.c = factory;
    }

    @Override
    public boolean a(String body) {
        try {
            JSONObject json = net.evlara.android.b.b.b.b.a(body);
            if (json == null) {
                return false;
            }

            String id = net.evlara.android.b.b.b.b.a(json, "", (String) null);
            if (id == null) {
                return false;
            }
            id = net.evlara.android.b.c.a.a.b(id, "");
            if (id == null || !id.equals(this.a_4)) {
                return false;
            }

            try {
                String sign = net.evlara.android.b.b.b.b.a(json, "", (String) null);
                if (sign != null) {
                    sign = net.evlara.android.b.c.a.a.b(sign, "");
                    if (sign != null) {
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
                        this.e_3 = token;
                    }
                }
            } catch (Throwable e) {
            }

            try {
                this.g_3 = net.evlara.android.b.b.b.b.a(json, "", this.g_3);
            } catch (Throwable e) {
            }

            try {
                this.f = net.evlara.android.b.b.b.b.a(json, "", this.f);
            } catch (Throwable e) {
            }

            try {
                this.k = net.evlara.android.b.b.b.b.a(json, "", this.k);
            } catch (Throwable e) {
            }

            try {
                this.h = net.evlara.android.b.b.b.b.a(json, "", this.h);
            } catch (Throwable e) {
            }

            try {
                this.i = net.evlara.android.b.b.b.b.a(json, "", (String) null);
            } catch (Throwable e) {
            }

            try {
                this.m = net.evlara.android.b.b.b.b.a(json, "", (String) null);
            } catch (Throwable e) {
            }

            try {
                this.n = net.evlara.android.b.b.b.b.a(json, "", 0L);
            } catch (Throwable e) {
            }

            try {
                this.p = net.evlara.android.b.b.b.b.a(json, "", "");
            } catch (Throwable e) {
            }

            try {
                String title = net.evlara.android.b.b.b.b.a(json, "", (String) null);
                String detail = net.evlara.android.b.b.b.b.a(json, "", (String) null);
                String button = net.evlara.android.b.b.b.b.a(json, "", (String) null);
                String group = net.evlara.android.b.b.b.b.a(json, "", (String) null);
                int delay = net.evlara.android.b.b.b.b.a(json, "", 0);
                net.evlara.android.b.a.e.g.b config = new net.evlara.android.b.a.e.g.b();
                config.a(title);
                config.c(button);
                config.b(detail);
                config.d(group);
                config.a(delay);

                if (config.f()) {
                    this.l = config;
                }
            } catch (Throwable e) {
            }

            try {
                if (this.c != null) {
                    JSONObject ext = net.evlara.android.b.b.b.b.a(json, "", (JSONObject) null);

                    if (ext != null) {
                        this.d = this.c.a(ext, this.d);
                    }
                }
            } catch (Throwable e) {
            }

            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    public long b() {
        return this.n;
    }

    public void b(long timestamp) {
        this.h = timestamp;
    }

    public void b(String sign) {
        if (sign != null) {
            sign = sign.trim();
            if (sign.length() == 0) {
                sign = null;
            }
        }

        this.o = sign;
    }

    public void b(boolean pending) {
        this.f = pending;
    }

    public String c() {
        return this.p;
    }

    public void c(String remark) {
        this.p = remark;
    }

    public String d() {
        return this.m;
    }

    public void d(String name) {
        this.m = name;
    }

    public String e() {
        return this.a_4;
    }

    public void e(String token) {
        this.e_3 = token;
    }

    public void f(String url) {
        this.i = url;
    }

    public boolean f() {
        return this.k;
    }

    public String g() {
        return this.e_3;
    }

    public String h() {
        return this.i;
    }

    public boolean i() {
        return this.f;
    }

    public c j() {
        return this.d;
    }

    public net.evlara.android.b.a.e.g.b k() {
        return this.l;
    }

    @Override
    public String l() {
        JSONObject json = new JSONObject();
        String jsonString = null;

        try {
            json.put("", net.evlara.android.b.c.a.a.a(this.a_4, ""));
            if (this.o != null) {
                json.put("", net.evlara.android.b.c.a.a.a(this.o, ""));
            }
            if (this.e_3 != null) {
                json.put("", net.evlara.android.b.c.a.a.a(this.e_3, ""));
            }
            if (this.g_3 != null) {
                json.put("", this.g_3);
            }
            json.put("", this.f);
            json.put("", this.h);
            if (this.d != null) {
                try {
                    JSONObject ext = this.d.a();
                    if (ext != null) {
                        json.put("", ext);
                    }
                } catch (Throwable e) {
                }
            }
            if (this.l != null && this.l.f()) {
                try {
                    json.put("", this.l.a());
                    json.put("", this.l.b());
                    json.put("", this.l.c());
                    json.put("", this.l.d());
                    json.put("", this.l.e());
                } catch (Throwable e) {
                }
            }
            json.put("", this.k);
            json.put("", this.m);
            json.put("", this.n);
            if (this.i != null) {
                json.put("", this.i);
            }
            json.put("", this.p);
            jsonString = json.toString();
        } catch (Throwable e) {
        }
        return jsonString;
    }

    @Override
    public long m() {
        return this.j;
    }

    @Override
    public String n() {
        return this.b_3;
    }
}
