/*
 * Connects ErrorCountryActivity's warning text and support button to their fields through
 * ButterKnife, and sends the button's clicks to openSupport. bind must run before either field is
 * read; unbind sets both back to null.
 */
package com.dalratro.app.ui.activity;

import android.view.View;

import com.dalratro.app.R;

public class ErrorCountryActivity$$ViewBinder<T extends com.dalratro.app.ui.activity.ErrorCountryActivity> implements butterknife.ButterKnife.ViewBinder<T>  {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.warn_text, "field 'tvWarning'");
    target.tvWarning = finder.castView(view, R.id.warn_text, "field 'tvWarning'");
    view = finder.findRequiredView(source, R.id.btn_support, "field 'btnSupport' and method 'openSupport'");
    target.btnSupport = finder.castView(view, R.id.btn_support, "field 'btnSupport'");
    // The click listener is set on the same view stored in btnSupport and calls openSupport,
    // ignoring clicks that come too close together.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.openSupport();
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvWarning = null;
    target.btnSupport = null;
  }
}
