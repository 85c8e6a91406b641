/*
 * Assigns the title and value text views of an AffiliateStatisticsAdapter.ViewHolder from a row by
 * id, requiring both to exist, and sets them back to null in unbind.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class AffiliateStatisticsAdapter$ViewHolder$$ViewBinder<T extends AffiliateStatisticsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in source and cast to TextView before it is assigned.
   */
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
