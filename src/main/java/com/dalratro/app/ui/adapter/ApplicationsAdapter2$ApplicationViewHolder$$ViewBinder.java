/*
 * Wires the row views of an application item into the public fields of
 * ApplicationsAdapter2.ApplicationViewHolder. bind finds each view by id in the source view, casts
 * it to the field's type and assigns it, and unbind sets all six fields back to null.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class ApplicationsAdapter2$ApplicationViewHolder$$ViewBinder<T extends ApplicationsAdapter2.ApplicationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these ids fails at bind time. The
    // quoted text names the field in the resulting error.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    // container is kept as a plain View, so no cast is applied.
    target.container = view;
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'iconIv'");
    target.iconIv = finder.castView(view, R.id.icon_iv, "field 'iconIv'");
    view = finder.findRequiredView(source, R.id.count_tv, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.count_tv, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.message_tv, "field 'messageTv'");
    target.messageTv = finder.castView(view, R.id.message_tv, "field 'messageTv'");
    view = finder.findRequiredView(source, R.id.action_btn, "field 'actionBtn'");
    target.actionBtn = finder.castView(view, R.id.action_btn, "field 'actionBtn'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.iconIv = null;
    target.countTv = null;
    target.dateTv = null;
    target.messageTv = null;
    target.actionBtn = null;
  }
}
