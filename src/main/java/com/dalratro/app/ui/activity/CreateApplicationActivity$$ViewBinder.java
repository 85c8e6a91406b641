/*
 * Connects the views of a CreateApplicationActivity to its fields through ButterKnife. bind finds
 * each required view by resource id in the source, casts it to the field's type and stores it on
 * the target. It also hooks the send button's clicks to onSendBtnClick. unbind clears the same
 * eight fields, so the activity stops holding its views. bind must run before any of these fields
 * are read, and after unbind they are all null.
 */
package com.dalratro.app.ui.activity;

import android.view.View;

import com.dalratro.app.R;

public class CreateApplicationActivity$$ViewBinder<T extends com.dalratro.app.ui.activity.CreateApplicationActivity> implements butterknife.ButterKnife.ViewBinder<T>  {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the source; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.applications_rv, "field 'applicationsRv'");
    target.applicationsRv = finder.castView(view, R.id.applications_rv, "field 'applicationsRv'");
    view = finder.findRequiredView(source, R.id.application_et, "field 'applicationEt'");
    target.applicationEt = finder.castView(view, R.id.application_et, "field 'applicationEt'");
    view = finder.findRequiredView(source, R.id.rl_fullscreen_image, "field 'rlFullscreen'");
    target.rlFullscreen = finder.castView(view, R.id.rl_fullscreen_image, "field 'rlFullscreen'");
    view = finder.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreeen'");
    target.ivFullscreeen = finder.castView(view, R.id.iv_fullscreen, "field 'ivFullscreeen'");
    view = finder.findRequiredView(source, R.id.btn_attach, "field 'attachBtn'");
    // No cast is needed here because attachBtn is declared as a plain View.
    target.attachBtn = view;
    view = finder.findRequiredView(source, R.id.progress_full_screen, "field 'progressFullScreen'");
    target.progressFullScreen = finder.castView(view, R.id.progress_full_screen, "field 'progressFullScreen'");
    // The same view serves as both the sendBtn field and the source of the send click, so the
    // description names both.
    view = finder.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onSendBtnClick'");
    target.sendBtn = finder.castView(view, R.id.send_btn, "field 'sendBtn'");
    // The debouncing listener forwards the click to onSendBtnClick, so a quick double tap is not
    // handled as two sends.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSendBtnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.create_application_ll, "field 'createApplicationRl'");
    target.createApplicationRl = finder.castView(view, R.id.create_application_ll, "field 'createApplicationRl'");
  }

  /**
   * Only clears the fields; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.applicationsRv = null;
    target.applicationEt = null;
    target.rlFullscreen = null;
    target.ivFullscreeen = null;
    target.attachBtn = null;
    target.progressFullScreen = null;
    target.sendBtn = null;
    target.createApplicationRl = null;
  }
}
