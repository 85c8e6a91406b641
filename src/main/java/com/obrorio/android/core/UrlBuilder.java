/*
 * Builds request URLs from a UrlConfig by filling a cached map of parameter names to strings and
 * reading from it in two ways. First, %name% tokens in the configured URL are replaced with raw
 * map values; then, for each UrlInfo the config lists, buildUrl appends the matching map entries
 * as encoded query parameters through Query. The map is built lazily from device info, the basic,
 * extended and reward configs and the loaded-video source. setConfigs and setRewardEvents drop it
 * so the next build rebuilds it, setDeviceInfo rebuilds it at once, and buildUrl refreshes ts and
 * loaded_vts on every call. Each built URL is also added to a static set shared by all instances.
 */
package com.obrorio.android.core;

import android.net.Uri;

import com.obrorio.android.configuration.UrlConfig;
import com.obrorio.android.params.BasicConfig;
import com.obrorio.android.params.CustomParamsConfig;
import com.obrorio.android.params.ExtendedParamsConfig;
import com.obrorio.android.rewards.RewardEventConfig;
import com.obrorio.android.util.ConfigUtils;
import com.obrorio.android.util.DeviceInfo;
import com.obrorio.android.util.TaskScheduler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class UrlBuilder {

    /**
     * Supplies the ids joined into loaded_vts; each element is cast to String, so the set must
     * hold only strings.
     */
    public static interface VideoIdSource {
        public Set getLoadedVideoIds();
    }

    /**
     * Splits a URL at its first '?' into a base and an existing query, then appends encoded
     * name=value pairs joined by '&' to that query.
     */
    public static final class Query {

        private final StringBuilder base = new StringBuilder();
        private final StringBuilder query = new StringBuilder();

        private com.obrorio.android.logging.Logger2 logger = com.obrorio.android.logging.Logger2.getInstance().forObject(this);

        /**
         * For example "x/p?a=1" gives base x/p and query a=1, so a later addParam("b", "2") yields
         * x/p?a=1&b=2; a null url leaves both parts empty.
         */
        public Query(String url) {
            if (url != null) {
                if (url.contains("?")) {
                    base.append(url.substring(0, url.indexOf('?')));
                    query.append(url.substring(url.indexOf('?') + 1));
                } else {
                    base.append(url);
                }
            }
        }

        /**
         * Uri.encode leaves ( ) ! ' * unescaped, so they are percent-encoded here as well; null
         * and empty input both become the empty string.
         */
        private static String encode(String toConvert) {
            if (toConvert == null || toConvert.equals("")) {
                return "";
            }
            return Uri.encode(toConvert).replace("(", "%28").replace(")", "%29").
                    replace("!", "%21").replace("'", "%27").replace("*", "%2A");
        }

        /**
         * Null and empty input give the empty string rather than null.
         */
        public static String decode(String toConvert) {
            if (toConvert == null || toConvert.equals("")) {
                return "";
            }
            return Uri.decode(toConvert);
        }

        private Query addChar(String key, char value) {
            return addParam(key, String.valueOf(value));
        }

        private Query addLong(String key, long value) {
            return addParam(key, String.valueOf(value));
        }

        private Query addBoolean(String key, boolean value) {
            base.append(value ? encode(key) : key);
            return this;
        }

        /**
         * A null value drops the pair entirely, while an empty value still yields key=; both key
         * and value are encoded, so an '=' or '&' inside them cannot split the pair.
         */
        public final Query addParam(String key, String value) {
            if (value != null) {
                key = encode(key);
                value = encode(value);
                if (query.length() > 0) {
                    query.append("&");
                }
                query.append(key).append('=').append(value);
            }
            return this;
        }


        /**
         * The string is rebuilt and logged on each call, so buildUrl's two calls log the URL
         * twice.
         */
        @Override
        public final String toString() {
            String url;
            if (query.length() > 0) {
                url = base.toString() + "?" + query.toString();
            } else {
                url = base.toString();
            }

            logger.debug("URL: " + url);
            return url;
        }
    }

    /**
     * Name-to-string values shared by token replacement and the query parameters; null means the
     * next buildUrl rebuilds it. Values may be null, for example a missing gaid, and addParams
     * skips such entries.
     */
    private Map params;
    private BasicConfig basicConfig;
    private CustomParamsConfig customParams;
    private ExtendedParamsConfig extendedParams;
    private DeviceInfo deviceInfo;
    private RewardEventConfig rewardEvents;
    private VideoIdSource loadedVideos;

    /**
     * Static, so it collects the URLs built by every instance for as long as the class is loaded;
     * the code here only adds to it.
     */
    private static HashSet sentUrls = new HashSet();

    private com.obrorio.android.logging.Logger2 logger = com.obrorio.android.logging.Logger2.getInstance().forObject(this);

    private static TaskScheduler taskScheduler() {
        return TaskScheduler.getInstance();
    }

    // replaces every token enclosed in tokenCh by its value; unknown tokens stay as they are
    private static String replaceTokens(String text, Map replacements, char tokenCh) {
        StringBuffer buf = new StringBuffer();

        int i = 0;
        int n = text.length();
        String key = null;
        String sub = null;
        // With '%' and os=android, "a%os%b%x%c%" becomes "aandroidb%x%c%": os is replaced, x is
        // unknown and kept, and the last lone '%' is copied through.
        while (i < n) {
            int start = text.indexOf(tokenCh, i);
            if (start == -1) {
                buf.append(text.substring(i));
                break;
            }

            buf.append(text.substring(i, start));
            // Without a closing char, the rest of the text, opener included, is copied unchanged.
            int end = text.indexOf(tokenCh, start + 1);
            if (end == -1) {
                buf.append(text.substring(start));
                break;
            }

            key = text.substring(start + 1, end);
            sub = (String) replacements.get(key);
            if (sub == null) {
                buf.append(text.substring(start, end + 1));
                // Moving past the closing char means it can never open the next token, so in
                // "%x%y%" only x is looked up.
                i = end + 1;
                continue;
            }
            buf.append(sub);
            i = end + 1;
        }

        return buf.toString();
    }

    // each further value is put in front, so the list comes out in reverse order
    private static String joinCsv(Object values[]) {
        // Example: {1, 2, 3} gives "1", then "2,1", then "3,2,1".
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (sb.length() == 0) {
                sb.append(v);
            } else {
                sb.insert(0, ",").insert(0, v);
            }
        }
        return sb.toString();
    }

    /**
     * Parameters are appended in the order of paramNames; a name that is absent from the map or
     * mapped to null is skipped with a verbose log.
     */
    private void addParams(Query query, Map originalParams, String[] paramNames) {
        for (String key : paramNames) {
            String value = (String) originalParams.get(key);
            if (value == null) {
                logger.verbose("Unknown param " + key + ", skip");
            } else {
                query.addParam(key, value);
            }
        }
    }

    /**
     * Behaves exactly like the three-argument overload; the boolean is never read.
     */
    private void addParams(
            //this is not used for now
            Query query, Map originalParams, String[] paramNames, boolean dummyParam) {
        for (String key : paramNames) {
            String value = (String) originalParams.get(key);
            if (value == null) {
                logger.verbose("Unknown param " + key + ", skip");
            } else {
                query.addParam(key, value);
            }
        }
    }

    /**
     * Replaces the whole map, dropping any earlier ts; each section is added only when its source
     * object is set, and missing basic, extended or reward configs are logged as warnings.
     */
    private void buildBasicParams() {
        taskScheduler().checkThread();
        params = new HashMap();
        params.put("tp_base_page", "1");
        if (deviceInfo != null) {
            params.put("sdkver", deviceInfo.getSdkVersion());
            params.put("os", deviceInfo.getOs());
            params.put("os_version", deviceInfo.getOsVersion());
            params.put("ua", deviceInfo.getUserAgent());
            params.put("gaid", deviceInfo.getGaid());
            // Stored as 1 or 0; gaid itself may be null or empty, which buildUrl's DeviceIds case
            // checks.
            params.put("gaid_en", deviceInfo.isGaidEnabled() ? "1" : "0");

            int screenWidth = deviceInfo.getWidth();
            int screenHeight = deviceInfo.getHeight();

            params.put("width", "" + screenWidth);
            params.put("height", "" + screenHeight);
            params.put("appver", deviceInfo.getAppVersion());
            params.put("appvercode", deviceInfo.getAppVersionCode() + "");
            params.put("localization", deviceInfo.getLocalization());
        }
        if (basicConfig != null) {
            params.put("app_id", basicConfig.getAppId());
            params.put("sid", basicConfig.getSid());
        } else {
            logger.warn("no basic config was provided");
        }
        if (extendedParams != null) {
            taskScheduler().checkThread();
            // The gender's URL char is stored as a one-character string.
            params.put("tp_gender", String.valueOf(extendedParams.getGender().getUrlChar()));
            Integer age = extendedParams.getAge();
            if (age != null) {
                params.put("tp_age", age.intValue() + "");
            }
            Integer level = extendedParams.getLevel();
            if (level != null) {
                params.put("current_level", level + "");
            }
            params.put("payer_profile", extendedParams.getPayerProfile().getValue());
            // balance is set only when getBalances is non-empty, so the ExtendedApi case then
            // leaves it out.
            if (extendedParams.getBalances().size() > 0) {
                params.put("balance", extendedParams.getBalanceString());
            }
            Long creationTimestamp = extendedParams.getUserCreationTimestamp();
            if (creationTimestamp != null) {
                params.put("user_creation_timestamp", creationTimestamp + "");
            }
            Long[] timestamps = extendedParams.getVisitTimestamps();
            // Visit lists go through joinCsv, so timestamps {10, 20} are stored as "20,10".
            if (timestamps != null && timestamps.length > 0) {

                params.put("visit_timestamps", UrlBuilder.joinCsv(timestamps));
            }
            Integer[] lengths = extendedParams.getVisitLengths();

            if (lengths != null && lengths.length > 0) {
                params.put("visit_lengths", UrlBuilder.joinCsv(lengths));
            }

        } else {
            logger.warn("no extended params config was provided");
        }
        if (rewardEvents != null) {
            Set completions = rewardEvents.getCompletionIds();
            // completion_ids is a bracketed list in set iteration order, for example ids 5 and 7
            // give "[5,7]"; null ids are skipped and an empty set gives "[]".
            StringBuffer buf = new StringBuffer("[");
            for (Object completion : completions) {
                Long id = (Long)completion;
                if (id != null) {
                    // A length above 1 means an id already follows the opening bracket, so a comma
                    // is needed.
                    if (buf.length() > 1) {
                        buf.append(",");
                    }
                    buf.append(id);
                }
            }
            buf.append("]");
            params.put("completion_ids", buf.toString());
        } else {
            logger.warn("no reward event config was provided");
        }
        if (loadedVideos != null) {
            addLoadedVideoParams();
        }
    }

    /**
     * Puts the same keys as the extended section of buildBasicParams; extendedParams must be
     * non-null here.
     */
    private void addExtendedParams() {
        taskScheduler().checkThread();
        params.put("tp_gender", String.valueOf(extendedParams.getGender().getUrlChar()));
        Integer age = extendedParams.getAge();
        if (age != null) {
            params.put("tp_age", age.intValue() + "");
        }
        Integer level = extendedParams.getLevel();
        if (level != null) {
            params.put("current_level", level + "");
        }
        params.put("payer_profile", extendedParams.getPayerProfile().getValue());
        if (extendedParams.getBalances().size() > 0) {
            params.put("balance", extendedParams.getBalanceString());
        }
        Long creationTimestamp = extendedParams.getUserCreationTimestamp();
        if (creationTimestamp != null) {
            params.put("user_creation_timestamp", creationTimestamp + "");
        }
        Long[] timestamps = extendedParams.getVisitTimestamps();

        if (timestamps != null && timestamps.length > 0) {

            params.put("visit_timestamps", UrlBuilder.joinCsv(timestamps));
        }

        Integer[] lengths = extendedParams.getVisitLengths();
        if (lengths != null && lengths.length > 0) {

            params.put("visit_lengths", UrlBuilder.joinCsv(lengths));
        }
    }

    private void addLoadedVideoParams() {
        taskScheduler().checkThread();
        Set loadedVtRaw = loadedVideos.getLoadedVideoIds();
        StringBuilder buf = new StringBuilder();
        // Ids are joined with '-' in the set's iteration order, so a and b give "a-b"; an empty
        // set stores an empty string, which the Video case still sends as loaded_vts=.
        for (Object vt : loadedVtRaw) {
            String ts = (String) vt;
            if (buf.length() > 0) {
                buf.append("-");
            }
            buf.append(ts);
        }
        params.put("loaded_vts", buf.toString());
    }

    /**
     * Returns a shallow copy, so a caller can iterate it while later builds add to the original.
     */
    private static HashSet copySentUrls() {
        return (HashSet) sentUrls.clone();
    }

    /**
     * Puts the same keys and values as the device section of buildBasicParams; deviceInfo must be
     * non-null here.
     */
    private void addDeviceParams() {

        params.put("sdkver", deviceInfo.getSdkVersion());
        params.put("os", deviceInfo.getOs());
        params.put("os_version", deviceInfo.getOsVersion());
        params.put("ua", deviceInfo.getUserAgent());
        params.put("gaid", deviceInfo.getGaid());
        params.put("gaid_en", deviceInfo.isGaidEnabled() ? "1" : "0");

        int screenWidth = deviceInfo.getWidth();
        int screenHeight = deviceInfo.getHeight();

        params.put("width", "" + screenWidth);
        params.put("height", "" + screenHeight);
        params.put("appver", deviceInfo.getAppVersion());
        params.put("appvercode", deviceInfo.getAppVersionCode() + "");
        params.put("localization", deviceInfo.getLocalization());
    }

    public final String buildUrl(UrlConfig asset) {
        taskScheduler().checkThread();

        logger.debug("buildUrl");
        // A null map, whether after construction, setConfigs or setRewardEvents, is rebuilt in
        // full, and that rebuild already includes loaded_vts.
        if (params == null) {
            buildBasicParams();
        } else if (loadedVideos != null) {
            // Loaded videos change between builds, so they are read again for a cached map.
            addLoadedVideoParams();
        }
        // A fresh timestamp goes into the shared map on each build, before the tokens are
        // replaced, so a URL gets its own ts even though the map is cached.
        params.put("ts", ConfigUtils.nowSeconds() + "");
        String url = asset.getUrl();
        logger.debug("urlStr: " + url);
        // Tokens receive raw map values, not encoded ones, so %os% with os=android becomes
        // android; this runs before Query splits the URL, so tokens may sit in the path or in an
        // existing query.
        url = replaceTokens(url, params, '%');
        logger.debug("urlStr(replaced): " + url);
        Query query = new Query(url);

        UrlConfig.UrlInfo[] infos = asset.getUrlInfos();
        // Parameters follow the order of the config's infos; infos whose keys overlap, such as
        // System and Os, each append their own copy, because Query does not merge names.
        for (UrlConfig.UrlInfo info : infos) {
            logger.log("info", info.toString());
            switch (info) {
                case System:
                    addParams(query, params, new String[]
                                    {
                                            "sdkver",
                                            "os",
                                            "os_version",
                                            "ua",
                                    }
                    );
                    break;
                case Localization:
                    addParams(query, params, new String[]
                                    {
                                            "localization",
                                    }
                    );
                    break;
                case SdkVersion:
                    addParams(query, params, new String[]
                                    {
                                            "sdkver",
                                    }
                    );
                    break;
                case UserAgent:
                    addParams(query, params, new String[]
                                    {
                                            "ua",
                                    }
                    );
                    break;
                case Os:
                    addParams(query, params, new String[]
                                    {
                                            "os",
                                    }
                    );
                    break;
                case OsVersion:
                    addParams(query, params, new String[]
                                    {
                                            "os_version",
                                    }
                    );
                    break;
                case DeviceIds:
                    // Both gaid and gaid_en are left out when gaid is null or empty.
                    if (params.get("gaid") == null || "".equals(params.get("gaid"))) {
                        logger.warn("gaid was not provided, skip");
                    } else {
                        addParams(query, params, new String[]
                                        {
                                                "gaid",
                                                "gaid_en",
                                        }
                        );
                    }
                    break;
                case Completions:
                    addParams(query, params, new String[]
                                    {
                                            "completion_ids",
                                    }
                    );
                    break;
                case Video:
                    addParams(query, params, new String[]
                                    {
                                            "loaded_vts",
                                    }
                    );
                    break;
                case CustomParams:
                    // Custom values bypass the cached map and are read from customParams on each
                    // build; null values are dropped by addParam.
                    if (customParams == null) {
                        logger.info("state is not provided, skip");
                    } else {
                        for (String key : (Set<String>) customParams.getKeys()) {
                            query.addParam(key, customParams.getValue(key));
                        }
                    }
                    break;
                case ExtendedApi:
                    addParams(query, params, new String[]
                                    {
                                            "tp_gender",
                                            "tp_age",
                                            "current_level",
                                            "payer_profile",
                                            "balance",
                                            "user_creation_timestamp",
                                            "visit_timestamps",
                                            "visit_lengths"
                                    }
                    );
                    break;
                case Timestamp:
                    addParams(query, params, new String[]
                                    {
                                            "ts",
                                    }
                    );
                    break;
                case Base:
                    addParams(query, params, new String[]
                                    {
                                            "tp_base_page"
                                    }
                    );
                    break;
                case Display:
                    addParams(query, params, new String[]
                                    {
                                            "width", "height"
                                    }
                    );
                    break;
                case App:
                    addParams(query, params, new String[]
                                    {
                                            "app_id",
                                            "appver",
                                            "appvercode",
                                    }
                    );
                    break;
                case AppVersion:
                    addParams(query, params, new String[]
                                    {"appver"}
                    );
                    break;
                case AppId:
                    addParams(query, params, new String[]
                                    {"app_id"}
                    );
                    break;
                // User has no statements of its own and falls through to Sid, so both add sid.
                case User:

                case Sid:
                    addParams(query, params, new String[]
                                    {
                                            "sid",
                                    }
                    );
                    break;
                // Any other info value is logged and adds nothing.
                default:
                    logger.info("Unknown url_info, skip");
                    logger.debug("url_info: " + info);
            }
        }
        // The same string is built twice: one copy goes to the static set and the other is
        // returned.
        sentUrls.add(query.toString());
        return query.toString();
    }

    /**
     * Rebuilds the map at once instead of dropping it, so the new device values are in place
     * before the next build; buildBasicParams runs checkThread here too.
     */
    public final void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        buildBasicParams();
    }

    /**
     * Drops the map so the next buildUrl rebuilds it from the new events; with null events
     * completion_ids is then absent and the Completions case adds nothing.
     */
    public final void setRewardEvents(RewardEventConfig rewardEvents) {
        taskScheduler().checkThread();
        this.rewardEvents = rewardEvents;
        params = null;
    }

    public final void setLoadedVideos(VideoIdSource ids) {
        // Not cleared from params; loaded_vts is read from the source again on each build.
        loadedVideos = ids;
    }

    /**
     * Any argument may be null: the next rebuild omits that section, and a null customParams makes
     * the CustomParams case skip.
     */
    public final void setConfigs(BasicConfig basic, CustomParamsConfig customParams, ExtendedParamsConfig extendedParams) {
        taskScheduler().checkThread();
        basicConfig = basic;
        this.customParams = customParams;
        this.extendedParams = extendedParams;
        params = null;
    }
}
