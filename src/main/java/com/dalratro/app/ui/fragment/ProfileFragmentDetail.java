/*
 * Shows the user's current level (avatar, level badge, level name, progress, install counts and
 * bonus) and lets the user replace the avatar with a camera photo or a gallery picture. The User
 * comes from the arguments set by newInstance, and setProfile fills the views once onCreateView
 * has found them. Tapping the avatar opens a two-item dialog that leads to capturePhoto or
 * pickImageFromGallery; each starts an activity for a result. onActivityResult then rotates and
 * shrinks the image file and stores its path in Preferences, which setProfile reads on later
 * displays. photoFile carries the target file from launch to result and survives recreation
 * through onSaveInstanceState.
 */
package com.dalratro.app.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.User;
import com.dalratro.app.pref.Preferences;
import com.dalratro.app.ui.activity.ProfileActivity;
import com.dalratro.app.util.Constants;
import com.dalratro.app.util.ImageUtils;
import com.dalratro.app.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

public class ProfileFragmentDetail extends Api2Fragment {
    /**
     * Request codes tell onActivityResult which launched activity is returning, so the two values
     * must differ.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_IMAGE_PICK = 2;


    /**
     * Image file the avatar is written to: the temp file handed to the camera, or the copy of a
     * picked gallery image; null until one is created.
     */
    private File photoFile;
    private ProgressBar progressBar;
    private View btnHelp;

