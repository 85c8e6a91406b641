/*
 * Lists FAQ entries as rows that expand to show the answer when the question is tapped. Expansion
 * state lives in expandableItems, a list kept parallel to the questions by index. setFaq replaces
 * the questions, resets every entry to collapsed and refreshes the list. Each tap flips one flag
 * and rebinds only that row.
 */
package com.dalratro.app.ui.adapter;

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

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private List<Faq> popularQuestions = new ArrayList<>();
    /**
     * Holds one flag per question. It must have the same size as popularQuestions, because
     * onBindViewHolder reads both lists at the same position.
     */
    private List<Boolean> expandableItems = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_popular_questions_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.questionTv.setText(popularQuestions.get(position).getQuestion());
        // The arrow and the answer's visibility come from the same flag, so they always agree.
        // True gives an up arrow and a visible answer, and false gives a down arrow and a hidden
        // answer.
        holder.expandIv.setImageResource(expandableItems.get(position) ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        holder.answerTv.setText(popularQuestions.get(position).getAnswer());
        holder.answerTv.setVisibility(expandableItems.get(position) ? View.VISIBLE : View.GONE);

        holder.questionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping row 2 while it is collapsed sets its flag to true, and
                // notifyItemChanged(2) then rebinds that row with the answer shown.
                expandableItems.set(position, !expandableItems.get(position));
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return popularQuestions.size();
    }

    public void setFaq(List<Faq> popularQuestions) {
        this.popularQuestions = popularQuestions;
        // A fresh list is built, so earlier expansions are dropped; a list of 5 questions gets 5
        // false flags.
        expandableItems = new ArrayList<>();
        for (int i = 0; i < popularQuestions.size(); i++)
            expandableItems.add(false);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.question_rl)		         public RelativeLayout questionRl;
        @Bind(R.id.question_tv)				 public TextView questionTv;
        @Bind(R.id.expand_iv)				 public ImageView expandIv;
        @Bind(R.id.answer_tv)				 public TextView answerTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
