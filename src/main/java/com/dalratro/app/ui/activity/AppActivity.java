/*
 * Shows one App, received as JSON under EXTRA_APP, and offers either a download link or a launch
 * button depending on whether its package is installed. onCreate inflates the layout, binds views
 * and sets up toolbar, API and drawer; onResume then parses the app and fills every view, so the
 * app field is only usable from onResume onward. initRuleText reads markers in the terms text to
 * show a second rule line and a copy button, and while that copy step is pending downloadBtn stays
 * selected, which makes its click do nothing. Launching sends an opened notice and copying a
 * review fetches it from the server; on an expired session both calls renew it and repeat
 * themselves.
 */
package com.dalratro.app.ui.activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.App;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.TaskReviewResponse;
import com.dalratro.app.util.Logger;
import com.dalratro.app.util.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class AppActivity extends ApiActivity{

    private TextView nameTv, sizeTv, costTv, rulesTv, rulesTv2, rulesTv3, descriptionTv;
    private ImageView iconIv, bannerIv;
    private Button downloadBtn, btn1, btn2;
    private ActivityManager activityManager;
    private App app;
    private final Handler handler = new Handler();
    /**
     * Key of the intent extra holding the App as a JSON string; onResume reads it with Gson, so it
     * must be present and map onto App.
     */
    public static final String EXTRA_APP = "app";


    /**
     * Filled by the generated ViewBinder rather than initUi, so it cannot be private; its clicks
     * go to onLaunchBtnClick.
     */
    @Bind(R.id.launch_btn)
    protected Button launchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        // Must follow setContentView so that launch_btn exists in the inflated layout.
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initApi();
        initDrawer();

        // Runs after setContentView; onResume uses these view fields, which stay null until here.
        initUi();
    }


    private void initUi() {
        iconIv = (ImageView) findViewById(R.id.icon_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        sizeTv = (TextView) findViewById(R.id.size_tv);
        costTv = (TextView) findViewById(R.id.cost_tv);
        downloadBtn = (Button) findViewById(R.id.download_btn);
        btn1 = (Button) findViewById(R.id.btn_1);
        btn2 = (Button) findViewById(R.id.btn_2);
        rulesTv = (TextView) findViewById(R.id.rules_tv);
        rulesTv2 = (TextView) findViewById(R.id.rules_tv_2);
        rulesTv3 = (TextView)findViewById(R.id.rules_tv_3);
        descriptionTv = (TextView) findViewById(R.id.description_tv);
        bannerIv = (ImageView) findViewById(R.id.banner_iv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app is parsed again on every resume, and getExtras must be non-null.
        app = new Gson().fromJson(getIntent().getExtras().getString(EXTRA_APP), App.class);
        // Checked on each resume, so coming back after installing from the store swaps the
        // download button for the launch button.
        if (isAppInstalled()) {
            downloadBtn.setVisibility(View.GONE);
            launchBtn.setVisibility(View.VISIBLE);
        } else {
            launchBtn.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(app.getIconUrl(), iconIv);
        ImageLoader.getInstance().displayImage(app.getBanner(), bannerIv);
        nameTv.setText(app.getName());
        sizeTv.setText(String.format(getString(R.string.title_size_format), app.getAppSize()));
        costTv.setText(String.format(getString(R.string.title_done_cost), app.getCost()));
        initRuleText();
        // While initRuleText has left the button selected, clicks are ignored until the copy step
        // clears it. Otherwise the promo link opens and this screen finishes; if no activity
        // handles the link, the error is only logged and the screen stays.
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!downloadBtn.isSelected()) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPromoLink())));
                        finish();
                    } catch (ActivityNotFoundException e) {
                        Log.e("ActivityNotFoundException", e.toString());
                    }
                }
            }
        });
        descriptionTv.setText(app.getBannerText());
    }

    @OnClick(R.id.launch_btn)
    protected void onLaunchBtnClick() {
        // A launch intent exists only for an installed app with a launcher entry; then the opening
        // is reported first. Without one, the store page opens through the market scheme, and the
        // web store URL is tried when nothing handles market links.
        String packageName = app.getPackageName();
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            sendAppOpened(app);
            startActivity(intent);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    /**
     * Required overrides that do nothing on this screen.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Picks one of three layouts by marker. With no marker, all text goes to rulesTv; with only
     * #ReviewCopyButton#, btn1 fetches a review; with only #TextCopyButton:, btn1 copies a fixed
     * text. If both markers appear, no branch matches and the views keep their prior state.
     */
    private void initRuleText() {
        // Two spaces are appended to a term that exists; without one nothing is shown.
        String ruleText = app.getTermsExecution() != null ? app.getTermsExecution() + "  " : null;
        if (ruleText != null && !ruleText.isEmpty()) {
            if (ruleText.indexOf("#ReviewCopyButton#") == -1 && ruleText.indexOf("#TextCopyButton:") == -1) {
                downloadBtn.setSelected(false);
                rulesTv.setText(ruleText);
            } else if (ruleText.indexOf("#TextCopyButton:") == -1) {
                // Text before the marker goes to rulesTv and text after it to rulesTv2. Since
                // split drops only trailing empty strings, the appended spaces still leave a
                // second element when the marker ends the text.
                String[] textArray = ruleText.split("#ReviewCopyButton#");
                downloadBtn.setSelected(true);
                rulesTv.setText(textArray[0].trim());
                rulesTv2.setText(textArray[1].trim());
                rulesTv2.setVisibility(View.VISIBLE);
                // downloadBtn stays selected until a review request succeeds.
                btn1.setVisibility(View.VISIBLE);
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getReviewAndCopy(app);
                    }
                });
            } else if (ruleText.indexOf("#ReviewCopyButton#") == -1) {
                // Braces are removed anywhere in the text. Example: "Install
                // {#TextCopyButton:PROMO#}. Open it" becomes "Install #TextCopyButton:PROMO#. Open
                // it  ", so text1 is "Install ", textToCopy is "PROMO" and text2 is ". Open it  ".
                String[] textArray = ruleText.replace("{", "").replace("}", "").split("#TextCopyButton:");
                String[] textArray2 = textArray[1].split("#");
                final String text1 = textArray[0];
                final String text2 = textArray2[1];
                final String textToCopy = textArray2[0];
                downloadBtn.setSelected(true);
                // The first character after the closing # joins the first line, so the example
                // shows "Install." and then "Open it".
                rulesTv.setText(text1.trim()+text2.charAt(0));
                rulesTv2.setText(text2.substring(1).trim());
                rulesTv2.setVisibility(View.VISIBLE);
                btn1.setVisibility(View.VISIBLE);
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.copyTextToClipboard(AppActivity.this, textToCopy);
                        // Copying unlocks the download link.
                        downloadBtn.setSelected(false);
                        Toast.makeText(AppActivity.this, getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }




    /**
     * Scans all installed applications, comparing package names case-insensitively, and returns
     * false when no name matches.
     */
    private boolean isAppInstalled() {
        List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);
        boolean result = false;
        for (ApplicationInfo applicationInfo : apps) {
            if (applicationInfo.packageName.toLowerCase().equals(app.getPackageName().toLowerCase())) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Reports that the app was opened; a network error or failed session renewal is only logged.
     */
    private void sendAppOpened(final App app) {
        // Sends the device id and the package name, and the map returned by addSign is the one
        // posted.
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AppActivity.this));
            put("processName", app.getPackageName());
        }};
        params = ApiUtils.addSign(params);

        api.noticeOpen(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                Logger.i(AppActivity.class, "App opened status sent!");
            }

            @Override
            public void onFailure(ApiError error) {
                Logger.e(AppActivity.class, "Failed to send app opened status: " + error.getErrorText());
            }

            @Override
            public void onNetworkError() {
                Logger.e(AppActivity.class, "Failed to send app opened status: Network error");
            }

            @Override
            public void onSessionExpired() {
                // After a renewal the whole notice is sent again; expiring again starts another
                // renewal.
                ApiUtils.renewSession(AppActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        sendAppOpened(app);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        Logger.e(AppActivity.class, "Failed to renew session");
                    }
                });
            }
        });
    }

    /**
     * Asks the server for review text for the campaign id and copies it to the clipboard.
     */
    private void getReviewAndCopy(final App app) {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(AppActivity.this));
            put("campaignId", app.getId());
        }};

        params = ApiUtils.addSign(params);

        api.getReview(params, new ApiCallback<TaskReviewResponse>() {
            @Override
            public void onSuccess(TaskReviewResponse response, Response rawResponse) {
                // The selection is cleared before the try, so the download link unlocks even when
                // the response has no data and nothing is copied.
                downloadBtn.setSelected(false);
                try{
                    String review = response.getData().getText();
                    Utils.copyTextToClipboard(AppActivity.this, review);
                    Toast.makeText(AppActivity.this, getString(R.string.text_copied_to_clipboard), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("Review exception", e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // Failures, network errors and failed renewals are all passed on to ApiActivity's
                // onError.
                onError(error);
                Logger.e(AppActivity.class, "Failed to get review: " + error.getErrorText());
            }

            @Override
            public void onNetworkError() {
                Logger.e(AppActivity.class, "Failed to get review: Network error");
                onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AppActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        getReviewAndCopy(app);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        Logger.e(AppActivity.class, "Failed to renew session");
                        onError();
                    }
                });
            }
        });
    }


    /**
     * Gets ActivityManager on first use, then checks up to 1024 running tasks for a top activity
     * from the app's package. Unlike isAppInstalled the match is case-sensitive, and a task whose
     * lookup throws is logged and skipped.
     */
    private boolean checkIfAppIsRunning() {

        if (activityManager == null) {
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        }

        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1024);
        Logger.i(AppActivity.class, "Trying to find package name " + app.getPackageName());
        for (int i = 0; i < runningTasks.size(); i++) {
            try {
                if (runningTasks.get(i).topActivity.getPackageName().equals(app.getPackageName())) {
                    return true;
                }
            } catch (Exception e) {
                Logger.e(AppActivity.class, "Failed to get package name!");
            }
        }
        return false;
    }


}
