/*
 * Binds the toolbar and the five statistics TextViews of AffiliateStatisticsActivity from source
 * by resource id, casting each to its field type, and clears them all in unbind. Every id must be
 * present in the layout, or bind throws an exception naming the field.
 */
package com.dalratro.app.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class AffiliateStatisticsActivity$$ViewBinder<T extends AffiliateStatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The toolbar is bound first among these, and onCreate relies on that by passing it to
    // setSupportActionBar right after ButterKnife.bind.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.referrals_today_tv, "field 'referralsTodayTv'");
    target.referralsTodayTv = finder.castView(view, R.id.referrals_today_tv, "field 'referralsTodayTv'");
    view = finder.findRequiredView(source, R.id.referrals_total_tv, "field 'referralsTotalTv'");
    target.referralsTotalTv = finder.castView(view, R.id.referrals_total_tv, "field 'referralsTotalTv'");
    view = finder.findRequiredView(source, R.id.income_today_tv, "field 'incomeTodayTv'");
    target.incomeTodayTv = finder.castView(view, R.id.income_today_tv, "field 'incomeTodayTv'");
    view = finder.findRequiredView(source, R.id.income_total_tv, "field 'incomeTotalTv'");
    target.incomeTotalTv = finder.castView(view, R.id.income_total_tv, "field 'incomeTotalTv'");
    view = finder.findRequiredView(source, R.id.income_overall_tv, "field 'incomeOverallTv'");
    target.incomeOverallTv = finder.castView(view, R.id.income_overall_tv, "field 'incomeOverallTv'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is nulled here; a new binding needs a matching line in this method.
    target.toolbar = null;
    target.referralsTodayTv = null;
    target.referralsTotalTv = null;
    target.incomeTodayTv = null;
    target.incomeTotalTv = null;
    target.incomeOverallTv = null;
  }
}
