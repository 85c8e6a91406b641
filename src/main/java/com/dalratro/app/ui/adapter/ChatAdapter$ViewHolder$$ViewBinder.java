/*
 * Connects each bound field of ChatAdapter.ViewHolder to its view in an inflated chat row, and
 * clears those fields again. ButterKnife.bind in the holder's constructor runs bind with the row
 * as the source. unbind drops the references so the holder no longer keeps the row's views.
 */
package com.dalratro.app.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalratro.app.R;

public class ChatAdapter$ViewHolder$$ViewBinder<T extends ChatAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the row lacks this id, and
    // castView converts the view to the field's declared type. Every id listed must therefore
    // exist in view_application_chat_item.
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'iconIv'");
    target.iconIv = finder.castView(view, R.id.icon_iv, "field 'iconIv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.rl_progress, "field 'rlProgress'");
    // Being in the same package lets this class assign rlProgress, which has no public modifier.
    target.rlProgress = finder.castView(view, R.id.rl_progress, "field 'rlProgress'");
    view = finder.findRequiredView(source, R.id.ll_screenshot, "field 'llScreenshot'");
    target.llScreenshot = finder.castView(view, R.id.ll_screenshot, "field 'llScreenshot'");
    view = finder.findRequiredView(source, R.id.iv_screenshot, "field 'ivScreenshot'");
    target.ivScreenshot = finder.castView(view, R.id.iv_screenshot, "field 'ivScreenshot'");
    view = finder.findRequiredView(source, R.id.message_tv, "field 'messageTv'");
    target.messageTv = finder.castView(view, R.id.message_tv, "field 'messageTv'");
    view = finder.findRequiredView(source, R.id.action_btn, "field 'actionBtn'");
    target.actionBtn = finder.castView(view, R.id.action_btn, "field 'actionBtn'");
  }

  @Override public void unbind(T target) {
    // Nulls all eight fields that bind set, in the same order.
    target.iconIv = null;
    target.dateTv = null;
    target.tvDescription = null;
    target.rlProgress = null;
    target.llScreenshot = null;
    target.ivScreenshot = null;
    target.messageTv = null;
    target.actionBtn = null;
  }
}
