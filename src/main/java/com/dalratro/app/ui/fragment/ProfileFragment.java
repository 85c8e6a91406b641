/*
 * Shows and edits the signed-in user's profile: level and progress, balances, nickname, phone,
 * e-mail, avatar and a link to one social network. loadProfile sends a request signed with the
 * device id, then setProfile and setBalance fill the views. Every successful edit made through
 * saveProfileParam reloads the profile, so whether each field is locked or editable follows what
 * the server returns. Saving a phone number leads into an SMS-code dialog (confirmPhone, then
 * checkCode), and an account-merge request can open the same dialog. Facebook, Google and VK
 * sign-ins, and the camera and gallery avatar picks that use the photoFile field, all come back
 * through onActivityResult, and each API call here repeats itself once a session renewal succeeds.
 */
package com.dalratro.app.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.User;
import com.dalratro.app.api2.response.ConfirmPhoneResponse;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.pref.Preferences;
import com.dalratro.app.ui.activity.ProfileActivity;
import com.dalratro.app.ui.activity.ProfileActivityDetail;
import com.dalratro.app.util.Constants;
import com.dalratro.app.util.ImageUtils;
import com.dalratro.app.util.Logger;
import com.dalratro.app.util.PhoneEditHelper;
import com.dalratro.app.util.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit.client.Response;

/**
 * Uses the api field and the loading and error methods (onStartLoading, onOk, onError) inherited
 * from Api2Fragment. Server callbacks can arrive after the user has left the screen, so most view
 * updates first check isAdded.
 */
public class ProfileFragment extends Api2Fragment {

    /**
     * Request codes for the avatar flows. onActivityResult checks them only after the VK SDK,
     * Facebook and RC_SIGN_IN have each declined the result.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_IMAGE_PICK = 2;

    /**
     * Permissions requested when the VK join button starts VKSdk.login.
     */
    private static final String[] sMyScope = new String[]{
            VKScope.FRIENDS,
            VKScope.WALL,
            VKScope.PHOTOS
    };

    /**
     * Length of the wait before a new SMS code may be requested. The timer ticks every 1000 ms, so
     * the label counts from 60 down toward 0.
     */
    private final static long SMS_CODE_TIMER_DURATION = 60 * 1000;

    private EditText nickNameEt;
    private EditText phoneEt;
    private EditText emailEt;

    private Button nickNameBtn;
    private Button phoneBtn;
    private Button emailBtn;

    private ImageView avatarIv;
    private TextView statusTv;
    private TextView installationsTv;
    private TextView installationsNeedTv;
    private ProgressBar progressBar;
    private View profileView;

    private View btnHelp;

    private TextView balanceTv;
    private TextView tasksTv;
    private TextView networkTv;
    private TextView payoutsTv;
    private TextView bonusTv;

    private View btnFB;
    private View btnGP;
    private View btnVK;

    /**
     * Request code for the Google sign-in intent, matched in onActivityResult after the VK and
     * Facebook checks.
     */
    public static final int RC_SIGN_IN = 9001;

    /**
     * The SMS-code dialog currently on screen. confirmPhone, the request-code button and
     * showPhoneSuccessDialog dismiss it and set it to null before showing the next dialog, so the
     * old one does not linger behind the new one.
     */
    @Nullable
    private AlertDialog confirmPhoneDialog;

    /**
     * Set by setProfile from server data. True locks the matching field and empties and disables
     * its save button.
     */
    private boolean isNicknameSet = false;
    private boolean isPhoneSet = false;
    private boolean isEmailSet = false;
    /**
     * File for the avatar being edited: the camera's output target, or a temp copy of a gallery
     * image. Its path survives recreation through onSaveInstanceState.
     */
    private File photoFile;

    /**
     * Created only in initFB, which runs only when the profile has no linked network.
     * onActivityResult forwards Facebook results to it.
     */
    CallbackManager callbackManager;
    /**
     * Built at most once per fragment instance in initGooglePlus, and reused for both the sign-in
     * intent and revokeAccess.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Phone mask helper for the merge dialog. It is replaced each time that dialog opens and set
     * to null when the dialog is cancelled.
     */
    PhoneEditHelper dlgPhoneHelper;
    /**
     * Last number passed to setPhone. The SMS dialog's request-code button resends this same
     * number.
     */
    private String phone;
    /**
     * Shared by every confirmPhone call. Each call cancels the previous timer before starting its
     * own, so only one countdown runs.
     */
    private CountDownTimer smsTimer;

    private View rlPhone;
    private View newAccountLl;
    private View viewBlocked;
    private View viewChecking;
    TextView tvFbJoin;
    TextView tvGpJoin;
    TextView tvVkJoin;

