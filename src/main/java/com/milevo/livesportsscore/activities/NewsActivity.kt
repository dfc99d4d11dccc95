/*
 * Shows a news page in a WebView, with swipe-to-refresh, a load progress bar, a banner ad below it
 * and fullscreen support for web video. onCreate sets up the action bar and calls init. init reads
 * the NewsType and NewsUrl extras, configures the WebView through initWebView, loads the page and
 * starts the ad. Every link tap goes through handleUri, which keeps links starting with http
 * inside the WebView and hands other schemes to other apps. The chrome client's show and hide
 * callbacks share customView, fullscreenViewHolder, customViewCallback, originalOrientation and
 * isFullscreen with onKeyDown, which uses them to leave fullscreen on Back.
 */
package com.milevo.livesportsscore.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.milevo.livesportsscore.R
import com.milevo.livesportsscore.databinding.ActivityNewsBinding
import java.net.URISyntaxException
import kotlin.properties.Delegates

class NewsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNewsBinding
    /**
     * Stays -1 when the NewsType extra is absent. Only 0 and 1 set a title, so any other value
     * keeps the default action bar title.
     */
    private var newsType = -1
    private var url: String? = null
    private var customView: View? = null
    private var fullscreenViewHolder: FrameLayout? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private lateinit var chromeClient: WebChromeClient
    private lateinit var adView:AdView
    private var isFullscreen=false
    /**
     * The notNull delegate throws if this is read before onShowCustomView assigns it. onKeyDown
     * reads it only while isFullscreen is true, and that flag is set after the assignment.
     */
    var originalOrientation by Delegates.notNull<Int>()
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.elevation = 0F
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
        // Up finishes the activity, but the superclass result is still returned for every item.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // adView is assigned in init during onCreate, so it is initialized by the time the
        // activity is destroyed.
        adView.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Steps back through WebView history before the activity itself is closed.
        if (binding.newsWebView.canGoBack()) binding.newsWebView.goBack()
        else super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A Back key-down is always consumed here, since this branch returns true. In fullscreen
        // it only exits fullscreen and does not navigate the page.
        if (event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFullscreen){
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // Orientation is restored first; the custom view is hidden and the system UI
                        // comes back 500 ms later.
                        requestedOrientation = originalOrientation
                        // onHideCustomView sets originalOrientation again, so after 500 ms the
                        // orientation is applied a second time as the view is removed.
                        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                            override fun run() {
                                chromeClient.onHideCustomView()
                            }
                        }, 500)
                    }
                })
            }
            else {
                if (binding.newsWebView.canGoBack()) binding.newsWebView.goBack()
                else super.onBackPressed()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun init() {
        // Both extras are optional. A missing NewsUrl leaves url null, and the page then stays
        // blank until the user follows a link.
        newsType = intent.getIntExtra("NewsType", -1)
        url = intent.getStringExtra("NewsUrl")

        when (newsType) {
            0 -> supportActionBar?.title = "Cricket News"
            1 -> supportActionBar?.title = "Football News"
        }
        initWebView()
        if (url != null) loadUrl()
        binding.newsSrl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                binding.newsWebView.reload()
                // The spinner is cleared after a fixed 1000 ms, whether or not the reload has
                // finished by then.
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        binding.newsSrl.isRefreshing = false
                    }
                }, 1000)
            }
        })
        // The placement id comes from a string resource, and the banner is the 50 dp high size.
        adView = AdView(this, getString(R.string.fb_banner_ad), AdSize.BANNER_HEIGHT_50)
        binding.newsBannerAdContainer.addView(adView)
        adView.loadAd()

    }

    private fun initWebView() {
        binding.newsWebView.settings.domStorageEnabled = true
        binding.newsWebView.settings.javaScriptEnabled = true
        binding.newsWebView.settings.setSupportZoom(false)
        binding.newsWebView.settings.displayZoomControls = false
        // Both overloads send the target to handleUri, one for the older String callback and one
        // for the request-based callback. Returning true stops the WebView from loading the URL on
        // its own.
        binding.newsWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleUri(view, Uri.parse(url))
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                webResourceRequest: WebResourceRequest?
            ): Boolean {
                return handleUri(view, webResourceRequest?.url)
            }
        }
        chromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // While loading, the bar follows the reported percentage. At 100 it is reset to 0
                // and hidden, so the next load starts from empty.
                if (newProgress < 100) {
                    binding.newsProgressBar.visibility = View.VISIBLE
                    binding.newsProgressBar.progress = newProgress
                } else {
                    binding.newsProgressBar.progress=0
                    binding.newsProgressBar.visibility = View.GONE
                }
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                if (view == null) {
                    return
                }

                // When a custom view is already showing, the new request is declined by telling
                // its callback that it was hidden, and the current view stays in place.
                if (customView != null && callback != null) {
                    callback.onCustomViewHidden()
                    return
                }

                customView = view
                customViewCallback = callback
                // The current orientation is saved before landscape is forced at the end of this
                // method, so that hiding can restore it.
                originalOrientation = requestedOrientation
                fullscreenViewHolder = FrameLayout(this@NewsActivity)

                fullscreenViewHolder?.addView(view, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                ))

                // The holder is added straight to the window's decor view, so the video covers the
                // whole window, action bar included, and not just the WebView.
                val decor = window.decorView as FrameLayout
                decor.addView(fullscreenViewHolder, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                ))

                customView?.keepScreenOn = true
                setFullscreen(true)
                isFullscreen=true


                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            override fun onHideCustomView() {
                val decor = window.decorView as FrameLayout
                // This undoes each step of onShowCustomView, then notifies the page's callback
                // after the fields are cleared, so a later show request is accepted again.
                decor.removeView(fullscreenViewHolder)
                customView?.keepScreenOn=false
                setFullscreen(false)
                isFullscreen=false

                fullscreenViewHolder = null
                customView = null
                customViewCallback?.onCustomViewHidden()
                customViewCallback = null
                requestedOrientation = originalOrientation;
                decor.invalidate();

                binding.newsWebView.invalidate()
            }

        }
        binding.newsWebView.webChromeClient = chromeClient
    }

    private fun loadUrl() {
        binding.newsWebView.loadUrl(url!!)
    }

    /**
     * Called with true when the custom view is shown and with false when it is hidden.
     */
    fun setFullscreen(on: Boolean) {
        if (on) {
            val decorView = window.getDecorView()
            // These immersive flags hide the status and navigation bars, and the layout flags keep
            // the content laid out as if those bars were absent.
            val uiOptions = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
            decorView.setSystemUiVisibility(uiOptions)
        } else {
            // Leaving fullscreen adds the force-not-fullscreen flag, clears the fullscreen flag
            // and the system UI flags, and requests a new layout.
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val decorView = window.getDecorView()
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE)
            decorView.requestLayout()
        }
    }

    /**
     * The checks run in a fixed order. Text starting with http loads in this WebView, any other
     * URI that some app can view is sent to that app, and intent: URIs get special parsing.
     * Example: a mailto address is handled by the second check when a mail app is installed.
     */
    private fun handleUri(webView: WebView?, uri: Uri?): Boolean {
        val stringUri = uri.toString()
        val parsedUri = Uri.parse(stringUri)
        val intent = Intent(Intent.ACTION_VIEW).setData(parsedUri)

        // This is a plain prefix test, so both http and https URLs match it.
        if (stringUri.startsWith("http")) {
            webView?.loadUrl(stringUri)
            return true
        }
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            return true
        }

        if (stringUri.startsWith("intent:")) {
            try {
                val intent = Intent.parseUri(stringUri, Intent.URI_INTENT_SCHEME)
                // The category is added and the component and selector are cleared, so the parsed
                // intent can only resolve through its action and data to an activity that accepts
                // browsable links.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                if (intent.resolveActivity(packageManager) != null) {
                    try {
                        startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        Toast.makeText(this, "No App Found To Handle The Request", Toast.LENGTH_LONG)
                            .show()
                    }
                    return true
                }
                // When no app matches, the browser_fallback_url extra carried in the intent URI is
                // loaded in the page instead.
                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                if (fallbackUrl != null) {
                    webView?.loadUrl(fallbackUrl)
                    return true
                }
                // The last resort opens the target package's store page. It is started only when
                // some app can handle market links.
                val marketIntent = Intent(Intent.ACTION_VIEW).setData(
                    Uri.parse("market://details?id=" + intent.`package`)
                )
                if (marketIntent.resolveActivity(packageManager) != null) {
                    startActivity(marketIntent)
                    return true
                }
            } catch (e: URISyntaxException) {
                Toast.makeText(this, "No App Found To Handle The Request", Toast.LENGTH_LONG).show()
                // Returning false lets the WebView try to load a malformed intent URI itself,
                // after the toast is shown.
                return false
            }
        }

        // Any URI that no branch handled is still reported as handled, so the WebView neither
        // loads it nor shows an error.
        return true
    }
}
