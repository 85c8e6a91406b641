/*
 * Connects AffiliateActivity2 to its inflated layout: bind looks up each view by resource id in
 * the given source and stores it in the matching field of the target. For buttons and links it
 * also attaches click listeners that forward to the target's handler methods. unbind undoes the
 * field half of that work by clearing every field that bind set. bind must run after the layout
 * exists in source and before the target reads any of these fields, and the fields are null again
 * after unbind.
 */
package com.dalratro.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalratro.app.R;

/**
 * Typed on T, so the same binder serves AffiliateActivity2 and any subclass of it; it needs only
 * access to the listed fields and handler methods.
 */
public class AffiliateActivity2$$ViewBinder<T extends AffiliateActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of lines reads it at once, so the order
    // of the pairs does not affect the result.
    View view;
    // findRequiredView throws an exception carrying the description string when the id is absent,
    // so every view listed here must exist in the activity's layout. castView then converts the
    // view to the field's declared type and fails the same way on a type mismatch.
    view = finder.findRequiredView(source, R.id.gift_tv, "field 'giftTv'");
    target.giftTv = finder.castView(view, R.id.gift_tv, "field 'giftTv'");
    view = finder.findRequiredView(source, R.id.bonus_tv, "field 'bonusTv'");
    target.bonusTv = finder.castView(view, R.id.bonus_tv, "field 'bonusTv'");
    view = finder.findRequiredView(source, R.id.partner_link_et, "field 'partnerLinkEt'");
    target.partnerLinkEt = finder.castView(view, R.id.partner_link_et, "field 'partnerLinkEt'");
    view = finder.findRequiredView(source, R.id.partner_url_et, "field 'partnerUrlEt'");
    target.partnerUrlEt = finder.castView(view, R.id.partner_url_et, "field 'partnerUrlEt'");
    // When a view also has a handler, the description names both the field and the method, so an
    // error for a missing view reports both.
    view = finder.findRequiredView(source, R.id.copy_ib, "field 'copyIb' and method 'onCopyLinkClick'");
    target.copyIb = finder.castView(view, R.id.copy_ib, "field 'copyIb'");
    // The listener captures target and calls its handler with no arguments, ignoring the clicked
    // view. DebouncingOnClickListener drops a further click that arrives before the first has been
    // processed, so rapid repeat taps do not run onCopyLinkClick repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCopyLinkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.copy_url, "field 'copyUrl' and method 'onCopyUrlClick'");
    target.copyUrl = finder.castView(view, R.id.copy_url, "field 'copyUrl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCopyUrlClick();
      }
    });
    view = finder.findRequiredView(source, R.id.friend_bonus_tv, "field 'friendBonusTv'");
    target.friendBonusTv = finder.castView(view, R.id.friend_bonus_tv, "field 'friendBonusTv'");
    view = finder.findRequiredView(source, R.id.faq_link_tv, "field 'faqLinkTv'");
    target.faqLinkTv = finder.castView(view, R.id.faq_link_tv, "field 'faqLinkTv'");
    view = finder.findRequiredView(source, R.id.enter_promo_code_btn, "field 'enterPromoCodeBtn' and method 'onEnterPromoCodeClick'");
    target.enterPromoCodeBtn = finder.castView(view, R.id.enter_promo_code_btn, "field 'enterPromoCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onEnterPromoCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.income_from_patners_tv, "field 'incomeFromPatnersTv'");
    target.incomeFromPatnersTv = finder.castView(view, R.id.income_from_patners_tv, "field 'incomeFromPatnersTv'");
    // The field name and the resource id name differ here; these arguments alone tie the two
    // together, not any matching of names.
    view = finder.findRequiredView(source, R.id.income_from_patners_value_tv, "field 'incomeFromPartnersValueTv'");
    target.incomeFromPartnersValueTv = finder.castView(view, R.id.income_from_patners_value_tv, "field 'incomeFromPartnersValueTv'");
    view = finder.findRequiredView(source, R.id.full_statistics_tv, "field 'fullStatisticsTv' and method 'onStatisticsClick'");
    target.fullStatisticsTv = finder.castView(view, R.id.full_statistics_tv, "field 'fullStatisticsTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onStatisticsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.affiliate_how_it_works_2_tv, "field 'affiliateHowItWorks2Tv'");
    target.affiliateHowItWorks2Tv = finder.castView(view, R.id.affiliate_how_it_works_2_tv, "field 'affiliateHowItWorks2Tv'");
    view = finder.findRequiredView(source, R.id.affiliate_how_it_works_3_tv, "field 'affiliateHowItWorks3Tv'");
    target.affiliateHowItWorks3Tv = finder.castView(view, R.id.affiliate_how_it_works_3_tv, "field 'affiliateHowItWorks3Tv'");
    view = finder.findRequiredView(source, R.id.iv_parnter_2, "field 'ivPartner2'");
    target.ivPartner2 = finder.castView(view, R.id.iv_parnter_2, "field 'ivPartner2'");
    view = finder.findRequiredView(source, R.id.share_in_social_btn, "field 'shareInSocialBtn' and method 'onShareClick'");
    target.shareInSocialBtn = finder.castView(view, R.id.share_in_social_btn, "field 'shareInSocialBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onShareClick();
      }
    });
    // These containers are stored as plain View without castView, because their fields accept any
    // View.
    view = finder.findRequiredView(source, R.id.ll_promocode, "field 'llPromocode'");
    target.llPromocode = view;
    view = finder.findRequiredView(source, R.id.ll_link, "field 'llLink'");
    target.llLink = view;
    view = finder.findRequiredView(source, R.id.ll_promocode_content, "field 'llPromocodeContent'");
    target.llPromocodeContent = view;
    view = finder.findRequiredView(source, R.id.ll_link_content, "field 'llLinkContent'");
    target.llLinkContent = view;
    // The share buttons keep only a View reference, yet they still get click listeners that
    // forward to the matching shareVia method.
    view = finder.findRequiredView(source, R.id.btn_share_fb, "field 'btnShareFB' and method 'shareViaFB'");
    target.btnShareFB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.shareViaFB();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share_vk, "field 'btnShareVK' and method 'shareViaVK'");
    target.btnShareVK = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.shareViaVK();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share_tw, "field 'btnSharTw' and method 'shareViaTw'");
    target.btnSharTw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.shareViaTw();
      }
    });
    // rl_progress is stored in a field named progress; only this line links the layout id to the
    // field.
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'progress'");
    target.progress = view;
    view = finder.findRequiredView(source, R.id.btn_share_inst, "field 'btnShareInst' and method 'shareViaInst'");
    target.btnShareInst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.shareViaInst();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_share_mail, "field 'btnShareMail' and method 'shareViaMail'");
    target.btnShareMail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.shareViaMail();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Every field written in bind is nulled here, in the same order. A new binding added to bind
    // needs its own line here too, or the target keeps a reference to that view after unbind. The
    // click listeners set in bind stay attached to their views.
    target.giftTv = null;
    target.bonusTv = null;
    target.partnerLinkEt = null;
    target.partnerUrlEt = null;
    target.copyIb = null;
    target.copyUrl = null;
    target.friendBonusTv = null;
    target.faqLinkTv = null;
    target.enterPromoCodeBtn = null;
    target.incomeFromPatnersTv = null;
    target.incomeFromPartnersValueTv = null;
    target.fullStatisticsTv = null;
    target.affiliateHowItWorks2Tv = null;
    target.affiliateHowItWorks3Tv = null;
    target.ivPartner2 = null;
    target.shareInSocialBtn = null;
    target.llPromocode = null;
    target.llLink = null;
    target.llPromocodeContent = null;
    target.llLinkContent = null;
    target.btnShareFB = null;
    target.btnShareVK = null;
    target.btnSharTw = null;
    target.progress = null;
    target.btnShareInst = null;
    target.btnShareMail = null;
  }
}
