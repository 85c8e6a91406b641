/*
 * Finds faq_rv in source and stores it as a RecyclerView in the target's faqRv during bind, then
 * clears that field in unbind; bind throws if the layout lacks that view.
 */
package com.dalratro.app.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class AffiliateFaqActivity$$ViewBinder<T extends AffiliateFaqActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.faq_rv, "field 'faqRv'");
    target.faqRv = finder.castView(view, R.id.faq_rv, "field 'faqRv'");
  }

  @Override
  public void unbind(T target) {
    target.faqRv = null;
  }
}
