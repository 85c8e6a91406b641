/*
 * Wires the row views of a support-application list item into the public fields of
 * ApplicationsAdapter.ViewHolder. bind looks up each view by id inside the source view, casts it
 * to the field's type and stores it, and unbind clears every field again.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class ApplicationsAdapter$ViewHolder$$ViewBinder<T extends ApplicationsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails right here instead of
    // leaving a field null. The quoted string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    // container is held as a plain View, so it needs no cast.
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
    // Dropping the references lets the holder stop pointing at its inflated layout.
    target.container = null;
    target.iconIv = null;
    target.countTv = null;
    target.dateTv = null;
    target.messageTv = null;
    target.actionBtn = null;
  }
}
