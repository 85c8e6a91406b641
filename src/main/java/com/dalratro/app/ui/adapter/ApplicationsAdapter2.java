/*
 * Presents one RecyclerView list made of three consecutive sections: the filtered support
 * applications, a single label row, then the FAQ entries, each of which can expand to show its
 * answer. Positions map to sections purely by arithmetic on applications.size(). getItemViewType
 * picks the row type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * dispatches on the holder's class. Expanded flags for the FAQ entries live in expandableItems,
 * which setFaq rebuilds in step with the FAQ list. A tap on a question flips its flag and redraws
 * only that row, while application taps go to the constructor's listener.
 */
package com.dalratro.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.Application;
import com.dalratro.app.api2.model.Faq;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ApplicationsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnApplicationInteractListener {
        void onApplicationClickListener(Application application);
    }

    public static class ApplicationViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.container) public View container;
        @Bind(R.id.icon_iv) public ImageView iconIv;
        @Bind(R.id.count_tv) public TextView countTv;
        @Bind(R.id.date_tv) public TextView dateTv;
        @Bind(R.id.message_tv) public TextView messageTv;
        @Bind(R.id.action_btn) public Button actionBtn;

        public ApplicationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.label_tv) public TextView labelTv;

        public LabelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class FaqViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.question_rl) public RelativeLayout questionRl;
        @Bind(R.id.question_tv) public TextView questionTv;
        @Bind(R.id.expand_iv) public ImageView expandIv;
        @Bind(R.id.answer_tv) public TextView answerTv;

        public FaqViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * These values only need to be distinct; getItemViewType returns them and the switch in
     * onCreateViewHolder reads them.
     */
    private static final int VIEW_TYPE_APPLICATION = 1;
    private static final int VIEW_TYPE_LABEL = 2;
    private static final int VIEW_TYPE_FAQ = 3;

    /**
     * Formats in the device's default locale, captured once when the class loads.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT
            = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.getDefault());

    /**
     * Holds one flag per FAQ entry, matched to faq by index; true means the answer is shown and
     * the arrow points up.
     */
    private List<Boolean> expandableItems = new ArrayList<>();

    private List<Application> applications = new ArrayList<>();
    private List<Faq> faq = new ArrayList<>();
    private OnApplicationInteractListener onApplicationInteractListener;

    public ApplicationsAdapter2(OnApplicationInteractListener onApplicationInteractListener) {
        this.onApplicationInteractListener = onApplicationInteractListener;
    }

    /**
     * The filtering rule matches ApplicationsAdapter: opened true keeps the non-"closed"
     * applications in any letter case, false keeps only the closed ones, and a null status counts
     * as open.
     */
    public void setApplications(List<Application> applications, boolean opened) {
        this.applications.clear();

        for(Application application : applications) {
            if(!"closed".equalsIgnoreCase(application.getStatus()) == opened) {
                this.applications.add(application);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the flags stay aligned only while that
     * list keeps its size. Every entry starts collapsed, and earlier expand state is discarded. A
     * null list fails at size().
     */
    public void setFaq(List<Faq> faq) {
        this.faq = faq;

        expandableItems = new ArrayList<>();
        for(int i = 0; i < faq.size(); i++) {
            expandableItems.add(false);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 applications: positions 0 and 1 are applications, position 2 is the
        // label, and positions 3 onward are FAQ entries.
        return position < applications.size()
                ? VIEW_TYPE_APPLICATION
                : position == applications.size()
                    ? VIEW_TYPE_LABEL
                    : VIEW_TYPE_FAQ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // It remains null only for a view type outside the three constants, which getItemViewType
        // never produces.
        RecyclerView.ViewHolder viewHolder = null;

        View itemView;

        switch (viewType) {
            case VIEW_TYPE_APPLICATION: {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_applications_item, parent, false);
                viewHolder = new ApplicationViewHolder(itemView);
            } break;

            case VIEW_TYPE_LABEL: {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_support_appliactions_label_item, parent, false);
                viewHolder = new LabelViewHolder(itemView);
            } break;

            case VIEW_TYPE_FAQ: {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_popular_questions_item, parent, false);
                viewHolder = new FaqViewHolder(itemView);
            } break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the holder class works because each view type creates a distinct holder
        // class.
        if(holder instanceof ApplicationViewHolder) {
            onBindApplicationViewHolder((ApplicationsAdapter2.ApplicationViewHolder) holder, position);
        } else if(holder instanceof LabelViewHolder) {
            onBindLabelViewHolder((ApplicationsAdapter2.LabelViewHolder) holder, position);
        } else if(holder instanceof FaqViewHolder) {
            onBindFaqVewHolder((ApplicationsAdapter2.FaqViewHolder) holder, position);
        }
    }

    private void onBindApplicationViewHolder(final ApplicationViewHolder holder, int position) {
        final Application application = applications.get(position);

        int newItemsCount = application.getNewItemCount();

        if("closed".equalsIgnoreCase(application.getStatus())) {
            holder.iconIv.setImageResource(R.drawable.ic_support_application_status_closed);
            holder.countTv.setVisibility(View.GONE);
        } else {
            if(newItemsCount > 0) {
                holder.iconIv.setImageResource(R.drawable.ic_support_application_status_new);
                holder.countTv.setVisibility(View.VISIBLE);
                holder.countTv.setText(String.valueOf(newItemsCount));
            } else {
                holder.iconIv.setImageResource(R.drawable.ic_support_application_status_pending);
                holder.countTv.setVisibility(View.GONE);
            }
        }

        // The first item supplies both the date and the text, so every application needs at least
        // one item. getDate() is read as epoch milliseconds.
        holder.dateTv.setText(SIMPLE_DATE_FORMAT.format( new Date(application.getItems().get(0).getDate())));

        holder.messageTv.setText(applications.get(position).getItems().get(0).getText());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onApplicationInteractListener != null) {
                    onApplicationInteractListener.onApplicationClickListener(application);
                }
            }
        });
    }

    private void onBindLabelViewHolder(LabelViewHolder holder, int position) {
        // The label text is fixed, so position is not used.
        holder.labelTv.setText(R.string.create_application_info);
    }

    private void onBindFaqVewHolder(final FaqViewHolder holder, final int position) {
        // This skips the application rows and the one label row. Example: with 2 applications,
        // position 5 gives 5 - 2 - 1 = 2, the third FAQ entry.
        int correctPosition = position - this.applications.size() - 1;

        holder.questionTv.setText(faq.get(correctPosition).getQuestion());

        holder.expandIv.setImageResource(expandableItems.get(correctPosition)
                ? R.drawable.ic_arrow_up
                : R.drawable.ic_arrow_down);

        holder.answerTv.setText(faq.get(correctPosition).getAnswer());

        // Both the arrow and the answer visibility read the same flag, so a recycled row always
        // reflects this entry's state.
        holder.answerTv.setVisibility(expandableItems.get(correctPosition) ? View.VISIBLE : View.GONE);

        holder.questionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag alone changes nothing on screen; notifyItemChanged makes the
                // list rebind just this row, which redraws the arrow and the answer.
                expandableItems.set(correctPosition, !expandableItems.get(correctPosition));
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The label row is always counted, so even with no applications and no FAQ the list holds
        // exactly one row.
        return applications.size() + 1 + faq.size();
    }
}
