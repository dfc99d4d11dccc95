// Stand-in for EndlessRecyclerView (not served here): asked for more when the list reaches its end.
package com.pramonow.endlessrecyclerview;

public interface EndlessScrollCallback {
    void loadMore();
}
