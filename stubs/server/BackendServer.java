/*
 * Stand-in for the app's backend (the API of api2/Api.java) and for the offer-wall partners
 * config file (/binary/aconfig.json). A small in-memory server on 127.0.0.1 that computes its
 * answers from the requests and the seed data in stubs/server/seed.json; SMS codes are printed.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * An HTTP server that keeps all customers, sessions, devices, tickets and uploaded files in
 * memory. It answers each API path with a JSON envelope computed from that state and the seed
 * data. Requests are parsed outside the lock, then every route runs holding this object's monitor,
 * so routes change the shared maps and lists one at a time; smsCode and file take the same
 * monitor. Nothing is written to disk, so each start begins again from the seed.
 */
public class BackendServer {

    private static final String SEED = "stubs/server/seed.json";
    /**
     * Paths that may be called without a customer session if the bearer token equals the seed's
     * appToken; on them the request's customer may be null.
     */
    private static final List<String> OPEN_PATHS = Arrays.asList(
            "/create/customer", "/createOrUpdate/device", "/create/errorReport", "/create/guid");
    /**
     * Customers in these countries get the seed's "ru" registration bonus block; customers
     * anywhere else get the "us" block.
     */
    private static final List<String> MAIN_COUNTRIES = Arrays.asList("RU", "KZ", "UA", "BY");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /**
     * Matched against the whole phone after normPhone: an optional plus and 10 to 15 digits, so
     * "+79001234567" passes and "12345" fails.
     */
    private static final Pattern PHONE = Pattern.compile("\\+?\\d{10,15}");

    /**
     * One endpoint: it returns the data of a successful envelope, with null standing for an empty
     * object, or throws Fail to produce an error envelope.
     */
    interface Route {
        Object handle(Req r) throws Fail;
    }

    /**
     * One parsed request. Query, form and multipart text fields all land in params, and file parts
     * go to files as {bytes, content type}. customer is the session's owner, or null on an open
     * path.
     */
    static class Req {
        String path, token;
        Customer customer;
        Map<String, String> params = new HashMap<>();
        Map<String, Object[]> files = new HashMap<>();

