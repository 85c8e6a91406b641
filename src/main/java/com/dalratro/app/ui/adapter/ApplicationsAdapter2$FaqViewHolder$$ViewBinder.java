/*
 * Wires the question row, question text, expand arrow and answer text of an FAQ item into
 * ApplicationsAdapter2.FaqViewHolder. bind looks each one up by id in the source and casts it, and
 * unbind clears all four fields again.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class ApplicationsAdapter2$FaqViewHolder$$ViewBinder<T extends ApplicationsAdapter2.FaqViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of these ids must exist in the item layout; a missing one fails here, with the quoted
    // field name in the error.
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
    target.questionRl = null;
    target.questionTv = null;
    target.expandIv = null;
    target.answerTv = null;
  }
}
