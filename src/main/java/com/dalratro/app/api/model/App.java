/*
 * Gson-mapped app offer with cost, install counts and the user's install status. The status
 * string, read from JSON key userStatus, drives the getters that choose text, icon, color and
 * button resources for the UI, each through a switch on the STATUS_ constants.
 */
package com.dalratro.app.api.model;

import com.dalratro.app.R;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class App implements Offer {

    /**
     * Known status values; STATUS_NOT_OPENED has no case in any switch below, so it always gets
     * that switch's fallback.
     */
    public static final String STATUS_NEW = "new";
    public static final String STATUS_INSTALLED = "installed";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_NOT_OPENED = "notOpened";

    private String id;
    private String name;
    private String banner;
    private int cost;
    @SerializedName("installs_count") private int installsCount;
    /**
     * Switching on a null String throws NullPointerException, so all five resource getters need
     * userStatus present in the JSON.
     */
    @SerializedName("userStatus") private String status;
    private List<String> devices;
    private String description;
    @SerializedName("terms_execution") private String termsExecution;
    @SerializedName("banner_text") private String bannerText;
    @SerializedName("install_left") private int installsLeft;
    @SerializedName("icon") private String iconUrl;
    private String packageName;
    private String appSize;
    @SerializedName("promo_link") private String promoLink;

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    public String getPromoLink() {
        return promoLink;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public OfferType getType() {
        return OfferType.APP;
    }

    public int getCost() {
        return cost;
    }

    public int getInstallsCount() {
        return installsCount;
    }

    public String getStatus() {
        return status;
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

    public int getStatusTextResId(){
        // Unlisted statuses such as notOpened map to status_unknown.
        switch (status) {
            case App.STATUS_NEW:
                return R.string.status_new;
            case App.STATUS_PENDING:
                return R.string.status_pending;
            case App.STATUS_INSTALLED:
                return R.string.status_installed;
            default:
                return R.string.status_unknown;
        }
    }

    public int getStatusIconResId(){
        // The starting value doubles as the new-status icon, so unknown statuses also get
        // ico_status_new.
        int resId = R.drawable.ico_status_new;

        switch (status) {
            case App.STATUS_NEW:
                break;
            case App.STATUS_PENDING:
                resId = R.drawable.ico_status_in;
                break;
            case App.STATUS_INSTALLED:
                resId = R.drawable.ico_status_ok;
                break;
        }

        return resId;
    }

    public int getStatusTextColorResId(){
        // Same pattern as the icon: unknown statuses show the new-status color.
        int resId = R.color.status_new;

        switch (status) {
            case App.STATUS_NEW:
                break;
            case App.STATUS_PENDING:
                resId = R.color.status_pending;
                break;
            case App.STATUS_INSTALLED:
                resId = R.color.status_installed;
                break;
        }

        return resId;
    }

    public int getDownloadButtonTextResId(){
        int resIdText;
        // Only new shows the download text; pending, installed and any other status show the get
        // text.
        switch (status) {
            case App.STATUS_NEW:
                resIdText = R.string.title_download_cost;
                break;
            case App.STATUS_PENDING:
            case App.STATUS_INSTALLED:
            default:
                resIdText = R.string.title_get_cost;
                break;
        }

        return resIdText;
    }

    public int getDownloadButtonBgResId(){
        // Starts at the pending background, so an unknown status such as notOpened is drawn as
        // pending.
        int resIdButton = R.drawable.download_btn_pending;

        switch (status) {
            case App.STATUS_NEW:
                resIdButton = R.drawable.download_btn_new;
                break;
            case App.STATUS_PENDING:
                break;
            case App.STATUS_INSTALLED:
                resIdButton = R.drawable.download_btn_installed;
                break;
        }

        return resIdButton;
    }

    public String getId() {
        return id;
    }

    public int getInstallsLeft() {
        return installsLeft;
    }

    public String getPackageName() {
        return packageName;
    }
}
