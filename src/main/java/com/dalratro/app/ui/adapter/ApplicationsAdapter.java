/*
 * Shows a filtered list of support applications in a RecyclerView. setApplications keeps either
 * only the open ones or only the closed ones, copying them into the adapter's own list.
 * onBindViewHolder takes a status icon, unread count, date and message text from each application
 * and its first item. A tap on a row's container hands that application to the listener given at
 * construction.
 */
package com.dalratro.app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.Application;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ApplicationsAdapter extends RecyclerView.Adapter<ApplicationsAdapter.ViewHolder> {
    public interface OnApplicationInteractListener {
        void onApplicationClickListener(Application application);
    }

    /**
     * Shared across all rows; SimpleDateFormat is not thread-safe, so it must only be used from
     * the UI thread.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("dd.MM.yy HH:mm", Locale.US);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.container) public View container;
        @Bind(R.id.icon_iv) public ImageView iconIv;
        @Bind(R.id.count_tv) public TextView countTv;
        @Bind(R.id.date_tv) public TextView dateTv;
        @Bind(R.id.message_tv) public TextView messageTv;
        @Bind(R.id.action_btn) public Button actionBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private List<Application> applications = new ArrayList<>();
    private OnApplicationInteractListener onApplicationInteractListener;

    public ApplicationsAdapter(OnApplicationInteractListener onApplicationInteractListener) {
        applications = new ArrayList<>();
        this.onApplicationInteractListener = onApplicationInteractListener;
    }

    /**
     * When opened is true, this keeps every application whose status is not "closed" in any letter
     * case; when it is false, it keeps only the closed ones. A null status counts as open, because
     * equalsIgnoreCase(null) returns false.
     */
    public void setApplications(List<Application> applications, boolean opened) {
        // Clearing first makes repeated calls replace the contents instead of appending to them.
        this.applications.clear();

        for(Application application : applications) {
            // Example: status "CLOSED" gives !true, which is false, so it equals opened, and is
            // kept, only when opened is false.
            if(!"closed".equalsIgnoreCase(application.getStatus()) == opened) {
                this.applications.add(application);
            }
        }

        // The whole list may differ after filtering, so a full refresh is requested.
        notifyDataSetChanged();
    }



    @Override
    public ApplicationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_applications_item, parent, false);
        return new ApplicationsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Application application = applications.get(position);

        int newItemsCount = application.getNewItemCount();

        // A closed status wins over any unread count. An open application with a count of 3 shows
        // the "new" icon and "3"; with a count of 0 it shows the "pending" icon.
        if("closed".equalsIgnoreCase(application.getStatus())) {
            holder.iconIv.setImageResource(R.drawable.ic_support_application_status_closed);
            // countTv is hidden explicitly in both no-count branches because a recycled holder may
            // still show a count from an earlier row.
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

        // Date and text come from the first item only, so each application needs at least one
        // item. Date treats getDate() as milliseconds since the epoch.
        holder.dateTv.setText(SIMPLE_DATE_FORMAT.format( new Date(application.getItems().get(0).getDate())));

        holder.messageTv.setText(applications.get(position).getItems().get(0).getText());

        // The listener is set again on every bind, so a recycled row reports the application that
        // is currently bound, captured as final above.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onApplicationInteractListener != null) {
                    onApplicationInteractListener.onApplicationClickListener(application);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }
}
