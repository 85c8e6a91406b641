/*
 * Feeds a RecyclerView of offer rows, all drawn by AppItemView, from a mix of real and synthesized
 * offers. getOffer maps a position to an offer: an optional roulette wall at position 0, then the
 * apps list shifted by rouletteOffset, then either an OfferWall slot or, at the last position, a
 * NoAppsWall built from the stored statistics and user response. getItemCount has to agree with
 * that layout, so the roulette, showOtherTasks and the apps list together decide how many rows
 * exist. None of the setters calls a notify method, so callers refresh the adapter themselves
 * after changing data.
 */
package com.dalratro.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dalratro.app.api2.model.NoAppsWall;
import com.dalratro.app.api2.model.Offer;
import com.dalratro.app.api2.model.OfferWall;
import com.dalratro.app.api2.model.Roulette;
import com.dalratro.app.api2.model.RouletteAppsWall;
import com.dalratro.app.api2.model.Statistics;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.ui.listener.AppClickListener;
import com.dalratro.app.ui.view.AppItemView;

import java.util.ArrayList;
import java.util.List;

public class AppsFeedAdapter extends RecyclerView.Adapter<AppsFeedAdapter.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {
        private final AppItemView itemView;
        /**
         * The offer stays null until the first bind, and the click handler ignores taps until
         * then.
         */
        private Offer offer;

        public ViewHolder(AppItemView itemView) {
            super(itemView);
            this.itemView = itemView;

            // One listener is created per holder. It reads the offer field at tap time, so after
            // recycling it reports whatever offer was bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offer != null) {
                        appClickListener.onAppClick(offer);
                    }
                }
            });
        }

        public void bind(Offer offer) {
            itemView.bind(offer);

            this.offer = offer;
        }
    }

    private final AppClickListener appClickListener;
    private List<? extends Offer> apps = new ArrayList<>();
    private final Context context;

    private Statistics statistics;
    private UserResponse userResponse;
    private Roulette roulette;

    /**
     * Sets the position shift for the apps list; setRoulette sets it to 1 on every call.
     */
    int rouletteOffset = 0;


    public List<? extends Offer> getApps() {
        return apps;
    }

    public void setApps(List<? extends Offer> apps) {
        // Stores the given list as-is, without copying it.
        this.apps = apps;
    }

    public AppsFeedAdapter(Context context, AppClickListener appClickListener) {
        this.context = context;
        this.appClickListener = appClickListener;
    }

    public void setPartnerStatistics(Statistics stats) {
        statistics = stats;
    }

    public void setUserResponse(UserResponse userResponse) {
        this.userResponse = userResponse;
    }

    public void setRoulette(Roulette roulette) {
        this.roulette = roulette;
        rouletteOffset = 1;
    }

    public Roulette getRoulette() {
        return roulette;
    }

    @Override
    public AppsFeedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row, real or synthesized, uses the same
        // AppItemView.
        AppItemView itemView = new AppItemView(context, appClickListener);
        return new AppsFeedAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppsFeedAdapter.ViewHolder holder, int position) {
        Offer item = getOffer(position);
        Log.e("OFFFFFFER", "" + item.getType());
        holder.bind(item);
    }

    /**
     * Example with a roulette, 3 apps and showOtherTasks true: the count is 3+1+1+1 = 6. Position
     * 0 is the roulette wall, positions 1 to 3 map to apps 0 to 2, position 4 falls to the
     * OfferWall branch, and position 5 is the last and becomes the NoAppsWall. Without
     * showOtherTasks the count is 5, and position 4 becomes the NoAppsWall instead.
     */
    public Offer getOffer(int position) {
        Offer offer;
        if (position == 0 && roulette != null) {
            // Each call builds a fresh wall object, so synthesized offers are never shared between
            // binds.
            RouletteAppsWall roulettesWall = new RouletteAppsWall();
            roulettesWall.setRoulette(roulette);
            offer = roulettesWall;
        } else if (position - rouletteOffset < apps.size()) {
            offer = apps.get(position - rouletteOffset);
        } else if (position == getItemCount() - 1) {
            NoAppsWall noAppsWall = new NoAppsWall();
            noAppsWall.setUserResponse(userResponse);
            noAppsWall.setStatistics(statistics);
            offer = noAppsWall;
        } else {
            // Slot for the other offer walls
            offer = new OfferWall();
        }

        return offer;
    }

    /**
     * When true, this adds one OfferWall row just before the final NoAppsWall row.
     */
    public boolean showOtherTasks;

    @Override
    public int getItemCount() {
        // + 1 NoAppsWall + 1 For Roulette + 1 other OfferWalls
        return apps.size() + (roulette != null ? 1 : 0) + (showOtherTasks ? 1 : 0) + 1;
    }
}
