// Stand-in for EndlessRecyclerView (not served here): a RecyclerView that calls loadMore() when it
// is scrolled down to its end.
package com.pramonow.endlessrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessRecyclerView extends RecyclerView {
    private EndlessScrollCallback callback;

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (callback != null && dy > 0 && !view.canScrollVertically(1)) callback.loadMore();
            }
        });
    }

    public void setEndlessScrollCallback(EndlessScrollCallback callback) {
        this.callback = callback;
    }
}
