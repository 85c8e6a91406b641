/*
 * Fills Item2ViewHolder's titleTv and valueTv from the title_tv and value_tv views in the source,
 * each required and cast to its field's type, and sets both back to null on unbind.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class MyNetworkAdapter$Item2ViewHolder$$ViewBinder<T extends MyNetworkAdapter.Item2ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.value_tv, "field 'valueTv'");
    target.valueTv = finder.castView(view, R.id.value_tv, "field 'valueTv'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.valueTv = null;
  }
}
