/*
 * Binds HeaderViewHolder's titleTv to the title_tv view found in the given source, which
 * findRequiredView requires to exist, and sets the field back to null on unbind.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class MyNetworkAdapter$HeaderViewHolder$$ViewBinder<T extends MyNetworkAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
  }
}
