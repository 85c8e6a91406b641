/*
 * Fills the four view fields of an AffiliateFaqAdapter.ViewHolder from a row and clears them
 * again. bind looks up each view by id in the source, with findRequiredView failing if a view is
 * absent, and casts it to the field's type; unbind sets the same fields back to null.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class AffiliateFaqAdapter$ViewHolder$$ViewBinder<T extends AffiliateFaqAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.question_rl, "field 'questionRl'");
    target.questionRl = finder.castView(view, R.id.question_rl, "field 'questionRl'");
    view = finder.findRequiredView(source, R.id.question_tv, "field 'questionTv'");
    target.questionTv = finder.castView(view, R.id.question_tv, "field 'questionTv'");
    view = finder.findRequiredView(source, R.id.expand_iv, "field 'expandIv'");
    target.expandIv = finder.castView(view, R.id.expand_iv, "field 'expandIv'");
    view = finder.findRequiredView(source, R.id.answer_tv, "field 'answerTv'");
    target.answerTv = finder.castView(view, R.id.answer_tv, "field 'answerTv'");
  }

  /**
   * Drops the view references so the holder no longer points at the row's views.
   */
  @Override public void unbind(T target) {
    target.questionRl = null;
    target.questionTv = null;
    target.expandIv = null;
    target.answerTv = null;
  }
}
