/*
 * ButterKnife view binder for SupportOpenedApplicationsFragment. bind finds the create button and
 * the RecyclerView by id, assigns them to the fragment's package-visible fields and routes button
 * clicks to onCreateApplicationClick. unbind sets both fields back to null.
 */
package com.dalratro.app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalratro.app.R;

public class SupportOpenedApplicationsFragment$$ViewBinder<T extends com.dalratro.app.ui.fragment.SupportOpenedApplicationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.create_application_btn, "field 'createApplicationBtn' and method 'onCreateApplicationClick'");
    target.createApplicationBtn = finder.castView(view, R.id.create_application_btn, "field 'createApplicationBtn'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps opens one
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCreateApplicationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.applications_rv, "field 'applicationsRv'");
    target.applicationsRv = finder.castView(view, R.id.applications_rv, "field 'applicationsRv'");
  }

  /**
   * Drops the view references so the fragment holds no views after they are destroyed.
   */
  @Override public void unbind(T target) {
    target.createApplicationBtn = null;
    target.applicationsRv = null;
  }
}
