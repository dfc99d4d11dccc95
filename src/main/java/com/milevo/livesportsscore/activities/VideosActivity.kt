/*
 * Shows a paged list of videos from the API in a RecyclerView, with a banner ad and an
 * interstitial ad. onCreate sets up the action bar and calls init. init builds the Retrofit
 * interface and the progress dialog, creates the ads, gives the shared videos list, dialog and
 * interstitial to the adapter, and requests the first page. Each scroll to the end of the list
 * calls getVideos again, and a successful non-empty page is appended to videos and advances
 * currentPage. onDestroy releases both ad objects.
 */
package com.milevo.livesportsscore.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.kaopiz.kprogresshud.KProgressHUD
import com.pramonow.endlessrecyclerview.EndlessScrollCallback
import com.milevo.livesportsscore.R
import com.milevo.livesportsscore.adapters.VideoAdapter
import com.milevo.livesportsscore.databinding.ActivityVideosBinding
import com.milevo.livesportsscore.interfaces.ApiInterface
import com.milevo.livesportsscore.models.Video
import com.milevo.livesportsscore.utils.newDialog
import com.milevo.livesportsscore.utils.retrofit
import com.milevo.livesportsscore.utils.showMsg
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideosActivity : AppCompatActivity() {


    lateinit var binding: ActivityVideosBinding
    private lateinit var apiInterface : ApiInterface
    lateinit var dialog : KProgressHUD
    private lateinit var adView : AdView
    private lateinit var interstitialAd : InterstitialAd
    private lateinit var videoAdapter: VideoAdapter
    /**
     * Next page to request, starting at 1. It goes up only after a successful non-empty page:
     * after pages 1 and 2 load it is 3, while an empty or failed reply leaves it unchanged, so the
     * next scroll asks for the same page again.
     */
    var currentPage = 1
    /**
     * This list is handed to the adapter in init, and getVideos appends to this same instance
     * rather than replacing it before notifying the adapter.
     */
    var videos : MutableList<Video> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = "Live Videos"
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_arrow_back_24, theme))

        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The up arrow set in onCreate reports android.R.id.home and is routed to the normal back
        // action.
        if(item.itemId == android.R.id.home){
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Releases the banner and interstitial that initAds created during onCreate.
        adView.destroy()
        interstitialAd.destroy()
        super.onDestroy()
    }

    private fun init() {

        // The base URL is read from the api.url system property, with the built-in address used
        // when the property is unset.
        apiInterface = retrofit(System.getProperty("api.url", "https://scores.example/lss/")).create(ApiInterface::class.java)
        dialog = newDialog(this)

        binding.videosRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.videosRecyclerView.setHasFixedSize(true)
        // Must run before the adapter is built, because the adapter receives interstitialAd, a
        // lateinit field that initAds assigns.
        initAds()
        videoAdapter = VideoAdapter(this,dialog,interstitialAd,videos)
        binding.videosRecyclerView.adapter = videoAdapter

        getVideos()

        // Registered after the first request; each time the list reaches its end, another
        // getVideos call fetches the current value of currentPage.
        binding.videosRecyclerView.setEndlessScrollCallback(object : EndlessScrollCallback{
            override fun loadMore() {
                getVideos()

            }
        })
    }

    private fun initAds() {

        adView = AdView(this, getString(R.string.fb_banner_ad), AdSize.BANNER_HEIGHT_50)
        binding.videosBannerAdContainer.addView(adView)
        adView.loadAd()

        // Only constructed here; the load and its listener are set up in initInterstitialAds,
        // which is also called again after each display.
        interstitialAd = InterstitialAd(this, getString(R.string.fb_interstitial_ad))
        initInterstitialAds()
    }

    private fun initInterstitialAds() {


        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Load the next interstitial once this one is shown
                initInterstitialAds()
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }

        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build())
    }

    private fun getVideos() {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        dialog.show()
        apiInterface.videos(currentPage).enqueue(object : Callback<List<Video>>{
            override fun onResponse(call: Call<List<Video>>, response: Response<List<Video>>) {
                dialog.dismiss()
                // A null or empty body is handled like no data: the message is shown and
                // currentPage is left as it was.
                if(response.isSuccessful && response.body()!= null && response.body()!!.isNotEmpty()){

                    try {
                        videos.addAll(response.body()!!)
                        currentPage += 1
                        // The adapter refresh is posted to the main looper, so it runs on the UI
                        // thread after the list has been extended.
                        Handler(Looper.getMainLooper()).post(object : Runnable{
                            override fun run() {
                                this@VideosActivity.runOnUiThread(object : Runnable{
                                    override fun run() {
                                        binding.videosRecyclerView.adapter?.notifyDataSetChanged()
                                        binding.videosRecyclerView.invalidate()
                                    }
                                })
                            }
                        })

                    }
                    catch (e:Exception){
                        showMsg(this@VideosActivity,"Failed To Get Videos")
                    }
                }
                else{
                    showMsg(this@VideosActivity,"No Videos Found")
                }
            }

            // On a network or conversion failure currentPage stays the same, so the next
            // end-of-list scroll retries that page.
            override fun onFailure(call: Call<List<Video>>, t: Throwable) {
                dialog.dismiss()
                showMsg(this@VideosActivity,"Failed To Get Videos")
            }

        })
    }


}