    /**
     * Mask helper for the main phone field. Its country is set from countryCode after each profile
     * load.
     */
    PhoneEditHelper phoneHelper;
    String countryCode;
    /**
     * Last profile loaded. It is passed to the detail screen by the help button and stays null
     * until the first successful load.
     */
    User user;

    /**
     * Tags passed to disableSocialBtns and compared there with equals.
     */
    String VK_JOINED = "vk";
    String GP_JOINED = "gp";
    String FB_JOINED = "fb";

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before loadProfile below, which issues the first request through api.
        initApi();
        // The camera's target file, kept across a recreation while the camera app is in front.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }

        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        btnFB = view.findViewById(R.id.btn_join_fb);
        btnGP = view.findViewById(R.id.btn_join_gp);
        btnVK = view.findViewById(R.id.btn_join_vk);
        tvFbJoin = (TextView) view.findViewById(R.id.tv_join_fb);
        tvGpJoin = (TextView) view.findViewById(R.id.tv_join_gp);
        tvVkJoin = (TextView) view.findViewById(R.id.tv_join_vk);
        rlPhone = view.findViewById(R.id.rl_profile_phone);
        newAccountLl = view.findViewById(R.id.new_account_ll);
        viewBlocked = view.findViewById(R.id.ll_blocked_view);
        viewChecking = view.findViewById(R.id.ll_checking_view);

        btnHelp = view.findViewById(R.id.btn_help);

        avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
        avatarIv.setOnClickListener(avatarOnClickListener);
        statusTv = (TextView) view.findViewById(R.id.status_tv);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        installationsTv = (TextView) view.findViewById(R.id.installations_tv);
        installationsNeedTv = (TextView) view.findViewById(R.id.installations_need_tv);
        bonusTv = (TextView) view.findViewById(R.id.bonus_tv);
        balanceTv = (TextView) view.findViewById(R.id.balance_tv);
        tasksTv = (TextView) view.findViewById(R.id.tasks_tv);
        networkTv = (TextView) view.findViewById(R.id.network_tv);
        payoutsTv = (TextView) view.findViewById(R.id.payouts_tv);
        profileView = view.findViewById(R.id.profile_view);

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProfileActivityDetail.class);
                intent.putExtra("user", user);
                startActivity(intent);
            }
        });

        setupGroupsSocialViews(view);
        setupProfileInfoViews(view);
        setupBaseViews(view, view.findViewById(R.id.container_sv));
        // The view setup comes first because the profile callback uses phoneHelper and the views
        // found above.
        loadProfile();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    private void setupGroupsSocialViews(View view) {

        // For an English UI, for example a locale of en_US whose language is "en", the VK group
        // icon is hidden. Its click listener is still attached below.
        Locale locale = getActivity().getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        if (language.toLowerCase().equals("en")) {
            view.findViewById(R.id.group_vk_iv).setVisibility(View.GONE);
        }

        view.findViewById(R.id.group_vk_iv).setOnClickListener(socialGroupsClickListener);
        view.findViewById(R.id.group_fb_iv).setOnClickListener(socialGroupsClickListener);
        view.findViewById(R.id.group_twitter_iv).setOnClickListener(socialGroupsClickListener);
    }

    private void setupProfileInfoViews(View view) {
        nickNameEt = (EditText) view.findViewById(R.id.nickname_et);
        phoneEt = (EditText) view.findViewById(R.id.phone_et);
        phoneHelper = new PhoneEditHelper(phoneEt);
        emailEt = (EditText) view.findViewById(R.id.email_et);

        nickNameBtn = (Button) view.findViewById(R.id.save_nickname_btn);
        phoneBtn = (Button) view.findViewById(R.id.save_phone_btn);
        emailBtn = (Button) view.findViewById(R.id.save_email_btn);

        view.findViewById(R.id.save_nickname_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                // Trimming makes a name of only spaces count as empty. For example, "  " becomes
                // "" with length 0 and shows the hint as an error.
                String nickname = nickNameEt.getText().toString().trim();
                if (nickname.length() < 1) {
                    nickNameEt.setError(getString(R.string.hint_nickname));
                } else {
                    saveName(nickname);
                }
            }
        });

        view.findViewById(R.id.save_phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                // The number must fill the country mask. What is sent is the number with its
                // country code, not the raw field text.
                if (!phoneHelper.isPhoneComplete()) {
                    phoneEt.setError(getString(R.string.error_phone_length));
                } else {
                    setPhone(phoneHelper.getPhoneWithCode());
                }
            }
        });

        view.findViewById(R.id.save_email_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                String email = emailEt.getText().toString().trim();
                if (email.length() < 5) {
                    emailEt.setError(getString(R.string.error_email_format));
                } else {
                    saveEmail(email);
                }
            }
        });
    }

    private void loadProfile() {
        onStartLoading(false);
        // The device id goes out under "udidLight". addSign returns the map that is actually sent,
        // so the result must be assigned back before the call.
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getActivity()));

        }};
        params = ApiUtils.addSign(params);
        api.getProfile(params, new ApiCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response, Response rawResponse) {
                ProfileFragment.this.onOk();
                // An empty or missing country falls back to "RU", so the phone mask and the merge
                // dialog always get a country code.
                countryCode = response.getData().getCountry();
                if (countryCode == null || countryCode.isEmpty()) {
                    countryCode = "RU";
                }
                if (Utils.isMainCountry(countryCode)) {
                }
                phoneHelper.setMaskByCountry(countryCode);
                setProfile(response.getData());
                setBalance(response.getData());
                user = response.getData();

                boolean isJoined = false;
                // Only the first linked network found is marked, checked in the order Facebook,
                // Google, VK. For example, a user with both a Facebook and a VK id is shown as
                // joined through Facebook only.
                if (Utils.replaceNull(user.getFacebookUid()).length() > 0) {
                    isJoined = true;
                    disableSocialBtns(FB_JOINED);
                } else if (Utils.replaceNull(user.getGpId()).length() > 0) {
                    isJoined = true;
                    disableSocialBtns(GP_JOINED);
                } else if (Utils.replaceNull(user.getVkId()).length() > 0) {
                    isJoined = true;
                    disableSocialBtns(VK_JOINED);
                }

                // Sign-in click handlers are wired only when no network is linked. The isAdded
                // check matters because initGooglePlus calls getString and getActivity.
                if (!isJoined && isAdded()) {
                    initFB();
                    initGooglePlus();
                    initVK();
                }
            }

            @Override
            public void onFailure(ApiError error) {
                ProfileFragment.this.onError(error);
            }

            @Override
            public void onNetworkError() {
                ProfileFragment.this.onError();
            }

            @Override
            public void onSessionExpired() {
                Log.e("PROFILE", "loadProfile onSessionExpired");
                // After a successful renewal the whole load runs again from the start. A failed
                // renewal leaves the screen in the error state.
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadProfile();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        ProfileFragment.this.onError();
                    }
                });
            }
        });
    }

    /**
     * Resets all three labels first and then marks only the linked network as joined. A later
     * reload with a different linked network therefore does not leave a stale mark. All three
     * buttons are disabled in every case while the fragment is attached.
     */
    private void disableSocialBtns(String joinedNetwork) {
        // The profile can arrive after the user has left the screen; getString needs the fragment
        // attached.
        if (!isAdded()) {
            return;
        }
        tvFbJoin.setText(getString(R.string.join_facebook));
        tvGpJoin.setText(getString(R.string.join_gp));
        tvVkJoin.setText(getString(R.string.join_vk));

        if (joinedNetwork.equals(VK_JOINED)){
            tvVkJoin.setText(getString(R.string.join_vk) + "\n" + getString(R.string.joined));
        }
        if (joinedNetwork.equals(GP_JOINED)){
            tvGpJoin.setText(getString(R.string.join_gp) + "\n" + getString(R.string.joined));
        }
        if (joinedNetwork.equals(FB_JOINED)){
            tvFbJoin.setText(getString(R.string.join_facebook) + "\n" + getString(R.string.joined));
        }

        btnGP.setEnabled(false);
        btnFB.setEnabled(false);
        btnVK.setEnabled(false);

        btnGP.setSelected(true);
        btnFB.setSelected(true);
        btnVK.setSelected(true);
    }

    private void initFB() {

        // A new CallbackManager is created on each call and registered with the shared
        // LoginManager. The Facebook dialog's result reaches it through onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The access token is sent as a profile parameter. saveProfileParam's
                        // success branch then reloads the profile, which marks Facebook as joined
                        // and disables the buttons.
                        saveProfileParam("facebookToken", loginResult.getAccessToken().getToken());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Cancelling does nothing. Errors show the SDK's message as a toast.
                        Toast.makeText(getActivity(), exception.getMessage(), Toast.LENGTH_LONG).show();

                    }
                });

        btnFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(getActivity(), Collections.singletonList("email"));
            }
        });
    }

    private void initVK() {

        btnVK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VK result comes back through onActivityResult, where VKSdk.onActivityResult
                // passes the token to saveProfileParam.
                VKSdk.login(getActivity(), sMyScope);
            }
        });
    }

    private void signInGooglePlus() {
        // The result returns to onActivityResult under RC_SIGN_IN and goes on to
        // handleGoogleSignInResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void initGooglePlus() {

        String serverClientId = getString(R.string.server_client_id);

        // A server auth code is requested for the server client id. That code, not an id token, is
        // what handleGoogleSignInResult sends to the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(Scopes.DRIVE_APPFOLDER))
                .requestServerAuthCode(serverClientId)
                .requestEmail()
                .build();

        // The client is built only once. enableAutoManage ties its connect and disconnect to the
        // activity's lifecycle, and connection failures go to onConnectionFailedListener.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity() /* FragmentActivity */,
                            onConnectionFailedListener /* OnConnectionFailedListener */)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        btnGP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInGooglePlus();
            }
        });
    }

    private void setViewByStatus(String status) {
        if (isAdded()) {
            // Every section is reset to its default before the status is matched, so a reload with
            // a new status leaves nothing from the old one. "New" hides the profile and shows the
            // new-account block, "Blocked" and "MergeRejected" share the blocked view,
            // "RequestedMerge" shows the checking view, and any other status shows the profile
            // alone.
            newAccountLl.setVisibility(View.GONE);
            viewBlocked.setVisibility(View.GONE);
            viewChecking.setVisibility(View.GONE);
            profileView.setVisibility(View.VISIBLE);
            if (status.equals("New")) {
                newAccountLl.setVisibility(View.VISIBLE);
                profileView.setVisibility(View.GONE);
            } else if (status.equals("Blocked")) {
                viewBlocked.setVisibility(View.VISIBLE);
            } else if (status.equals("RequestedMerge")) {
                viewChecking.setVisibility(View.VISIBLE);
            } else if (status.equals("MergeRejected")) {
                viewBlocked.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setProfile(User profile) {

        if (isAdded()) {
            // The event fires only on the change from not activated to activated, because the
            // stored flag is updated right after.
            if (!Preferences.getInstance().isUserActivated() && profile.isActivated()) {
                Utils.trackEvent(getActivity(), "Активация пользователя");
            }
            Preferences.getInstance().setIsUserActivated(profile.isActivated());

            setViewByStatus(profile.getStatus());

            // With no current level, the level widgets keep their old values and the profile view
            // keeps whatever visibility setViewByStatus gave it.
            User.Level userLevel = profile.getCurrentLevel();
            if (userLevel != null) {
                profileView.setVisibility(View.VISIBLE);
            }

            if (userLevel != null) {

                // A stored local avatar path wins over the default image for the level. The array
                // is indexed by level number.
                if (Preferences.getInstance().getAvatarPath().length() > 0) {
                    ImageLoader.getInstance().displayImage("file://" + Preferences.getInstance().getAvatarPath(), avatarIv);
                } else {
                    avatarIv.setImageDrawable(getActivity().getResources().getDrawable(
                            Constants.USER_AVATARS_BY_LEVEL[userLevel.getLevelNumber()]));
                }

                // When there is no next level, 0 installs remain.
                int installsCountToNextLevel = profile.getNextLevel() == null ? 0 : profile.getNextLevel().getInstallLeftCount();

                statusTv.setText(userLevel.getName());
                progressBar.setProgress(profile.getCompletedPercent());
                installationsTv.setText(String.valueOf(userLevel.getInstallCount()));
                installationsNeedTv.setText(String.valueOf(installsCountToNextLevel));
                // %d takes the bonus and %% gives a literal percent sign, so a bonus of 15 shows
                // as "+15%".
                bonusTv.setText(String.format("+%d%%", userLevel.getBonusPercent()));
            }

            // A non-empty name locks the field. A null or empty name leaves it editable with an OK
            // button.
            if (profile.getName() != null) {
                nickNameEt.setText(profile.getName());
                isNicknameSet = !profile.getName().isEmpty();
            } else {
                nickNameEt.setText("");
                isNicknameSet = false;
            }
            if (isNicknameSet) {
                nickNameBtn.setText("");
            } else {
                nickNameBtn.setText(getString(R.string.title_button_ok));
            }
            nickNameBtn.setEnabled(!isNicknameSet);
            disableEditText(nickNameEt, isNicknameSet);

            // The phone decides both the lock and which message the new-account block shows.
            if (!TextUtils.isEmpty(profile.getPhone())) {
                phoneEt.setText(profile.getPhone());
                TextView contentForStatusNew = (TextView) newAccountLl.findViewById(R.id.content_for_status_new);
                contentForStatusNew.setText(getString(R.string.message_enter_profile_data_without_login));
                isPhoneSet = true;
            } else {
                phoneEt.setText("");
                TextView contentForStatusNew = (TextView) newAccountLl.findViewById(R.id.content_for_status_new);
                contentForStatusNew.setText(getString(R.string.message_enter_profile_data));
                isPhoneSet = false;
            }
            if (isPhoneSet) {
                phoneBtn.setText("");
            } else {
                phoneBtn.setText(getString(R.string.title_button_ok));
            }
            phoneBtn.setEnabled(!isPhoneSet);
            disableEditText(phoneEt, isPhoneSet);

            if (!TextUtils.isEmpty(profile.getEmail())) {
                emailEt.setText(profile.getEmail());
                isEmailSet = true;
            } else {
                emailEt.setText("");
                isEmailSet = false;
            }
            if (isEmailSet) {
                emailBtn.setText("");
            } else {
                emailBtn.setText(getString(R.string.title_button_ok));
            }
            emailBtn.setEnabled(!isEmailSet);
            disableEditText(emailEt, isEmailSet);

        }

    }

    private void setBalance(User user) {

        if (isAdded()) {
            // Balance is task income plus partner income minus payouts. For example, 300 + 120 -
            // 100 shows 320.
            int balance = user.getBalanceActionIn() + user.getBalancePartnerIn() - user.getBalanceOut();
            balanceTv.setText(String.valueOf(balance));
            tasksTv.setText(String.valueOf(user.getBalanceActionIn()));
            networkTv.setText(String.valueOf(user.getBalancePartnerIn()));
            payoutsTv.setText(String.valueOf(user.getBalanceOut()));
        }

    }

    /**
     * Locking removes focus and long-press, so the text cannot be edited or pasted, and a tap
     * opens the support dialog. Passing false only restores focusability and does not change the
     * click listener or the long-click setting.
     */
    private void disableEditText(EditText editText, boolean isDisabled) {

        editText.setFocusable(!isDisabled);
        editText.setFocusableInTouchMode(!isDisabled);

        if (isDisabled) {
            editText.setLongClickable(false);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    showSupportDialog();
                }
            });
        }
    }

    @Override
    public void onRetry() {
        // Reloads only while attached, since the load's callbacks touch views and resources.
        if (isAdded()) {
            loadProfile();
        }
    }

    private void setPhone(String phone) {
        // The number is stored before the request so the SMS dialog's request-code button can
        // resend it.
        this.phone = phone;
        if (isAdded()) {
            saveProfileParam("phone", phone);
        }
    }

    private void saveEmail(String email) {
        saveProfileParam("email", email);
    }

    private void saveName(String name) {
        saveProfileParam("name", name);
    }

    /**
     * Sends one profile field, signed, and on success reloads the profile so the field's locked
     * state follows the server. The follow-up depends on the field: the name shows a greeting, the
     * phone opens the SMS-code dialog, social tokens do nothing more, and the e-mail (the only
     * other field sent from here) shows a success dialog.
     */
    private void saveProfileParam(final String param, final String value) {
        onStartLoading();
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getActivity()));
            put(param, value);
        }};

        params = ApiUtils.addSign(params);
        api.updateProfile(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                ProfileFragment.this.onOk();
                loadProfile();
                switch (param) {
                    case "name":
                        Utils.trackEvent(getActivity(), "Ввод имени");
                        // The saved name is put into the greeting's format string.
                        String message = String.format(getString(R.string.message_name_saved_format), value);
                        showHelloDialog(message);
                        break;
                    case "phone":
                        Utils.trackEvent(getActivity(), "Ввод номера телефона");
                        // Opens an empty code dialog in plain phone mode, not merge mode, with no
                        // error mark.
                        confirmPhone(null, false, false);
                        break;
                    case "vkAccessToken":
                        break;
                    case "googleAuthenticateCode":
                        break;
                    case "facebookToken":
                        break;
                    default:
                        Utils.trackEvent(getActivity(), "Ввод e-mail");
                        showEmailSuccessDialog();
                        break;
                }
            }

            @Override
            public void onFailure(ApiError error) {
                // Only a failed e-mail clears the email field; it keeps a saved address otherwise.
                if (emailEt != null && "email".equals(param)) {
                    emailEt.setText("");
                }
                // The loading state is cleared first. Then phone and e-mail errors get their own
                // dialog, and any other field falls back to the fragment's error state.
                ProfileFragment.this.onOk();
                switch (param) {
                    case "phone":
                        showPhoneErrorDialog(error.getErrorTextLocalized());
                        break;
                    case "email":
                        showEmailErrorDialog(error.getErrorTextLocalized());
                        break;
                    default:
                        ProfileFragment.this.onError(error);
                        break;
                }
                // The Facebook login is cleared after any failed update, whatever the field.
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onNetworkError() {
                ProfileFragment.this.onError();
                showNetworkErrorToast();
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onSessionExpired() {
                // After a successful renewal the same field and value are sent again.
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        saveProfileParam(param, value);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onOk();
                        showNetworkErrorToast();
                        LoginManager.getInstance().logOut();
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        loadProfile();
    }

    private final View.OnClickListener socialGroupsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            String url = null;

            // Only the three group icons map to a link. Any other view leaves url null, and
            // nothing is opened.
            switch (v.getId()) {
                case R.id.group_vk_iv:
                    url = "https://vk.example/sample_group";
                    Utils.trackEvent(getActivity(), "Переход из кабинета в VK");
                    break;
                case R.id.group_fb_iv:
                    url = "https://facebook.example/sample_group";
                    Utils.trackEvent(getActivity(), "Переход из кабинета в FB");
                    break;
                case R.id.group_twitter_iv:
                    url = "https://twitter.example/sample_group";
                    Utils.trackEvent(getActivity(), "Переход из кабинета в TW");
                    break;
            }

            if (url != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    };

    GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener =
            new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    // Connection failures are only logged. The button stays wired and a sign-in
                    // attempt can still be made.
                    Log.e("OnConnectionFailedListener", "OnConnectionFailedListener");
                }
            };

    private void handleGoogleSignInResult(GoogleSignInResult result) {
        Log.e("handleSignInResult", "handleSignInResult:" + result.isSuccess());
        // The auth code is sent only for a successful sign-in with a code present. Otherwise
        // nothing reaches the server.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("acct", (acct == null) + "");
            if (acct != null && acct.getServerAuthCode() != null) {
                saveProfileParam("googleAuthenticateCode", acct.getServerAuthCode());
            }
        }

        // Access is revoked after every sign-in result, successful or not. The auth code has
        // already been read and sent by this point.
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                Log.e("revokeAccess", status.toString());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VKSdk.onActivityResult returns true when the result was its own and was handled through
        // the callback. Only otherwise are the Facebook, Google and avatar codes checked, in that
        // order.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                String accessToken = res.accessToken;
                saveProfileParam("vkAccessToken", accessToken);
            }

            @Override
            public void onError(VKError error) {
                if (error.errorMessage != null && error.errorMessage.length() > 0) {
                    Toast.makeText(getActivity(), error.errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        })) {
            if (FacebookSdk.isFacebookRequestCode(requestCode)) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleGoogleSignInResult(result);
            } else {
                super.onActivityResult(requestCode, resultCode, data);

                // Cancelled or failed camera and gallery results are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case REQUEST_IMAGE_CAPTURE:
                            Logger.i(ProfileFragment.class, "");
                            //photoFile is already set
                            break;
                        case REQUEST_IMAGE_PICK:
                            // The picked content URI is turned into a file path. If that fails,
                            // the method logs it and returns without showing an error.
                            Uri selectedImage = data.getData();
                            String imagePath = ImageUtils.getImagePath(getActivity().getContentResolver(), selectedImage);
                            if (imagePath == null) {
                                Logger.e(ProfileActivity.class, "Failed to get image path from uri!");
                                return;
                            }
                            // The picture is edited as a copy, so the user's own file is left
                            // as it was.
                            photoFile = ImageUtils.copyToTempImageFile(new File(imagePath));
                            break;
                        default:
                            // Unknown request codes return here so the avatar processing below is
                            // skipped.
                            return;
                    }

                    // For a capture, photoFile was set by capturePhoto before the camera was
                    // launched. For a pick it was just set to a copy of the resolved path. A null
                    // here means the temp file could not be created or filled.
                    if (photoFile == null && isAdded()) {
                        showErrorToast(R.string.photo_failed);
                    } else {
                        // The image is rotated upright and resized in place. Then it is shown, and
                        // its path is stored so later profile loads show it instead of the level
                        // avatar.
                        ImageUtils.fixBitmapOrientation(photoFile);
                        ImageUtils.resizeBitmap(photoFile, 480, 480);
                        ImageLoader.getInstance().displayImage("file://" + photoFile.getAbsolutePath(), avatarIv);
                        Preferences.getInstance().setAvatarPath(photoFile.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Builds a new SMS-code dialog and restarts the countdown on every call. code fills the field,
     * isFromMerge decides whether "request again" reopens the merge dialog or resends the saved
     * phone, and isError shows the wrong-code state.
     */
    private void confirmPhone(@Nullable final String code, final boolean isFromMerge, boolean isError) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_sms_code_dialog, null);
        final LinearLayout codeLl = (LinearLayout) view.findViewById(R.id.ll_code);
        final EditText codeEt = (EditText) view.findViewById(R.id.code_et);
        final TextView timerTv = (TextView) view.findViewById(R.id.timer_tv);
        ImageView codeIv = (ImageView) view.findViewById(R.id.iv_sms_code);
        TextView errorTv = (TextView) view.findViewById(R.id.tv_error);

        final Button requestCodeBtn = (Button) view.findViewById(R.id.request_code_btn);

        // Any code dialog already showing is dismissed, so reopening with an error mark replaces
        // the old dialog.
        if (confirmPhoneDialog != null && confirmPhoneDialog.isShowing()) {
            confirmPhoneDialog.dismiss();
            confirmPhoneDialog = null;
        }
        if (isError) {
            codeLl.setBackgroundResource(R.drawable.bg_rounded_grey_et_error);
            errorTv.setText(getString(R.string.incorrect_code));
            errorTv.setVisibility(View.VISIBLE);
            codeIv.setImageResource(R.drawable.icn_phone_error);
        }

        requestCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request button acts only while a timer exists. It becomes visible only from
                // onFinish, after the countdown runs out, and then cancels the timer and restarts
                // the request for the same flow.
                if (smsTimer != null) {
                    smsTimer.cancel();
                    if (confirmPhoneDialog != null && confirmPhoneDialog.isShowing()) {
                        confirmPhoneDialog.dismiss();
                        confirmPhoneDialog = null;
                    }
                    if (isFromMerge) {
                        showMergePhoneDialog();
                    } else {
                        setPhone(phone);
                    }
                }
            }
        });


        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code reopens a fresh dialog, which also restarts the countdown. A
                // non-empty code stops the countdown and is sent to checkCode.
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    confirmPhone(null, isFromMerge, false);
                } else {
                    smsTimer.cancel();
                    checkCode(code, isFromMerge);
                }
            }
        });

        if (code != null) {
            codeEt.setText(code);
        }


        // The previous countdown is cancelled so two timers never write to labels.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        // Ticks each second for 60 seconds. For example, 59400 ms left shows 59, because integer
        // division drops the rest.
        smsTimer = new CountDownTimer(SMS_CODE_TIMER_DURATION, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                if (isAdded())
                    timerTv.setText(String.format(getString(R.string.text_request_code_timer), seconds));
            }

            @Override
            public void onFinish() {
                // When the wait ends, the timer label is hidden and the request-code button shown.
                timerTv.setVisibility(View.GONE);
                requestCodeBtn.setVisibility(View.VISIBLE);
            }
        };
        smsTimer.start();


        // Any exception from building or showing the dialog is only printed. The timer keeps
        // running either way.
        try {
            confirmPhoneDialog = new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .create();
            confirmPhoneDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cannot be cancelled: only the OK button, wired after show, closes it.
     */
    private void showHelloDialog(String text) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cabinet_dialog, null);
        ((TextView) view.findViewById(R.id.tv_main_content_cabinet_dialog)).setText(text);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(false)
                .create();
        alertDialog.show();
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shown when a locked profile field is tapped. It reuses the cabinet dialog layout with the
     * title and second text visible and the main text hidden, and unlike the other cabinet dialogs
     * it can be cancelled.
     */
    private void showSupportDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cabinet_dialog, null);
        view.findViewById(R.id.tv_main_content_cabinet_dialog).setVisibility(View.GONE);
        view.findViewById(R.id.tv_content_cabinet_dialog).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_title_cabinet_dialog).setVisibility(View.VISIBLE);
        ((ImageView) view.findViewById(R.id.iv_cabinet_dialog)).setImageResource(R.drawable.icn_edit);
        ((TextView) view.findViewById(R.id.tv_title_cabinet_dialog)).setText(getString(R.string.edit));
        ((TextView) view.findViewById(R.id.tv_content_cabinet_dialog)).setText(getString(R.string.message_change_profile_support));
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
        alertDialog.show();
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The server's localized error for a rejected phone number, shown in a dialog that only OK
     * closes.
     */
    private void showPhoneErrorDialog(String message) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cabinet_dialog, null);
        ((ImageView) view.findViewById(R.id.iv_cabinet_dialog)).setImageResource(R.drawable.icn_phone_error);
        ((TextView) view.findViewById(R.id.tv_main_content_cabinet_dialog)).setText(message);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(false)
                .create();
        alertDialog.show();
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The server's localized error for a rejected e-mail. The e-mail field was already cleared in
     * the failure callback.
     */
    private void showEmailErrorDialog(String message) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cabinet_dialog, null);
        ((ImageView) view.findViewById(R.id.iv_cabinet_dialog)).setImageResource(R.drawable.icn_email_error);
        ((TextView) view.findViewById(R.id.tv_main_content_cabinet_dialog)).setText(message);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(false)
                .create();
        alertDialog.show();
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Confirms a saved e-mail. The profile reload started in the success callback locks the field.
     */
    private void showEmailSuccessDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cabinet_dialog, null);
        ((ImageView) view.findViewById(R.id.iv_cabinet_dialog)).setImageResource(R.drawable.icn_email_success);
        ((TextView) view.findViewById(R.id.tv_main_content_cabinet_dialog)).setText(getString(R.string.message_email_saved));
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(false)
                .create();
        alertDialog.show();
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void showPhoneSuccessDialog() {
        // The code dialog is closed first so the confirmation is not stacked behind it.
        if (confirmPhoneDialog != null && confirmPhoneDialog.isShowing()) {
            confirmPhoneDialog.dismiss();
            confirmPhoneDialog = null;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cabinet_dialog, null);
        ((ImageView) view.findViewById(R.id.iv_cabinet_dialog)).setImageResource(R.drawable.icn_phone_success);
        ((TextView) view.findViewById(R.id.tv_main_content_cabinet_dialog)).setText(getString(R.string.code_confirmed));
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(false)
                .create();
        alertDialog.show();
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sends the SMS code with the device id. The server's isPhoneConfirm decides the result: true
     * shows success, false reopens the code dialog with the entered code and the error mark. A
     * request failure or network error reopens it with the code but no error mark.
     */
    private void checkCode(final String code, final boolean isFromMerge) {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getActivity()));
            put("smsCode", code);
        }};
        params = ApiUtils.addSign(params);
        onStartLoading(false);
        api.confirmPhone(params, new ApiCallback<ConfirmPhoneResponse>() {
            @Override
            public void onSuccess(ConfirmPhoneResponse response, Response rawResponse) {
                ProfileFragment.this.onOk();
                // The profile is reloaded whether the code was right or not, so the phone field's
                // state follows the server.
                loadProfile();
                if (response.getData().isPhoneConfirm()) {
                    showPhoneSuccessDialog();
                } else {
                    confirmPhone(code, isFromMerge, true);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                ProfileFragment.this.onOk();
                showErrorToast(error.getErrorTextLocalized());
                confirmPhone(code, isFromMerge, false);
            }

            @Override
            public void onNetworkError() {
                ProfileFragment.this.onOk();
                showNetworkErrorToast();
                confirmPhone(code, isFromMerge, false);
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // After a successful renewal the same code is checked again.
                        checkCode(code, isFromMerge);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        showNetworkErrorToast();
                        onNetworkError();
                    }
                });
            }
        });
    }

    private final View.OnClickListener linkAccountsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showMergePhoneDialog();
        }
    };

    private final View.OnClickListener avatarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //show alert dialog here
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setItems(R.array.photo_dialog_variants, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            switch (which) {
                                case 0://"Take photo"
                                    capturePhoto();
                                    break;
                                case 1://"Pick image from gallery"
                                    pickImageFromGallery();
                                    break;
                            }
                        }
                    })
                    .create();
            alertDialog.show();
        }
    };

    private void capturePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera starts only if an app can handle the capture intent. photoFile is reset first
        // so a failed temp-file creation leaves it null and the camera is not launched.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            photoFile = null;
            try {
                photoFile = ImageUtils.createTempImageFile();
            } catch (IOException ex) {
                Logger.e(ProfileFragment.class, "Failed to capture: " + ex.toString());
            }

            if (photoFile != null) {
                // The camera writes the full image to photoFile. onActivityResult then reads that
                // file instead of any data in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    private void pickImageFromGallery() {
        // Asks for any image type, from local storage only, through a chooser with an empty title.
        // The result comes back under REQUEST_IMAGE_PICK.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        Intent chooserIntent = Intent.createChooser(intent, "");
        startActivityForResult(chooserIntent, REQUEST_IMAGE_PICK);
    }

    private void showMergePhoneDialog() {
        showMergePhoneDialog(false, null);
    }

    /**
     * Asks for the number of the account to merge with, masked by the loaded country. If OK is
     * pressed with an incomplete number, the dialog reopens with the length error and the partial
     * number. A complete number goes to merge.
     */
    private void showMergePhoneDialog(boolean error, String phone) {
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.view_phone_dialog, null, false);
        final EditText phoneEt = (EditText) dialogView.findViewById(R.id.phone_et);

        dlgPhoneHelper = new PhoneEditHelper(phoneEt);
        dlgPhoneHelper.setMaskByCountry(countryCode);
        if (error) {
            phoneEt.setError(getString(R.string.error_phone_length));
        }

        if (phone != null) {
            phoneEt.setText(phone);
        }

        phoneEt.requestFocus();

        try {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setView(dialogView)
                    .setPositiveButton(R.string.title_button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (!dlgPhoneHelper.isPhoneComplete()) {
                                showMergePhoneDialog(true, dlgPhoneHelper.getPhoneWithCode());
                            } else {
                                merge(dlgPhoneHelper.getPhoneWithCode());
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dlgPhoneHelper = null;
                        }
                    })
                    .create();
            // Opens the soft keyboard with the dialog, since the phone field already asked for
            // focus.
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a signed merge request for the given number. Success opens the code dialog in merge
     * mode, so its request-code button returns to the merge dialog. A network error only shows a
     * toast, as no loading state was started here.
     */
    private void merge(final String phone) {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getActivity()));
            put("phone", phone);
        }};
        params = ApiUtils.addSign(params);

        api.mergeRequest(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
                confirmPhone(null, true, false);
            }

            @Override
            public void onFailure(ApiError error) {
                ProfileFragment.this.onError(error);
            }

            @Override
            public void onNetworkError() {
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getActivity(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // After a successful renewal the merge is sent again with the same number.
                        merge(phone);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onNetworkError();
                    }
                });
            }
        });
    }
}
