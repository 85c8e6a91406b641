/*
 * Holds constants shared by the API layer: bearer tokens, the literal request key strings and
 * integer error codes. ApiFactory's request interceptor sends TOKEN whenever TokenStorage has no
 * token or an empty one. The PARAM_ constants are plain strings, so renaming a constant is
 * harmless, but changing a value changes the key used wherever that constant is passed.
 */
package com.dalratro.app.api2;

public class ApiConstants {

    /**
     * A compile-time constant false, so any `if (DEBUG)` block elsewhere is dropped by the Java
     * compiler and never runs.
     */
    public static final boolean DEBUG = false;

    private static final String TOKEN14 = "<TOKEN14>";
    private static final String TOKEN16 = "<TOKEN16>";

    private static final String TOKEN18 = "<TOKEN18>";

    public static final String TOKEN_8 = "<TOKEN_8>";

    // DEV:
    public static final String TOKEN_DEV = "<TOKEN_DEV>";
    private static final String TOKEN_DEV_WITHOUT_CHECKING_COUNTRY = "<TOKEN_DEV_WITHOUT_CHECKING_COUNTRY>";

    public static final String TOKEN_PROD = "<TOKEN_PROD>";
    /**
     * The Bearer value ApiFactory falls back to. Because it is a compile-time constant, it is
     * inlined into classes that use it, so pointing it at another token needs those classes
     * recompiled too.
     */
    public static final String TOKEN = TOKEN_PROD;
    public static final String TOKEN_PREV = "<TOKEN_PREV>";

    public static final String PARAM_NAME = "name";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_TO = "to";
    public static final String PARAM_SIGN = "sign";
    public static final String PARAM_GUID = "guid";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_IDFA = "idfa";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_SMS_CODE = "smsCode";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_PROMO_CODE = "promoCode";
    public static final String PARAM_ONLY_POPULAR = "onlyPopular";
    /**
     * Has the same value, "type", as PARAM_TYPE, so the two constants are interchangeable as
     * strings.
     */
    public static final String PARAM_PAYOUT_TYPE = "type";
    public static final String PARAM_METHOD_ID = "methodId";
    public static final String PARAM_REQUEST_INFO = "requestInfo";
    public static final String PARAM_RESPONSE_INFO = "responseInfo";
    public static final String PARAM_ERROR_INFO = "errorInfo";
    public static final String PARAM_CAMPAIGN_ID = "campaignId";
    public static final String PARAM_PLATFORM = "platform";
    public static final String PARAM_OS = "os";
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_LOCALE = "locale";
    public static final String PARAM_MODEL = "model";
    public static final String PARAM_MANUFACTURER = "manufacturer";
    /**
     * Written in snake_case, unlike most keys here. The literal is what counts, not the constant's
     * name.
     */
    public static final String PARAM_CLIENT_ID = "client_id";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_OFFSET = "offset";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_VPN = "vpn";
    public static final String PARAM_CPU = "cpu";
    public static final String PARAM_CAMERA = "camera";
    public static final String PARAM_DISPLAY = "display";
    public static final String PARAM_ROOT = "root";
    public static final String PARAM_SENSOR = "sensor";
    public static final String PARAM_BATTERY = "battery";
    public static final String PARAM_MAC = "mac";
    public static final String PARAM_BOARD = "board";
    public static final String PARAM_UDID_STRONG = "udidStrong";
    public static final String PARAM_UDID_LIGHT = "udidLight";
    public static final String PARAM_SERIAL = "serial";
    public static final String PARAM_MOBILE_APPLICATION_PACKAGE_NAME = "mobileApplicationPackageName";
    public static final String PARAM_MOBILE_APPLICATION_NAME = "mobileApplicationName";
    public static final String PARAM_MOBILE_APPLICATION_VERSION = "mobileApplicationVersion";
    public static final String PARAM_APPLICATION_PACKAGE_NAME_LIST = "applicationPackageNameList";
    /**
     * These three constant names say UID, but their values name token and code keys. Go by the
     * value.
     */
    public static final String PARAM_UID_FACEBOOK = "facebookToken";
    public static final String PARAM_UID_VK = "vkAccessToken";
    public static final String PARAM_UID_GOOGLEPLUS = "googleAuthenticateCode";
    public static final String PARAM_CONTEXT = "context";
    public static final String PARAM_PAYOUT_TICKET_METHOD_ITEM_ID = "payoutTicketMethodItemId";
    /**
     * Has no PARAM_ prefix, but it is a key string like the others.
     */
    public static final String ERROR_REPORT = "errorReport";
    public static final String PARAM_PACKAGE_NAME = "packageName";
    public static final String PARAM_PROCESS_NAME = "processName";

    public static final int NO_IDFA_ERROR = 917;
    /**
     * Equal to the HTTP 401 Unauthorized status code.
     */
    public static final int UNAUTHORIZED_ERROR = 401;

    /**
     * Differs from the 0 that ApiError.errorType holds until setErrorType is called, so a fresh
     * ApiError never reads as this type.
     */
    public static final int ERROR_TYPE_OTHER = -1;
}
