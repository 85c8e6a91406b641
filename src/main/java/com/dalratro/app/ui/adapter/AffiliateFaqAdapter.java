/*
 * Lists FAQ entries as expandable question rows, backed by two parallel lists: the entries and an
 * expanded flag for each one. setFaq replaces the entries and resets every flag to collapsed.
 * Binding draws the question and an up or down arrow tinted with the link color, and shows the
 * answer only when the row is expanded; tapping the question row flips that row's flag and asks
 * the RecyclerView to rebind just that row.
 */
package com.dalratro.app.ui.adapter;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.Faq;

import java.util.ArrayList;
import java.util.List;

public class AffiliateFaqAdapter extends RecyclerView.Adapter<AffiliateFaqAdapter.ViewHolder> {

    private List<Faq> faqQuestions = new ArrayList<>();
    /**
     * Must stay the same size as faqQuestions; setFaq rebuilds it each time the entries change.
     */
    private List<Boolean> expandableItems = new ArrayList<>();


    @Override
    public AffiliateFaqAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_affiliate_faq_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.questionTv.setText(faqQuestions.get(position).getQuestion());
        // Up arrow when expanded, down arrow when collapsed.
        holder.expandIv.setImageResource(expandableItems.get(position) ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        holder.expandIv.setColorFilter(holder.expandIv.getResources().getColor(R.color.text_link), PorterDuff.Mode.SRC_IN);
        holder.answerTv.setText(faqQuestions.get(position).getAnswer());
        holder.answerTv.setVisibility(expandableItems.get(position) ? View.VISIBLE : View.GONE);
        holder.questionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position from this bind; notifyItemChanged then rebinds the row so the
                // arrow and the answer's visibility follow the new flag.
                expandableItems.set(position, !expandableItems.get(position));
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return faqQuestions.size();
    }

    /**
     * Keeps the given list itself, with every row starting collapsed; a null list throws at
     * size().
     */
    public void setFaq(List<Faq> faqQuestions) {
        this.faqQuestions = faqQuestions;
        expandableItems = new ArrayList<>();

        for (int i = 0; i < faqQuestions.size(); i++) {
            expandableItems.add(false);
        }

        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.question_rl)
        public RelativeLayout questionRl;
        @Bind(R.id.question_tv)
        public TextView questionTv;
        @Bind(R.id.expand_iv)
        public ImageView expandIv;
        @Bind(R.id.answer_tv)
        public TextView answerTv;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
