/*
 * Fills Item3ViewHolder's titleTv, installationsTv and incomeTv from the title_tv,
 * installations_tv and income_tv views in the source. Each view must be present and is cast to its
 * field's type. Unbind sets all three fields back to null, so the holder drops its view
 * references.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class MyNetworkAdapter$Item3ViewHolder$$ViewBinder<T extends MyNetworkAdapter.Item3ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.installations_tv, "field 'installationsTv'");
    target.installationsTv = finder.castView(view, R.id.installations_tv, "field 'installationsTv'");
    view = finder.findRequiredView(source, R.id.income_tv, "field 'incomeTv'");
    target.incomeTv = finder.castView(view, R.id.income_tv, "field 'incomeTv'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.installationsTv = null;
    target.incomeTv = null;
  }
}
