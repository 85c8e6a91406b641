/*
 * Finds the label text view by id in the source and stores it in
 * ApplicationsAdapter2.LabelViewHolder; unbind clears that field again.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class ApplicationsAdapter2$LabelViewHolder$$ViewBinder<T extends ApplicationsAdapter2.LabelViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_tv, "field 'labelTv'");
    target.labelTv = finder.castView(view, R.id.label_tv, "field 'labelTv'");
  }

  @Override public void unbind(T target) {
    target.labelTv = null;
  }
}
