/*
 * Connects AppItemView's annotated fields and click handlers to the views under a given source.
 * bind looks up each required id through the Finder and casts it to the field's type where that
 * type is narrower than View. It then attaches debounced listeners that call the target's copy and
 * share methods. unbind clears the same ten fields but leaves the listeners on the views.
 * AppItemView reaches this class only through ButterKnife.bind(this) in its partner-program setup,
 * so these fields stay null until that runs.
 */
package com.dalratro.app.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalratro.app.R;

public class AppItemView$$ViewBinder<T extends AppItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string when the id is not found, so every id
    // looked up here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.ll_promocode, "field 'llPromocode'");
    target.llPromocode = view;
    view = finder.findRequiredView(source, R.id.ll_link, "field 'llLink'");
    target.llLink = view;
    view = finder.findRequiredView(source, R.id.ll_promocode_content, "field 'llPromocodeContent'");
    target.llPromocodeContent = view;
    view = finder.findRequiredView(source, R.id.ll_link_content, "field 'llLinkContent'");
    target.llLinkContent = view;
    view = finder.findRequiredView(source, R.id.partner_link_et, "field 'partnerLinkEt'");
    target.partnerLinkEt = finder.castView(view, R.id.partner_link_et, "field 'partnerLinkEt'");
    view = finder.findRequiredView(source, R.id.partner_url_et, "field 'partnerUrlEt'");
    target.partnerUrlEt = finder.castView(view, R.id.partner_url_et, "field 'partnerUrlEt'");
    // copy_ib both fills a field and gets a listener; the cast only narrows the field, while the
    // listener is set on the plain view.
    view = finder.findRequiredView(source, R.id.copy_ib, "field 'copyIb' and method 'onCopyLinkClick'");
    target.copyIb = finder.castView(view, R.id.copy_ib, "field 'copyIb'");
    // DebouncingOnClickListener ignores clicks that arrive before the current one has been
    // dispatched, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCopyLinkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.copy_url, "field 'copyUrl' and method 'onCopyUrlClick'");
    target.copyUrl = finder.castView(view, R.id.copy_url, "field 'copyUrl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCopyUrlClick();
      }
    });
    view = finder.findRequiredView(source, R.id.gift_tv, "field 'giftTv'");
    target.giftTv = finder.castView(view, R.id.gift_tv, "field 'giftTv'");
    view = finder.findRequiredView(source, R.id.bonus_tv, "field 'bonusTv'");
    target.bonusTv = finder.castView(view, R.id.bonus_tv, "field 'bonusTv'");
    // share_in_social_btn has no field, only a listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.share_in_social_btn, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  /**
   * Clears every field that bind assigned; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.llPromocode = null;
    target.llLink = null;
    target.llPromocodeContent = null;
    target.llLinkContent = null;
    target.partnerLinkEt = null;
    target.partnerUrlEt = null;
    target.copyIb = null;
    target.copyUrl = null;
    target.giftTv = null;
    target.bonusTv = null;
  }
}
