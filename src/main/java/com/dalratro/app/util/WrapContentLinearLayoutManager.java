/*
 * A LinearLayoutManager whose layout pass catches an IndexOutOfBoundsException and logs it instead
 * of letting it crash the app. Both constructors pass straight to the superclass.
 */
package com.dalratro.app.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Swallows the IndexOutOfBoundsException that RecyclerView throws when the data set changed
 * without a matching notify.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // The exception surfaces here when the adapter's item count disagrees with the changes
            // RecyclerView has recorded. That pass is then dropped, and a later layout pass lays
            // the list out again.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e(WrapContentLinearLayoutManager.class, "Inconsistent adapter: " + e.getMessage());
        }
    }
}
