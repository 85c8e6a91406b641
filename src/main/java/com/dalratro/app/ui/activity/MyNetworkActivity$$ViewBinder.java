package com.dalratro.app.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalratro.app.R;

/**
 * Assigns MyNetworkActivity's networkSettingsRv from the view with id network_settings_rv on bind
 * and clears it on unbind. findRequiredView fails with the given field description if that view is
 * absent.
 */
public class MyNetworkActivity$$ViewBinder<T extends MyNetworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.network_settings_rv, "field 'networkSettingsRv'");
    target.networkSettingsRv = finder.castView(view, R.id.network_settings_rv, "field 'networkSettingsRv'");
  }

  @Override public void unbind(T target) {
    target.networkSettingsRv = null;
  }
}
