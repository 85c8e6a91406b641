/*
 * Looks up the four views of FaqAdapter.ViewHolder in an inflated question row and assigns them to
 * its fields, then clears them again on unbind. findRequiredView fails with the quoted field
 * description when an id is absent, so view_popular_questions_item must contain all four ids.
 * ButterKnife.bind in the holder's constructor triggers bind.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class FaqAdapter$ViewHolder$$ViewBinder<T extends FaqAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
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

  @Override public void unbind(T target) {
    // Releases the row's views from the holder.
    target.questionRl = null;
    target.questionTv = null;
    target.expandIv = null;
    target.answerTv = null;
  }
}
