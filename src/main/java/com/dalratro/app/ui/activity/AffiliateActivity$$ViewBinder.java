/*
 * Connects AffiliateActivity's annotated view fields and click handlers to the views of the
 * inflated layout. bind looks up each id in source, casts the view to the field's type and assigns
 * it, and attaches debounced listeners that call the activity's handler methods. unbind clears the
 * same fields afterwards. Each id here matches an annotation in AffiliateActivity, so adding,
 * renaming or retyping a bound view there means this binder must change to match.
 */
package com.dalratro.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalratro.app.R;

public class AffiliateActivity$$ViewBinder<T extends AffiliateActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field from the description string when the
    // id is absent, so a layout missing any of these views breaks bind.
    view = finder.findRequiredView(source, R.id.users_tv, "field 'usersTv'");
    // castView casts to the field's declared type, here TextView, so a different view type under
    // this id makes the binding fail.
    target.usersTv = finder.castView(view, R.id.users_tv, "field 'usersTv'");
    view = finder.findRequiredView(source, R.id.installations_tv, "field 'installationsTv'");
    target.installationsTv = finder.castView(view, R.id.installations_tv, "field 'installationsTv'");
    view = finder.findRequiredView(source, R.id.income_tv, "field 'incomeTv'");
    target.incomeTv = finder.castView(view, R.id.income_tv, "field 'incomeTv'");
    view = finder.findRequiredView(source, R.id.statistics_cv, "field 'statisticsCv'");
    target.statisticsCv = finder.castView(view, R.id.statistics_cv, "field 'statisticsCv'");
    view = finder.findRequiredView(source, R.id.my_network_btn, "field 'myNetworkBtn' and method 'onMyNetworkClick'");
    target.myNetworkBtn = finder.castView(view, R.id.my_network_btn, "field 'myNetworkBtn'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not trigger the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onMyNetworkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.partner_link_et, "field 'partnerLinkEt'");
    target.partnerLinkEt = finder.castView(view, R.id.partner_link_et, "field 'partnerLinkEt'");
    view = finder.findRequiredView(source, R.id.copy_ib, "field 'copyIb' and method 'onCopyLinkClick'");
    target.copyIb = finder.castView(view, R.id.copy_ib, "field 'copyIb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCopyLinkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.info_tv, "field 'infoTv'");
    target.infoTv = finder.castView(view, R.id.info_tv, "field 'infoTv'");
    view = finder.findRequiredView(source, R.id.ic_vk_iv, "field 'icVkIv'");
    target.icVkIv = finder.castView(view, R.id.ic_vk_iv, "field 'icVkIv'");
    view = finder.findRequiredView(source, R.id.ic_fb_iv, "field 'icFbIv'");
    target.icFbIv = finder.castView(view, R.id.ic_fb_iv, "field 'icFbIv'");
    view = finder.findRequiredView(source, R.id.ic_tw_iv, "field 'icTwIv'");
    target.icTwIv = finder.castView(view, R.id.ic_tw_iv, "field 'icTwIv'");
    view = finder.findRequiredView(source, R.id.ic_insta_iv, "field 'icInstaIv'");
    target.icInstaIv = finder.castView(view, R.id.ic_insta_iv, "field 'icInstaIv'");
    view = finder.findRequiredView(source, R.id.ic_sms_iv, "field 'icSmsIv'");
    target.icSmsIv = finder.castView(view, R.id.ic_sms_iv, "field 'icSmsIv'");
    view = finder.findRequiredView(source, R.id.ic_email_iv, "field 'icEmailIv'");
    target.icEmailIv = finder.castView(view, R.id.ic_email_iv, "field 'icEmailIv'");
    // This view has a click handler but no field, so it is looked up only to attach the listener
    // and is not cleared in unbind.
    view = finder.findRequiredView(source, R.id.full_statistics_tv, "method 'onFullStatisticsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onFullStatisticsClick();
      }
    });
  }

  /**
   * Nulls every field assigned in bind, so the activity holds no view references after unbinding.
   * The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.usersTv = null;
    target.installationsTv = null;
    target.incomeTv = null;
    target.statisticsCv = null;
    target.myNetworkBtn = null;
    target.partnerLinkEt = null;
    target.copyIb = null;
    target.infoTv = null;
    target.icVkIv = null;
    target.icFbIv = null;
    target.icTwIv = null;
    target.icInstaIv = null;
    target.icSmsIv = null;
    target.icEmailIv = null;
  }
}