        /**
         * A missing key reads as the empty string and values are trimmed, so routes can call
         * isEmpty or equals without null checks.
         */
        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        /**
         * Gives def both for a missing key and for text that is not a whole int, e.g. "", "1.5" or
         * a number beyond the int range.
         */
        int num(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /**
     * A reported error: code and localized come from the seed's errors entry for key, and key
     * itself is sent as error_text.
     */
    static class Fail extends Exception {
        final int code;
        final String key, localized;

        Fail(int code, String key, String localized) {
            super(key);
            this.code = code;
            this.key = key;
            this.localized = localized;
        }
    }

    /**
     * actionIn sums task rewards, roulette prizes, daily bonuses and the referral bonus; partnerIn
     * sums what referred customers earned this one; out is what payouts took. done counts
     * completed tasks, moves unspent roulette spins, won all roulette prizes, and streak the daily
     * bonus run. task maps a campaign id to Install, Open or Done, and an absent id counts as New.
     * Each partnerIncome entry is {seconds, coins}.
     */
    static class Customer {
        int id, actionIn, partnerIn, out, done, moves, won, streak;
        /**
         * pendingPhone holds an unconfirmed number until its SMS code is confirmed; lang is en
         * until a locale is applied.
         */
        String name, email, phone, pendingPhone, smsCode, fb, vk, gp, promo, bonusDay, country, lang = "en";
        /**
         * referrer is set once by a promo code; mergeTarget is a pending merge that a confirmed
         * SMS code completes.
         */
        Customer referrer, mergeTarget;
        /**
         * Both times are in seconds, as from now().
         */
        long referredAt, createdAt = now();
        boolean promoSkipped;
        Map<String, String> task = new HashMap<>();
        List<Map<String, Object>> history = new ArrayList<>(), payouts = new ArrayList<>();
        List<long[]> partnerIncome = new ArrayList<>();
    }

    /**
     * A support ticket; items are its messages, each a map that closing marks closed.
     */
    static class Ticket {
        long id;
        Customer owner;
        String status = "new";
        List<Map<String, Object>> items = new ArrayList<>();
    }

    private final int port;
    /**
     * serializeNulls keeps null fields such as avatar in the output instead of dropping them.
     * disableHtmlEscaping leaves characters such as = and & in URLs unescaped.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    /**
     * Filled once by the constructor and only read afterwards.
     */
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private String base;
    private JsonObject seed;

    /**
     * Customers are only ever appended, so a customer's id, which is its list position plus one,
     * stays fixed.
     */
    private final List<Customer> customers = new ArrayList<>();
    /**
     * Session token to customer; tokens are never removed, and moveTo repoints them when accounts
     * merge.
     */
    private final Map<String, Customer> tokens = new HashMap<>();
    /**
     * Device id (udidLight) to its customer; the first binding wins and only moveTo changes it.
     */
    private final Map<String, Customer> deviceOwner = new HashMap<>();
    /**
     * Device id to the last parameters sent for it, plus the "id" assigned when the device was
     * first seen.
     */
    private final Map<String, Map<String, String>> devices = new HashMap<>();
    /**
     * Normalized phone to the last code sent to it, read by smsCode.
     */
    private final Map<String, String> smsByPhone = new HashMap<>();
    /**
     * Campaign id to how many customers completed it, counted across all customers; it lowers
     * install_left.
     */
    private final Map<String, Integer> completions = new HashMap<>();
    private final List<Ticket> tickets = new ArrayList<>();
    /**
     * Uploaded screenshots as {bytes, content type}; the list index is the id in /files/ URLs.
     */
    private final List<Object[]> files = new ArrayList<>();
    /**
     * Last payout number handed out, shared by all customers.
     */
    private int payoutSeq;

    public BackendServer(int port) {
        this.port = port;
        routes();
    }

    public static void main(String[] args) {
        // Port 0 lets the system pick a free port, which start then reports through base.
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Backend stand-in listening on " + server.base);
    }

    /**
     * Must run before getPort, stop or any request. It creates the server, then builds base from
     * the real port. Only after that does it parse the seed with each "{base}" replaced, so seed
     * URLs point back at this server. An I/O failure reading the seed or binding the port becomes
     * an IllegalStateException. SEED is resolved against the working directory.
     */
    public void start() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            base = "http://127.0.0.1:" + getPort();
            seed = new JsonParser().parse(text.replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Seed customers get ids and promo codes from newCustomer, and then the seed's values
        // replace those fields. They get no device or token, so they are only reached through
        // phone, social or promo lookups.
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject o = e.getAsJsonObject();
            Customer c = newCustomer();
            c.name = str(o, "name");
            c.phone = str(o, "phone");
            c.fb = str(o, "facebookToken");
            c.promo = str(o, "promoCode");
            c.country = str(o, "country");
            c.lang = str(o, "lang");
        }
        // One context on "/" receives every path; serve does the routing.
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    public void stop() {
        // Stops at once without waiting for exchanges in progress.
        http.stop(0);
    }

    public int getPort() {
        // Reads the bound port, so with port 0 it gives the one the system chose.
        return http.getAddress().getPort();
    }

    /**
     * The last code sent to this phone, after the same normalization the server uses, or null; it
     * lets a test read a code without the console.
     */
    public synchronized String smsCode(String phone) {
        return smsByPhone.get(normPhone(phone));
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        // The config, image and file paths are handled before api, so they need no token and
        // return no envelope.
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=UTF-8";
        try {
            if (path.equals("/binary/aconfig.json")) {
                out = gson.toJson(seed.get("partners")).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/img/")) {
                // Gives each path a fixed colour. The 0xBFBFBF mask clears bit 6 of each channel
                // and the OR with 0x404040 sets it. Each channel therefore falls in 64–127 or
                // 192–255, so the image is never near black.
                out = png(0x404040 | (path.hashCode() & 0xBFBFBF));
                type = "image/png";
            } else if (path.startsWith("/files/")) {
                // The part after "/files/" must be a list index, e.g. "/files/0" is the first
                // upload.
                Object[] f = file(path.substring(7));
                if (f == null) {
                    // An unknown file id gets the only non-200 answer: a 404 with no body.
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                out = (byte[]) f[0];
                type = (String) f[1];
            } else {
                out = api(ex, path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            // Runtime failures on any path, including a missing seed entry, still answer HTTP 200,
            // with error 500 and the exception text in the envelope.
            e.printStackTrace();
            out = gson.toJson(envelope(500, "ERROR_INTERNAL", String.valueOf(e), null))
                    .getBytes(StandardCharsets.UTF_8);
        }
        send(ex, 200, type, out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange there is no body; 0 would mean a chunked body of
        // unknown length.
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /**
     * Synchronized because files grows inside api's locked section, while serve calls this outside
     * it.
     */
    private synchronized Object[] file(String id) {
        try {
            int i = Integer.parseInt(id);
            return i >= 0 && i < files.size() ? files.get(i) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Parses everything before taking the lock, then runs the route under it. Query fields are
     * read first and body fields after, so a body field replaces a query field of the same name. A
     * missing Authorization header reads as "null" through String.valueOf and gives an empty
     * token.
     */
    private String api(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.path = path;
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/")) {
            multipart(body, ct, r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        r.token = auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        synchronized (this) {
            try {
                Route route = routes.get(path);
                // An unknown path gets the seed's NOT_FOUND error inside an HTTP 200 answer, not
                // an HTTP 404.
                if (route == null) throw fail("NOT_FOUND", null);
                r.customer = tokens.get(r.token);
                // A request passes with a known session token, or on an open path with the seed's
                // appToken. On an open path a valid session token also works and sets the
                // customer.
                if (r.customer == null && !(OPEN_PATHS.contains(path) && r.token.equals(str(seed, "appToken")))) {
                    throw fail("ERROR_TOKEN_INVALID_GRANT", null);
                }
                Object data = route.handle(r);
                // A route's null becomes an empty object, so data is always present on success.
                return gson.toJson(envelope(0, null, null, data == null ? new HashMap<>() : data));
            } catch (Fail f) {
                return gson.toJson(envelope(f.code, f.key, f.localized, null));
            }
        }
    }

    /**
     * success is true only for error 0; the map keeps this field order in the JSON.
     */
    private static Map<String, Object> envelope(int error, String text, String localized, Object data) {
        return m("success", error == 0, "error", error, "error_text", text,
                "error_text_localized", localized, "data", data);
    }

    /**
     * Splits on &, URL-decodes key and value (so + becomes a space), and skips pairs with no = or
     * an empty key. A later duplicate replaces an earlier one.
     */
    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart/form-data body: text parts go to the params, parts with a filename to files. */
    private static void multipart(byte[] body, String ct, Req r) {
        // The boundary may be quoted in the header, and each delimiter in the body is the boundary
        // with two leading hyphens. Bytes are handled as ISO-8859-1 so each byte matches itself.
        byte[] boundary = ("--" + group(ct, "boundary=\"?([^\";]+)")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        // A '-' right after a boundary marks the closing "--boundary--" and ends the loop; a tail
        // too short to hold CRLF ends it too.
        while (at >= 0 && at + boundary.length + 2 <= body.length && body[at + boundary.length] != '-') {
            // Skips the CRLF after the boundary line.
            int headStart = at + boundary.length + 2;
            int headEnd = indexOf(body, blank, headStart);
            int next = headEnd < 0 ? -1 : indexOf(body, boundary, headEnd + 4);
            // A part with no header end or no following boundary is dropped, along with everything
            // after it.
            if (next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            // next - 2 leaves out the CRLF before the next boundary, so a text value "abc" comes
            // out as exactly three bytes.
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            // The leading ; or space keeps filename="..." from being taken as the name.
            String name = group(head, "[; ]name=\"([^\"]*)\"");
            if (head.contains("filename=")) {
                // A file part without its own Content-Type gets "" as its type.
                r.files.put(name, new Object[]{value, group(head, "(?i)content-type:\\s*([^\\s;]+)")});
            } else {
                r.params.put(name, new String(value, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        // Plain byte-by-byte search. A negative start counts as 0, and -1 means not found, which
        // is also the answer when what is longer than data.
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        // The first capture group of the first match, or "" when nothing matches.
        return m.find() ? m.group(1) : "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read gives -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A 48x48 PNG of one colour. */
    static byte[] png(int rgb) {
        // Builds a minimal PNG by hand. Each of the 48 rows is a filter byte of 0, meaning no
        // filter, followed by 48 RGB triples. raw therefore holds 48 × 145 = 6960 bytes before
        // compression.
        int size = 48;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int at = y * (1 + size * 3) + 1 + x * 3;
                // The byte cast keeps only the low byte of each shift, giving the red, green and
                // blue channels of rgb.
                raw[at] = (byte) (rgb >> 16);
                raw[at + 1] = (byte) (rgb >> 8);
                raw[at + 2] = (byte) rgb;
            }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            // PNG image data is a zlib stream, which is what DeflaterOutputStream writes by
            // default.
            DeflaterOutputStream d = new DeflaterOutputStream(z);
            d.write(raw);
            d.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The fixed eight-byte signature that starts every PNG file.
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(size);
            h.writeInt(size);
            // Bit depth 8 and colour type 2 (RGB without alpha), then compression, filter and
            // interlace methods 0, as the PNG header requires after width and height.
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes one PNG chunk: data length, type, data, then a CRC-32 over type and data. The int
     * cast keeps the low 32 bits of the CRC.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Takes alternating keys and values; keys must be strings, and the LinkedHashMap keeps
        // their order in the JSON. For example, m("a", 1, "b", null) gives {"a":1,"b":null}. An
        // odd argument count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static long now() {
        // Unix time in whole seconds, the unit of every timestamp the server sends.
        return System.currentTimeMillis() / 1000;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key and JSON null both give null.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key and JSON null both give 0.
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private Fail fail(String key, Customer c) {
        // The key must name an entry under the seed's errors; that entry supplies the numeric code
        // and the per-language texts.
        JsonObject e = seed.getAsJsonObject("errors").getAsJsonObject(key);
        return new Fail(num(e, "code"), key, local(e, c));
    }

    /** The text of an {en, ru} object in the customer's language. */
    private static String local(JsonObject texts, Customer c) {
        // Falls back to the en text when there is no customer or the object has no text in their
        // language.
        String lang = c != null && texts.has(c.lang) ? c.lang : "en";
        return str(texts, lang);
    }

    private Customer newCustomer() {
        Customer c = new Customer();
        // Ids start at 1 and follow creation order.
        c.id = customers.size() + 1;
        // Letters and digits without I, O, 0 and 1; six picks from 32 give about 1.07 billion
        // possible codes.
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        while (code.length() < 6) code.append(letters.charAt(random.nextInt(letters.length())));
        c.promo = code.toString();
        customers.add(c);
        return c;
    }

    private static String normPhone(String phone) {
        // Removes whitespace, parentheses and hyphens, so "+7 (900) 123-45-67" becomes
        // "+79001234567"; null gives "".
        return phone == null ? "" : phone.replaceAll("[\\s()-]", "");
    }

    private void sendSms(Customer c, String phone) {
        // A zero-padded four-digit code, e.g. 42 becomes "0042"; it replaces the customer's
        // previous code.
        c.smsCode = String.format("%04d", random.nextInt(10000));
        smsByPhone.put(phone, c.smsCode);
        // The code is only printed to the console.
        System.out.println("[backend] SMS to " + phone + ": code " + c.smsCode);
    }

    private Customer byPhone(String phone) {
        // Compares exact strings, so callers pass a normalized number; the first match wins.
        for (Customer c : customers) if (phone.equals(c.phone)) return c;
        return null;
    }

    private Customer bySocial(String key, String token) {
        for (Customer c : customers) {
            // Any key other than facebookToken and vkAccessToken is checked against the gp field.
            String linked = key.equals("facebookToken") ? c.fb : key.equals("vkAccessToken") ? c.vk : c.gp;
            if (token.equals(linked)) return c;
        }
        return null;
    }

    private Customer byPromo(String code) {
        // Case-insensitive, so "abc123" finds "ABC123".
        for (Customer c : customers) if (c.promo.equalsIgnoreCase(code)) return c;
        return null;
    }

    private static void applyLocale(Customer c, String locale) {
        // Needs exactly a language and a non-empty region. "ru_RU" or "ru-RU" sets lang "ru" and
        // country "RU", while "en", "en_" or "zh_Hant_TW" change nothing.
        String[] parts = locale == null ? new String[0] : locale.split("[-_]");
        if (parts.length == 2 && !parts[1].isEmpty()) {
            c.lang = parts[0].toLowerCase();
            c.country = parts[1].toUpperCase();
        }
    }

    private static String country(Customer c) {
        // A customer without a country counts as RU everywhere, including campaign filtering and
        // the bonus block.
        return c.country == null || c.country.isEmpty() ? "RU" : c.country;
    }

    /** This customer's devices and sessions now belong to the other one. */
    private void moveTo(Customer from, Customer to) {
        // Every device and session of from now acts for to. from's balances, history and tasks
        // stay with from, and to takes from's country and language.
        for (Map.Entry<String, Customer> e : deviceOwner.entrySet()) if (e.getValue() == from) e.setValue(to);
        for (Map.Entry<String, Customer> e : tokens.entrySet()) if (e.getValue() == from) e.setValue(to);
        to.country = from.country;
        to.lang = from.lang;
        // Clearing the pending merge keeps status from reporting RequestedMerge for the old
        // account.
        from.mergeTarget = null;
    }

    private String status(Customer c) {
        // A pending merge outranks everything else. Otherwise any completed task or any linked
        // name, email, phone or social token makes the customer Active; an unconfirmed
        // pendingPhone does not count.
        if (c.mergeTarget != null) return "RequestedMerge";
        boolean known = c.done > 0 || c.name != null || c.email != null || c.phone != null
                || c.fb != null || c.vk != null || c.gp != null;
        return known ? "Active" : "New";
    }

    private static int balance(Customer c) {
        // Example: actionIn 120, partnerIn 30 and out 100 give 50.
        return c.actionIn + c.partnerIn - c.out;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        // Returns the seed's own objects, not copies, so callers must deepCopy one before changing
        // it, as the campaign list does.
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static boolean has(JsonObject o, String arrayKey, String value) {
        // The array must exist on o; its elements are compared as strings.
        for (JsonElement e : o.getAsJsonArray(arrayKey)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private JsonObject campaign(String key, String value) {
        // The first seed campaign whose field key equals value, or null.
        for (JsonObject o : list("campaigns")) if (value.equals(str(o, key))) return o;
        return null;
    }

    private static <T> List<T> page(List<T> all, Req r) {
        // offset is clamped into 0..size and a negative limit counts as 0. The sum runs in long so
        // a limit near Integer.MAX_VALUE cannot overflow. With 5 items, offset 3 and limit 10, the
        // result holds items 3 and 4. The copy detaches the result from the source list.
        int from = Math.min(Math.max(r.num("offset", 0), 0), all.size());
        int limit = Math.max(r.num("limit", all.size()), 0);
        return new ArrayList<>(all.subList(from, (int) Math.min((long) from + limit, all.size())));
    }

    private Object user(Customer c) {
        List<JsonObject> levels = list("levels");
        int cur = 0;
        // Picks the last level whose install threshold the customer has reached, which relies on
        // the seed listing levels in ascending order.
        for (int i = 0; i < levels.size(); i++) if (c.done >= num(levels.get(i), "installs")) cur = i;
        JsonObject l = levels.get(cur), n = cur + 1 < levels.size() ? levels.get(cur + 1) : null;
        // Example with thresholds 0, 5 and 20 and done 7: the current level is the second and the
        // next is the third. That leaves 13 installs, and percent is 100 × 2 / 15 = 13 after
        // integer division. On the top level next is null and left is 0.
        int left = n == null ? 0 : num(n, "installs") - c.done;
        Object current = m("levelNumber", num(l, "levelNumber"), "installCount", c.done,
                "bonusPercent", num(l, "bonusPercent"), "installLeftCount", left, "name", str(l, "name"),
                "bonus", num(l, "bonus"), "level", num(l, "levelNumber"), "installs", num(l, "installs"));
        Object next = n == null ? null : m("levelNumber", num(n, "levelNumber"), "installCount", num(n, "installs"),
                "bonusPercent", num(n, "bonusPercent"), "installLeftCount", left, "name", str(n, "name"),
                "percent", 100 * (c.done - num(l, "installs")) / (num(n, "installs") - num(l, "installs")),
                "lostInsalls", left);
        // Some values go out under more than one name, e.g. geo and country, gameInstalls and
        // tasksInstalls. id and gameInstalls are sent as strings.
        return m("id", String.valueOf(c.id), "facebookUid", socialId("fb", c.fb), "name", c.name,
                "email", c.email, "phone", c.phone, "geo", country(c), "gameInstalls", String.valueOf(c.done),
                "partnerPromoCode", c.promo, "partnerPromoLink", base + "/r/" + c.promo,
                "googlePlusAuthenticateCode", c.gp, "vkAccessToken", c.vk, "avatar", null,
                "vk_id", socialId("vk", c.vk), "fb_id", socialId("fb", c.fb), "gp_id", socialId("gp", c.gp),
                "status", status(c), "country", country(c),
                "account", m("balanceActionIn", c.actionIn, "balancePartnerIn", c.partnerIn, "balanceOut", c.out),
                "balance", balance(c), "tasksInstalls", c.done, "isActivated", c.done > 0,
                "needActivation", false, "isPayoutBlocked", false, "subscribe", false,
                "currentLevel", current, "nextLevel", next, "createdAt", c.createdAt);
    }

    private static String socialId(String kind, String token) {
        // Derives an id from the token: the kind followed by the hex hash of the token, so the
        // same token always gives the same id; no token gives null.
        return token == null ? null : kind + Integer.toHexString(token.hashCode());
    }

    /**
     * Only direct referrals count: registrations by referredAt, and partner income entries whose
     * seconds lie in from..to, both ends included. The parent's registration bonus is not logged
     * in partnerIncome, so it is absent from moneyForInstall.
     */
    private Object level(Customer c, long from, long to) {
        int regs = 0, installs = 0, money = 0;
        for (Customer x : customers) if (x.referrer == c && x.referredAt >= from && x.referredAt <= to) regs++;
        for (long[] e : c.partnerIncome) {
            if (e[0] >= from && e[0] <= to) {
                installs++;
                money += e[1];
            }
        }
        return m("customerRegistrationCount", regs, "installCount", installs, "moneyForInstall", money);
    }

    private JsonObject registrationBonus(Customer c) {
        JsonObject android = seed.getAsJsonObject("partnerProgram").getAsJsonObject("registration_bonus")
                .getAsJsonObject("android");
        // Customers without a country also get the "ru" block, since country() treats them as RU.
        return android.getAsJsonObject(MAIN_COUNTRIES.contains(country(c)) ? "ru" : "us");
    }

    private Customer promoOwner(Customer c, String code) {
        Customer owner = byPromo(code);
        // Null when the code is unknown, is the customer's own, or the customer already has a
        // referrer, so a code applies once per customer.
        return owner == null || owner == c || c.referrer != null ? null : owner;
    }

    private Map<String, Object> ticketJson(Ticket t) {
        return m("id", t.id, "status", t.status, "items", t.items);
    }

    private Ticket ticket(Req r) throws Fail {
        // Only the owner's tickets are found; another customer's ticket id answers
        // TICKET_NOT_FOUND.
        for (Ticket t : tickets) if (String.valueOf(t.id).equals(r.get("ticketId")) && t.owner == r.customer) return t;
        throw fail("TICKET_NOT_FOUND", r.customer);
    }

    private Object record(Req r) {
        // Prints the path and params and returns null, which becomes an empty data object.
        System.out.println("[backend] " + r.path + " " + r.params);
        return null;
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // One customer per device id: a repeat call for the same udidLight returns a fresh token
        // for the same customer, and earlier tokens stay valid. A missing udidLight is keyed as
        // "", so all such calls share one customer. A new customer takes the locale the device
        // sent earlier, if any.
        routes.put("/create/customer", r -> {
            Customer c = deviceOwner.get(r.get("udidLight"));
            if (c == null) {
                c = newCustomer();
                deviceOwner.put(r.get("udidLight"), c);
                Map<String, String> device = devices.get(r.get("udidLight"));
                if (device != null) applyLocale(c, device.get("locale"));
            }
            // Two random longs in hex without padding, so a token has up to 32 characters.
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            tokens.put(token, c);
            return m("access_token", token);
        });
        // Requires idfa. A device keeps its id across updates, and a new device gets the map size
        // plus one.
        routes.put("/createOrUpdate/device", r -> {
            if (r.get("idfa").isEmpty()) throw fail("NO_IDFA", r.customer);
            // All sent parameters are kept, replacing the previous set.
            Map<String, String> device = new HashMap<>(r.params);
            Map<String, String> old = devices.get(r.get("udidLight"));
            device.put("id", old != null ? old.get("id") : String.valueOf(devices.size() + 1));
            devices.put(r.get("udidLight"), device);
            // The first customer to register the device owns it; later callers do not take it
            // over.
            if (r.customer != null && !deviceOwner.containsKey(r.get("udidLight"))) deviceOwner.put(r.get("udidLight"), r.customer);
            Customer owner = deviceOwner.get(r.get("udidLight"));
            // The locale is applied to the device's owner on every update, so it can change lang
            // and country.
            if (owner != null) applyLocale(owner, r.get("locale"));
            return m("device", m("id", Long.parseLong(device.get("id")), "isCustomer", owner != null));
        });
        routes.put("/get/profile", r -> user(r.customer));
        // Only the first present field is handled, in the order name, email, phone, social token,
        // so one call changes one thing.
        routes.put("/update/customer", r -> {
            Customer c = r.customer;
            if (r.params.containsKey("name")) {
                c.name = r.get("name");
            } else if (r.params.containsKey("email")) {
                if (!EMAIL.matcher(r.get("email")).matches()) throw fail("EMAIL_INVALID", c);
                c.email = r.get("email");
            } else if (r.params.containsKey("phone")) {
                // The phone is only stored as pending and an SMS code sent; confirmPhone moves it
                // into phone. This also drops any pending merge.
                String phone = normPhone(r.get("phone"));
                if (!PHONE.matcher(phone).matches()) throw fail("PHONE_INVALID", c);
                Customer other = byPhone(phone);
                if (other != null && other != c) throw fail("PHONE_LINKED", c);
                c.pendingPhone = phone;
                c.mergeTarget = null;
                sendSms(c, phone);
            } else {
                // Links the first social key present, provided no other customer holds that token.
                for (String key : Arrays.asList("facebookToken", "vkAccessToken", "googleAuthenticateCode")) {
                    if (!r.params.containsKey(key)) continue;
                    Customer other = bySocial(key, r.get(key));
                    if (other != null && other != c) throw fail("SOCIAL_LINKED", c);
                    if (key.equals("facebookToken")) c.fb = r.get(key);
                    else if (key.equals("vkAccessToken")) c.vk = r.get(key);
                    else c.gp = r.get(key);
                    return null;
                }
                // None of the known fields was sent.
                throw fail("PARAM_MISSING", c);
            }
            return null;
        });
        // A wrong code answers phoneConfirm false and keeps the code for another try. A right code
        // clears it and then either completes a pending merge, reporting the target's status, or
        // turns pendingPhone into phone.
        routes.put("/create/confirmPhone", r -> {
            Customer c = r.customer;
            if (c.smsCode == null) throw fail("NO_SMS_SENT", c);
            boolean ok = c.smsCode.equals(r.get("smsCode"));
            if (ok) {
                c.smsCode = null;
                if (c.mergeTarget != null) {
                    Customer target = c.mergeTarget;
                    moveTo(c, target);
                    c = target;
                } else {
                    c.phone = c.pendingPhone;
                    c.pendingPhone = null;
                }
            }
            return m("phoneConfirm", ok, "status", status(c));
        });
        // With a phone, the merge waits for the SMS code sent to that number; with facebookToken
        // it happens at once. Either way, the other customer must exist and differ from the
        // caller.
        routes.put("/create/mergeRequest", r -> {
            if (r.params.containsKey("phone")) {
                String phone = normPhone(r.get("phone"));
                Customer other = byPhone(phone);
                if (other == null || other == r.customer) throw fail("MERGE_NOT_FOUND", r.customer);
                r.customer.mergeTarget = other;
                sendSms(r.customer, phone);
                return null;
            }
            Customer other = bySocial("facebookToken", r.get("facebookToken"));
            if (other == null || other == r.customer) throw fail("MERGE_NOT_FOUND", r.customer);
            moveTo(r.customer, other);
            return null;
        });
        routes.put("/update/skipPromoCode", r -> {
            r.customer.promoSkipped = true;
            return null;
        });
        // Hides campaigns not served in the customer's country, those the customer has Done, and
        // those with no installs left. Example: installs_count 100 with 3 completions gives
        // install_left 97. Each entry is a copy without countries and review, plus install_left
        // and userStatus.
        routes.put("/get/campaignList", r -> {
            String country = country(r.customer);
            if (!has(seed, "countries", country)) throw fail("COUNTRY_NOT_SERVED", r.customer);
            List<JsonObject> apps = new ArrayList<>();
            for (JsonObject o : list("campaigns")) {
                String id = str(o, "id");
                int left = num(o, "installs_count") - (completions.containsKey(id) ? completions.get(id) : 0);
                String status = r.customer.task.containsKey(id) ? r.customer.task.get(id) : "New";
                if (!has(o, "countries", country) || status.equals("Done") || left <= 0) continue;
                JsonObject app = o.deepCopy();
                app.remove("countries");
                app.remove("review");
                app.addProperty("install_left", left);
                app.addProperty("userStatus", status);
                apps.add(app);
            }
            return m("countryCode", country, "apps", apps);
        });
        routes.put("/create/noticeInstall", r -> {
            // A JSON array of package names; an empty parameter parses to null and changes
            // nothing.
            List<?> installed = gson.fromJson(r.get("applicationPackageNameList"), List.class);
            for (JsonObject o : list("campaigns")) {
                // Only campaigns the customer has not started move to Install, so Open and Done
                // are never set back.
                if (installed != null && installed.contains(str(o, "packageName")) && !r.customer.task.containsKey(str(o, "id"))) {
                    r.customer.task.put(str(o, "id"), "Install");
                }
            }
            return null;
        });
        routes.put("/create/noticeOpen", r -> {
            JsonObject o = campaign("packageName", r.get("processName"));
            // Only an installed task can become Open, matched by process name against package
            // name.
            if (o != null && "Install".equals(r.customer.task.get(str(o, "id")))) r.customer.task.put(str(o, "id"), "Open");
            return null;
        });
        // The last step of a task. It requires Open, then credits cost, counts the task, grants
        // one roulette spin and bumps the global completion count. The history entry goes first,
        // so the list is newest first.
        routes.put("/create/noticeRequestMoney", r -> {
            Customer c = r.customer;
            JsonObject o = campaign("context", r.get("context"));
            if (o == null) throw fail("CAMPAIGN_NOT_FOUND", c);
            String id = str(o, "id");
            if (!"Open".equals(c.task.get(id))) throw fail("TASK_NOT_OPENED", c);
            int cost = num(o, "cost");
            c.task.put(id, "Done");
            c.actionIn += cost;
            c.done++;
            c.moves++;
            completions.put(id, (completions.containsKey(id) ? completions.get(id) : 0) + 1);
            c.history.add(0, m("status", "Completed", "rejectReason", null, "name", str(o, "name"),
                    "icon", str(o, "icon"), "coins", cost, "created", now()));
            if (c.referrer != null) {
                // The direct referrer gets percent_level1 of cost, rounded down: at 10 percent,
                // cost 50 gives 5 and cost 5 gives 0. The entry is logged with its time for the
                // partner report.
                int income = cost * num(seed.getAsJsonObject("partnerProgram"), "percent_level1") / 100;
                c.referrer.partnerIn += income;
                c.referrer.partnerIncome.add(new long[]{now(), income});
            }
            return null;
        });
        routes.put("/get/campaignHistoryList", r ->
                m("tasks_history", page(r.customer.history, r), "tasks_total", r.customer.history.size()));
        routes.put("/get/review", r -> {
            JsonObject o = campaign("id", r.get("campaignId"));
            if (o == null) throw fail("CAMPAIGN_NOT_FOUND", r.customer);
            // The review is only available here, since the campaign list strips it.
            return m("text", str(o, "review"));
        });
        routes.put("/get/roulette", r -> m("roulette_overall_win_amount", r.customer.won,
                "roulette_move_count", r.customer.moves, "roulette_sector_prize", seed.getAsJsonObject("roulette").get("sectors")));
        routes.put("/get/rouletteSpin", r -> {
            Customer c = r.customer;
            if (c.moves <= 0) throw fail("NO_ROULETTE_MOVES", c);
            JsonArray sectors = seed.getAsJsonObject("roulette").getAsJsonArray("sectors");
            // Every sector is equally likely; sector is 0-based here and reported 1-based.
            int sector = random.nextInt(sectors.size());
            int prize;
            try {
                // A sector whose text is not an integer pays 0 and reports lose; the spin is used
                // either way.
                prize = Integer.parseInt(sectors.get(sector).getAsString());
            } catch (NumberFormatException e) {
                prize = 0;
            }
            c.moves--;
            c.won += prize;
            c.actionIn += prize;
            return m("sector", sector + 1, "prize", prize, "roulette_overall_win_amount", c.won,
                    "roulette_move_count", c.moves, "win_condition", prize > 0 ? "win" : "lose");
        });
        // Pays once per calendar day of the server: the first call credits bonusCoins and grants
        // spins equal to the streak. On consecutive days the streak grows by one up to
        // maxMoveDays, and after a gap it restarts at 1. With maxMoveDays 3, days one to four
        // grant 1, 2, 3 and 3 spins.
        routes.put("/get/bonus", r -> {
            Customer c = r.customer;
            JsonObject s = seed.getAsJsonObject("roulette");
            String today = LocalDate.now().toString();
            // A second call on the same day changes nothing and reports zeros.
            if (today.equals(c.bonusDay)) {
                return m("is_daily_bonus", false, "daily_bonus_text", str(s, "bonusText"), "daily_bonus_coins", "0",
                        "roulette_move_amount", 0, "roulette_max_move", 0);
            }
            // ISO dates compare as strings, so this matches only when the last bonus was claimed
            // yesterday.
            boolean inRow = LocalDate.now().minusDays(1).toString().equals(c.bonusDay);
            c.streak = inRow ? Math.min(c.streak + 1, num(s, "maxMoveDays")) : 1;
            c.bonusDay = today;
            c.actionIn += num(s, "bonusCoins");
            c.moves += c.streak;
            return m("is_daily_bonus", true, "daily_bonus_text", str(s, "bonusText"),
                    "daily_bonus_coins", String.valueOf(num(s, "bonusCoins")),
                    "roulette_move_amount", c.streak, "roulette_max_move", num(s, "maxMoveDays"));
        });
        routes.put("/get/checkPromoCode", r -> m("result", promoOwner(r.customer, r.get("promoCode")) != null ? "valid" : "invalid"));
        // Binds the referrer once and pays both sides from the bonus block for the referred
        // customer's country. The referral then counts in the owner's report at referredAt.
        routes.put("/create/promoCode", r -> {
            Customer owner = promoOwner(r.customer, r.get("promoCode"));
            if (owner == null) throw fail("PROMO_INVALID", r.customer);
            JsonObject bonus = registrationBonus(r.customer);
            r.customer.referrer = owner;
            r.customer.referredAt = now();
            r.customer.actionIn += num(bonus, "childCoins");
            owner.partnerIn += num(bonus, "parentCoins");
            return null;
        });
        routes.put("/get/customerPartnerInfo", r -> {
            Object none = m("customerRegistrationCount", 0, "installCount", 0, "moneyForInstall", 0);
            // Only level1 is computed; levels 2 and 3 are always zero.
            Object all = m("level1", level(r.customer, 0, Long.MAX_VALUE), "level2", none, "level3", none);
            // A period is used only when from is sent. from and to are seconds parsed as int, and
            // a missing to means no upper limit within int range.
            Object period = r.params.containsKey("from") ? m("level1", level(r.customer, r.num("from", 0),
                    r.num("to", Integer.MAX_VALUE)), "level2", none, "level3", none) : all;
            // A copy, so the current bonus fields are not added to the seed itself.
            JsonObject program = seed.getAsJsonObject("partnerProgram").deepCopy();
            JsonObject bonus = registrationBonus(r.customer);
            program.add("currentParentBonus", bonus.get("parent"));
            program.add("currentChildBonus", bonus.get("child"));
            program.add("currentParentBonusCoins", bonus.get("parentCoins"));
            program.add("currentChildBonusCoins", bonus.get("childCoins"));
            program.add("currency", bonus.get("currency"));
            return m("reportAmount", all, "reportPeriod", period, "partnerProgram", program);
        });
        routes.put("/get/balance", r -> m("balance", balance(r.customer), "taskBalance", r.customer.actionIn,
                "partnerBalance", r.customer.partnerIn, "payoutBalance", r.customer.out));
        routes.put("/get/payoutTicketCountry", r -> {
            Map<String, Object> countries = new LinkedHashMap<>();
            // Keyed by each country's code, in seed order.
            for (JsonObject o : list("payoutCountries")) countries.put(str(o, "code"), o);
            return countries;
        });
        routes.put("/get/payoutTicketMethodList", r -> {
            List<Object> methods = new ArrayList<>();
            for (JsonObject o : list("payoutMethods")) {
                // Filters by the country parameter, not the customer's country. The unavailability
                // message is sent, localized, only for unavailable methods.
                if (!has(o, "countries", r.get("country"))) continue;
                boolean available = o.get("available").getAsBoolean();
                methods.add(m("id", str(o, "id"), "name", str(o, "name"), "iconUrl", str(o, "iconUrl"),
                        "available", available,
                        "notAvailableMessage", available ? null : local(o.getAsJsonObject("notAvailableMessage"), r.customer)));
            }
            return methods;
        });
        routes.put("/get/payoutTicketMethodItemList", r -> {
            List<JsonObject> items = new ArrayList<>();
            // With onlyPopular "true", every popular item of the country is returned whatever its
            // method; otherwise only the items of methodId.
            boolean popular = "true".equals(r.get("onlyPopular"));
            for (JsonObject o : list("payoutItems")) {
                if (str(o, "country").equals(r.get("country"))
                        && (popular ? o.get("popular").getAsBoolean() : str(o, "methodId").equals(r.get("methodId")))) {
                    items.add(o);
                }
            }
            return items;
        });
        routes.put("/create/customerPayoutTicketRequest", r -> {
            Customer c = r.customer;
            JsonObject item = null;
            // If ids repeat, the last matching item wins.
            for (JsonObject o : list("payoutItems")) if (str(o, "id").equals(r.get("payoutTicketMethodItemId"))) item = o;
            if (item == null) throw fail("PAYOUT_ITEM_NOT_FOUND", c);
            // The item names which request field carries the destination, so an item whose
            // destinationProperty is "phone" reads the phone parameter.
            String destination = r.get(str(item, "destinationProperty"));
            if (destination.isEmpty()) throw fail("DESTINATION_EMPTY", c);
            // The whole balance must cover the item's coins. The debit goes to out, so the balance
            // drops by that amount.
            if (balance(c) < num(item, "coins")) throw fail("NOT_ENOUGH_COINS", c);
            c.out += num(item, "coins");
            // Codes run PO-000001, PO-000002 and so on across all customers; each new payout goes
            // to the front of the list.
            c.payouts.add(0, m("code", String.format("PO-%06d", ++payoutSeq), "status", "New",
                    "name", str(item, "name"), "destination", destination, "coins", num(item, "coins"),
                    "iconUrl", str(item, "iconUrl"), "createdAt", now()));
            return null;
        });
        routes.put("/get/payoutList", r -> m("itemList", page(r.customer.payouts, r)));
        routes.put("/create/supportTicket", r -> {
            Ticket t;
            // Without ticketId a new ticket is opened; with one, the caller's own ticket is
            // reopened and the message added.
            if (r.get("ticketId").isEmpty()) {
                t = new Ticket();
                t.id = tickets.size() + 1;
                t.owner = r.customer;
                tickets.add(t);
            } else {
                t = ticket(r);
                t.status = "new";
            }
            String screenshot = null;
            Object[] file = r.files.get("screenshot");
            if (file != null) {
                String type = String.valueOf(file[1]);
                // A screenshot part with a wildcard or no content type is stored as image/jpeg;
                // its URL is base/files/ plus its index.
                files.add(new Object[]{file[0], type.contains("*") || type.isEmpty() ? "image/jpeg" : type});
                screenshot = base + "/files/" + (files.size() - 1);
            }
            // Message ids are the ticket id × 1000 plus the position, e.g. ticket 3's second
            // message is 3002. The long cast keeps large ticket ids from overflowing int.
            t.items.add(m("id", (long) t.id * 1000 + t.items.size() + 1, "status", "read", "isAnswer", false,
                    "text", r.get("data"), "createdAt", now(), "screenshot", screenshot));
            return ticketJson(t);
        });
        routes.put("/get/supportTicketList", r -> {
            List<Object> own = new ArrayList<>();
            for (Ticket t : tickets) if (t.owner == r.customer) own.add(ticketJson(t));
            return m("supportTickets", own);
        });
        routes.put("/create/closeSupportTicket", r -> {
            Ticket t = ticket(r);
            t.status = "closed";
            // Marks the ticket and every message closed; a later message on the ticket reopens it
            // as new.
            for (Map<String, Object> item : t.items) item.put("status", "closed");
            return m("result", 1);
        });
        // type Partner selects the seed's faqPartner; any other value selects faq.
        routes.put("/get/faqList", r -> m("faq", seed.get("Partner".equals(r.get("type")) ? "faqPartner" : "faq")));
        routes.put("/create/guid", r -> {
            record(r);
            // Echoes the sent guid back after logging.
            return m("guid", r.get("guid"));
        });
        // These routes only log their parameters and answer with empty data.
        for (String path : Arrays.asList("/create/detectVpn", "/create/errorReport", "/create/subscribe",
                "/create/socialConnect", "/get/subscribe")) {
            routes.put(path, this::record);
        }
        // Returns the seed's clientVersion unchanged.
        routes.put("/get/clientVersion", r -> seed.get("clientVersion"));
    }
}
