/*
 * Inflates the activities' layouts and holds their child views, each looked up by id once, when
 * the binding is built. A binding is made only through its companion inflate, which inflates with
 * no parent and casts the root to the type the class expects. Activities then use root as their
 * content view and reach children through the properties. An id that the layout lacks makes the
 * constructor throw, because findViewById's null cannot go into a non-null property.
 */
package com.milevo.livesportsscore.databinding

import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.youtube.player.YouTubePlayerView
import com.milevo.livesportsscore.R
import com.pramonow.endlessrecyclerview.EndlessRecyclerView

/**
 * View bindings of the activities' layouts: each inflates its layout and holds the views by id.
 */
class ActivityVideosBinding(val root: LinearLayout) {
    val videosRecyclerView: EndlessRecyclerView = root.findViewById(R.id.videosRecyclerView)
    val videosBannerAdContainer: LinearLayout = root.findViewById(R.id.videosBannerAdContainer)

    companion object {
        // With no parent, inflate returns the layout's own root, whose layout_ attributes are not
        // applied until it is attached; if the root is some other view type, the cast throws
        // ClassCastException.
        fun inflate(inflater: LayoutInflater) =
            ActivityVideosBinding(inflater.inflate(R.layout.activity_videos, null) as LinearLayout)
    }
}

class ActivityVideoDetailsBinding(val root: LinearLayout) {
    val videoDetailsToolbar: Toolbar = root.findViewById(R.id.videoDetailsToolbar)
    val videoDetailsThumbnail: AppCompatImageView = root.findViewById(R.id.videoDetailsThumbnail)
    val videoDetailsVideoTitle: TextView = root.findViewById(R.id.videoDetailsVideoTitle)
    val videoDetailsVideoDescription: TextView = root.findViewById(R.id.videoDetailsVideoDescription)
    val videoDetailsPlayBtn: Button = root.findViewById(R.id.videoDetailsPlayBtn)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityVideoDetailsBinding(inflater.inflate(R.layout.activity_video_details, null) as LinearLayout)
    }
}

class ActivityNewsBinding(val root: LinearLayout) {
    val newsSrl: SwipeRefreshLayout = root.findViewById(R.id.newsSrl)
    val newsWebView: WebView = root.findViewById(R.id.newsWebView)
    val newsProgressBar: ProgressBar = root.findViewById(R.id.newsProgressBar)
    val newsBannerAdContainer: LinearLayout = root.findViewById(R.id.newsBannerAdContainer)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityNewsBinding(inflater.inflate(R.layout.activity_news, null) as LinearLayout)
    }
}

class ActivityPlayerBinding(val root: YouTubePlayerView) {
    /**
     * The player layout's root is the player view itself, so this property and root are the same
     * object.
     */
    val playerPlayerView: YouTubePlayerView = root

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityPlayerBinding(inflater.inflate(R.layout.activity_player, null) as YouTubePlayerView)
    }
}
