/*
 * Wires the launch button of an AppActivity: bind finds the required view by id, stores it in
 * launchBtn and attaches a click listener that calls onLaunchBtnClick, and unbind clears the field
 * again.
 */
package com.dalratro.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalratro.app.R;

public class AppActivity$$ViewBinder<T extends AppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Finding fails if the layout has no launch_btn; the description names both the field and the
    // click method for that failure's message.
    view = finder.findRequiredView(source, R.id.launch_btn, "field 'launchBtn' and method 'onLaunchBtnClick'");
    target.launchBtn = finder.castView(view, R.id.launch_btn, "field 'launchBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaunchBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.launchBtn = null;
  }
}
