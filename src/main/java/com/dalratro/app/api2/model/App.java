/*
 * Model of one app offer, filled by Gson from server JSON, with helpers that map the user's status
 * string to text, icon, colour and button resources. Each helper switches on getStatus() and
 * matches the STATUS_ values exactly, with case mattering. Any other value takes the default
 * branch. A null status makes the switch throw NullPointerException, so userStatus must be set
 * before these helpers run. Fields without @SerializedName are matched by their Java names.
 */
package com.dalratro.app.api2.model;

import com.dalratro.app.R;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class App implements Offer {

    /**
     * These must equal the server's userStatus strings. Note that INSTALLED is "Install", OPENED
     * is "Open" and PENDING is "RequestMoney".
     */
    public static final String STATUS_NEW = "New";
    public static final String STATUS_INSTALLED = "Install";
    public static final String STATUS_OPENED = "Open";
    public static final String STATUS_PENDING = "RequestMoney";
    public static final String STATUS_WAITING_REVIEW = "WaitingReview";
    public static final String STATUS_WAITING_POSTBACK = "WaitingPostBack";
    public static final String STATUS_WAITING_COMPLEX_ACTION = "WaitingComplexAction";

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("promo_link")
    private String promoLink;

    @SerializedName("context")
    private String context;

    @SerializedName("cost")
    private int cost;

    @SerializedName("installs_count")
    private int installsCount;

    @SerializedName("install_left")
    private int installsLeft;

    @SerializedName("userStatus")
    private String userStatus;

    private boolean favorite;

    @SerializedName("icon")
    private String iconUrl;

    @SerializedName("terms_execution")
    private String termsExecution; // Условия выполнения // null

    @SerializedName("termsExecutionShort")
    public String termsExecutionShort; // Условия выполнения // null

    private String description; // Полное описание // null

    @SerializedName("banner_text")
    private String bannerText;

    private String banner; // Url баннера или null

    private List<String> devices; // Поддерживаемые устройства

    private String appSize; // Размер приложения

    private String packageName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getPromoLink() {
        return promoLink;
    }

    @Override
    public OfferType getType() {
        return OfferType.APP;
    }

    public int getInstallsLeft() {
        return installsLeft;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getCost() {
        return cost;
    }

    public int getInstallsCount() {
        return installsCount;
    }

    public String getStatus() {
        return userStatus;
    }

    public String getTermsExecution() {
        return termsExecution;
    }

    public String getDescription() {
        return description;
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getBanner() {
        return banner;
    }

    public List<String> getDevices() {
        return devices;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getContext() {
        return context;
    }

    /**
     * Only New, RequestMoney and Install have their own text. Open and the three Waiting statuses
     * get status_unknown.
     */
    public int getStatusTextResId() {
        switch (getStatus()) {
            case STATUS_NEW:
                return R.string.status_new;
            case STATUS_PENDING:
                return R.string.status_pending;
            case STATUS_INSTALLED:
                return R.string.status_installed;
            default:
                return R.string.status_unknown;
        }
    }

    /**
     * The default reuses the New icon, so Open and Waiting statuses show the same icon as New.
     */
    public int getStatusIconResId() {
        switch (getStatus()) {
            case STATUS_NEW:
                return R.drawable.ico_status_new;
            case STATUS_PENDING:
                return R.drawable.ico_status_in;
            case STATUS_INSTALLED:
                return R.drawable.ico_status_ok;
            default:
                return R.drawable.ico_status_new;
        }
    }

    /**
     * Covers all seven statuses: the three Waiting states share the pending colour with
     * RequestMoney, and unknown values fall back to the New colour.
     */
    public int getStatusTextColorResId() {
        switch (getStatus()) {
            case STATUS_NEW:
                return R.color.status_new;
            case STATUS_PENDING:
            case STATUS_WAITING_REVIEW:
            case STATUS_WAITING_POSTBACK:
            case STATUS_WAITING_COMPLEX_ACTION:
                return R.color.status_pending;
            case STATUS_INSTALLED:
                return R.color.status_installed;
            case STATUS_OPENED:
                return R.color.status_open;
            default:
                return R.color.status_new;
        }
    }

    /**
     * Example: Install gives title_btn_open, New gives title_done_cost, and RequestMoney, Open or
     * any other status falls to title_get_cost.
     */
    public int getDownloadButtonTextResId() {
        switch (getStatus()) {
            case STATUS_NEW:
                return R.string.title_done_cost;
            case STATUS_INSTALLED:
                return R.string.title_btn_open;
            default:
                return R.string.title_get_cost;
        }
    }

    /**
     * The pending cases share the default branch, so listing them changes nothing. An unknown
     * status also gets the pending background.
     */
    public int getDownloadButtonBgResId() {
        switch (getStatus()) {
            case STATUS_NEW:
                return R.drawable.download_btn_new;
            case STATUS_INSTALLED:
            case STATUS_OPENED:
                return R.drawable.download_btn_installed;
            case STATUS_WAITING_REVIEW:
            case STATUS_WAITING_POSTBACK:
            case STATUS_WAITING_COMPLEX_ACTION:
            case STATUS_PENDING:
            default:
                return R.drawable.download_btn_pending;
        }
    }

}
