/*
 * Shows a list of videos as cards, each with a thumbnail and a title. Tapping a card shows the
 * interstitial ad if it has already loaded, then opens VideoDetailsActivity with the tapped Video
 * passed as a parcelable extra.
 */
package com.milevo.livesportsscore.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import coil.load

import com.facebook.ads.InterstitialAd
import com.google.android.material.card.MaterialCardView
import com.kaopiz.kprogresshud.KProgressHUD
import com.milevo.livesportsscore.R
import com.milevo.livesportsscore.activities.VideoDetailsActivity
import com.milevo.livesportsscore.models.Video

class VideoAdapter(private val context: Context,private val dialog:KProgressHUD,private val interstitialAd: InterstitialAd,private val videos: List<Video>):RecyclerView.Adapter<VideoAdapter.VideoVH>() {



    class VideoVH(view: View):RecyclerView.ViewHolder(view){
        val imageView: AppCompatImageView = view.findViewById(R.id.videoThumbnail)
        val container: MaterialCardView = view.findViewById(R.id.videoThumbnailContainer)
        val title: AppCompatTextView = view.findViewById(R.id.videoTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoVH {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        return VideoVH(LayoutInflater.from(parent.context).inflate(R.layout.li_video, parent, false))
    }

    override fun onBindViewHolder(holder: VideoVH, position: Int) {
        // The video's url field holds a YouTube video id, not a full link: url "abc" gives
        // img.youtube.com/vi/abc/hqdefault.jpg, which Coil then loads.
        val url = "https://img.youtube.com/vi/${videos[position].url}/hqdefault.jpg"
        holder.imageView.load(url)
        holder.container.setOnClickListener {
            // The ad is shown only if it has already loaded. Navigation starts right away either
            // way, without waiting for the ad to close.
            if(interstitialAd.isAdLoaded){
                interstitialAd.show()
            }
            val intent = Intent(context, VideoDetailsActivity::class.java)
            // This works because Video is Parcelable; it is stored under the key "video".
            intent.putExtra("video",videos[position])
            context.startActivity(intent)

        }
        holder.title.text = videos[position].title
    }

    override fun getItemCount(): Int {
        return videos.size
    }


}
