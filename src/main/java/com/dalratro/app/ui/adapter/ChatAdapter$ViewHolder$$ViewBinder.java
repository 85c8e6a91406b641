package com.dalratro.app.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalratro.app.R;

/**
 * Binds each ChatAdapter.ViewHolder field to its view by id; findRequiredView fails if an id is
 * missing from the layout.
 */
public class ChatAdapter$ViewHolder$$ViewBinder<T extends ChatAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.icon_iv, "field 'iconIv'");
    target.iconIv = (ImageView) finder.castView(view, R.id.icon_iv, "field 'iconIv'");
    view = (View) finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = (TextView) finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = (TextView) finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    view = (View) finder.findRequiredView(source, R.id.rl_progress, "field 'rlProgress'");
    target.rlProgress = (RelativeLayout) finder.castView(view, R.id.rl_progress, "field 'rlProgress'");
    view = (View) finder.findRequiredView(source, R.id.ll_screenshot, "field 'llScreenshot'");
    target.llScreenshot = (LinearLayout) finder.castView(view, R.id.ll_screenshot, "field 'llScreenshot'");
    view = (View) finder.findRequiredView(source, R.id.iv_screenshot, "field 'ivScreenshot'");
    target.ivScreenshot = (ImageView) finder.castView(view, R.id.iv_screenshot, "field 'ivScreenshot'");
    view = (View) finder.findRequiredView(source, R.id.message_tv, "field 'messageTv'");
    target.messageTv = (TextView) finder.castView(view, R.id.message_tv, "field 'messageTv'");
    view = (View) finder.findRequiredView(source, R.id.action_btn, "field 'actionBtn'");
    target.actionBtn = (Button) finder.castView(view, R.id.action_btn, "field 'actionBtn'");
  }

  /**
   * Clears every bound field so the holder no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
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
