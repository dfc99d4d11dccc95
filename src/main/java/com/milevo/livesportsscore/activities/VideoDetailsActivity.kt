/*
 * Shows a video's thumbnail, title and description from the Parcelable "video" extra and passes
 * its url to PlayerActivity as the "id" extra. onCreate sets up the toolbar and then runs init,
 * which loads an interstitial ad and fills the views. A tap on Play shows the ad if it has loaded
 * and otherwise opens the player. Without the extra, the views stay empty and Play has no
 * listener.
 */
package com.milevo.livesportsscore.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import coil.load
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.milevo.livesportsscore.R
import com.milevo.livesportsscore.databinding.ActivityVideoDetailsBinding
import com.milevo.livesportsscore.models.Video

class VideoDetailsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityVideoDetailsBinding
    private lateinit var interstitialAd: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar serves as the action bar. The title is hidden and a back arrow is shown
        // instead.
        setSupportActionBar(binding.videoDetailsToolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_baseline_arrow_back_24,
                theme
            )
        )

        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's back arrow arrives as android.R.id.home and is handled like the Back key.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // init, which onCreate calls, always assigns interstitialAd, so it is set by this point.
        interstitialAd.destroy()
        super.onDestroy()
    }

    private lateinit var video: Video
    private fun init() {
        val v = intent.getParcelableExtra<Video>("video")

        // The ad is created and starts loading before the extra is checked, so it loads even when
        // no video was passed. Its listener callbacks do nothing.
        interstitialAd = InterstitialAd(this, getString(R.string.fb_interstitial_ad))
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(p0: Ad?) {
                    }

                    override fun onInterstitialDismissed(p0: Ad?) {
                    }

                    override fun onError(p0: Ad?, p1: AdError?) {
                    }

                    override fun onAdLoaded(p0: Ad?) {
                    }

                    override fun onAdClicked(p0: Ad?) {
                    }

                    override fun onLoggingImpression(p0: Ad?) {
                    }
                })
                .build()
        )


        v?.let {
            video = it
        }

        // video is assigned only when the extra was present. Otherwise this whole block is
        // skipped.
        if (this::video.isInitialized) {
            // video.url serves as the YouTube video id, both in the thumbnail address built here
            // and in the player intent below.
            binding.videoDetailsThumbnail.load("https://img.youtube.com/vi/${video.url}/hqdefault.jpg") {

            }

            binding.videoDetailsVideoTitle.text = video.title

            binding.videoDetailsVideoDescription.text = video.description

            binding.videoDetailsPlayBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // When an ad has loaded, this tap only shows the ad. PlayerActivity is started
                    // only on a tap when no ad is ready.
                    if(interstitialAd.isAdLoaded) interstitialAd.show()
                    else {
                        val intent = Intent(this@VideoDetailsActivity, PlayerActivity::class.java)
                        intent.putExtra("id", video.url)
                        startActivity(intent)
                    }
                }
            })
        }
    }
}
