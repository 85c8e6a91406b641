/*
 * Fills Item1ViewHolder's titleTv, valueTv and arrowIv from the title_tv, value_tv and arrow_iv
 * views in the source. Each view must be present and is cast to its field's type.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class MyNetworkAdapter$Item1ViewHolder$$ViewBinder<T extends MyNetworkAdapter.Item1ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.value_tv, "field 'valueTv'");
    target.valueTv = finder.castView(view, R.id.value_tv, "field 'valueTv'");
    view = finder.findRequiredView(source, R.id.arrow_iv, "field 'arrowIv'");
    target.arrowIv = finder.castView(view, R.id.arrow_iv, "field 'arrowIv'");
  }

  /**
   * All three references are cleared so the holder no longer keeps its views.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.valueTv = null;
    target.arrowIv = null;
  }
}