    /**
     * Read from the arguments in onCreateView and passed to setProfile.
     */
    User user;
    /**
     * The user travels in the arguments, so a fragment recreated by the system after process
     * death gets it back in onCreateView.
     */
    public static ProfileFragmentDetail newInstance(User user) {
        ProfileFragmentDetail fragment = new ProfileFragmentDetail();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView avatarIv , userLevelInfoIv;
    private TextView statusTv, installationsTv, installationsNeedTv, bonusTv;
    private View profileView , viewChecking , viewBlocked;

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initApi();
        // The fragment must have been made through newInstance; without arguments getArguments()
        // returns null and this line throws.
        user = (User) getArguments().getSerializable("user");
        // The camera's target file, kept across a recreation while the camera app is in front.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }

        View view = inflater.inflate(R.layout.fragment_profile_detail, container, false);

        viewBlocked=view.findViewById(R.id.ll_blocked_view);
        viewChecking=view.findViewById(R.id.ll_checking_view);
        btnHelp=view.findViewById(R.id.btn_help);
        avatarIv = (ImageView) view.findViewById(R.id.avatar_iv);
        userLevelInfoIv = (ImageView) view.findViewById(R.id.iv_user_level_info);

        avatarIv.setOnClickListener(avatarOnClickListener);
        statusTv = (TextView) view.findViewById(R.id.status_tv);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        installationsTv = (TextView) view.findViewById(R.id.installations_tv);
        installationsNeedTv = (TextView) view.findViewById(R.id.installations_need_tv);
        bonusTv = (TextView) view.findViewById(R.id.bonus_tv);

        profileView = view.findViewById(R.id.profile_view);

        setupBaseViews(view, view.findViewById(R.id.container_sv));
        // Runs only after every view field above is assigned, because setProfile writes into them.
        setProfile(user);
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a file exists; onCreateView restores it under the same key.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onRefresh() {
    }

    /**
     * Stores the activation flag, then fills the views only when the user has a current level. The
     * whole body is skipped while the fragment is not attached, because it needs getActivity()
     * resources. The level number indexes the Constants drawable arrays, so it must lie within
     * their bounds; level number 2, for example, picks the third avatar and the third badge.
     */
    private void setProfile(User user) {
        if (this.isAdded()) {
            Preferences.getInstance().setIsUserActivated(user.isActivated());
            User.Level level = user.getCurrentLevel();
            if(level!=null)
                profileView.setVisibility(View.VISIBLE);
            if (level != null) {
                // A non-empty stored path, written by onActivityResult, takes precedence over the
                // level's default avatar.
                if(Preferences.getInstance().getAvatarPath().length()>0){
                    ImageLoader.getInstance().displayImage("file://" + Preferences.getInstance().getAvatarPath(), avatarIv);
                }else {
                    avatarIv.setImageDrawable(getActivity().getResources().getDrawable(Constants.USER_AVATARS_BY_LEVEL[level.getLevelNumber()]));
                }

                // With no next level there is nothing left to install, so zero is shown.
                int installLeftCount = user.getNextLevel() == null ? 0 : user.getNextLevel().getInstallLeftCount();
                userLevelInfoIv.setImageDrawable(getActivity().getResources().getDrawable(Constants.USER_STATE_ORDER_BY_LEVEL[level.getLevelNumber()]));
                statusTv.setText(level.getName());
                progressBar.setProgress(user.getCompletedPercent());
                installationsTv.setText(String.valueOf(level.getInstallCount()));
                installationsNeedTv.setText(String.valueOf(installLeftCount));
                // "%%" is a literal percent sign: a bonus of 15 is shown as "15%".
                bonusTv.setText(String.format("%d%%", level.getBonusPercent()));
            }
        }
    }


    /**
     * Dialog item indices follow the order of R.array.photo_dialog_variants: 0 opens the camera, 1
     * the gallery, and any other index does nothing.
     */
    private final View.OnClickListener avatarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setItems(R.array.photo_dialog_variants, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    capturePhoto();
                                    break;
                                case 1:
                                    pickImageFromGallery();
                                    break;
                            }
                        }
                    })
                    .create();
            alertDialog.show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the current avatar stays.
        if (resultCode == Activity.RESULT_OK) {
            // The camera has already written into photoFile, which capturePhoto passed as
            // EXTRA_OUTPUT, so this branch only falls through to the shared processing below.
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                Logger.i(ProfileFragment.class, "");
            } else if (requestCode == REQUEST_IMAGE_PICK) {
                final Uri uri = data.getData();
                // Resolves the picked content URI to a file path; a null path ends the handling
                // without changing the avatar.
                String imagePath = ImageUtils.getImagePath(getActivity().getContentResolver(), uri);
                if (imagePath == null) {
                    Logger.e(ProfileActivity.class, "Failed to get image path from uri!");
                    return;
                }
                // The picture is edited as a copy, so the user's own file is left as it was.
                photoFile = ImageUtils.copyToTempImageFile(new File(imagePath));
            } else {
                // Results for any other request code leave the avatar alone.
                return;
            }

            if (photoFile == null && isAdded()) {
                showErrorToast(R.string.photo_failed);
            } else {
                // Orientation is fixed before resizing so the 480 by 480 bound applies to the
                // upright image; both rewrite the file in place, the camera's temp file or the
                // copy of a gallery picture.
                ImageUtils.fixBitmapOrientation(photoFile);
                ImageUtils.resizeBitmap(photoFile, 480, 480);
                ImageLoader.getInstance().displayImage("file://" + photoFile.getAbsolutePath(), avatarIv);
                // Persisting the path makes later setProfile calls show this image instead of the
                // level's default drawable.
                Preferences.getInstance().setAvatarPath(photoFile.getAbsolutePath());
            }
        }
    }

    /**
     * Proceeds only when some installed app handles image capture. If the temp file cannot be
     * created, the error is logged and no camera is launched.
     */
    private void capturePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

            // Cleared first so that a failed file creation cannot leave an earlier file as the
            // camera's target.
            photoFile = null;
            try {
                photoFile = ImageUtils.createTempImageFile();
            } catch (IOException e) {
                Logger.e(ProfileFragment.class, "Failed to capture: " + e.toString());
            }

            if (photoFile != null) {
                // With EXTRA_OUTPUT the camera writes the full image to this file, so
                // onActivityResult does not read the result intent's data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Asks providers for content already on the device only.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // The chooser lets the user pick which app supplies the image.
        startActivityForResult(Intent.createChooser(intent, ""), REQUEST_IMAGE_PICK);
    }
}
