/*
 * Drives NewsActivity under Robolectric through its own Intent extras and checks the result
 * through shadows of the WebView, the activity and the package manager. The cases are the title
 * and URL for each news type, the banner, and finishing from home or back. They also cover
 * pull-to-refresh, the progress bar and how links are routed. The last case is a fullscreen custom
 * view that back or hide takes down.
 */
package com.milevo.livesportsscore.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.ads.AdView
import com.milevo.livesportsscore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewsActivityTest {
    /**
     * setup() takes the activity through create to resume, so the WebView has already loaded the
     * URL and has its clients set before any test reads them. The default type 0 is the cricket
     * page.
     */
    private fun start(type: Int = 0, url: String = "https://news.example/cricket"): NewsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NewsActivity::class.java)
            .putExtra("NewsType", type).putExtra("NewsUrl", url)
        return Robolectric.buildActivity(NewsActivity::class.java, intent).setup().get()
    }

    private val NewsActivity.webView get() = findViewById<WebView>(R.id.newsWebView)

    /**
     * Calls onKeyDown directly with a back key-down event and returns its result, so a test can
     * see whether the activity consumed back.
     */
    private fun NewsActivity.pressBack() = onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun showsTheNewsOfItsTypeWithABanner() {
        for ((type, title) in listOf(0 to "Cricket News", 1 to "Football News")) {
            val activity = start(type, "https://news.example/$type")
            assertEquals(title, activity.supportActionBar!!.title)
            assertEquals("https://news.example/$type", shadowOf(activity.webView).lastLoadedUrl)
            assertTrue(activity.findViewById<LinearLayout>(R.id.newsBannerAdContainer).getChildAt(0) is AdView)
        }
        val activity = start()
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refreshProgressAndBack() {
        val activity = start()
        val srl = activity.findViewById<SwipeRefreshLayout>(R.id.newsSrl)
        srl.isRefreshing = true
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection, so onRefresh can run without a swipe gesture; this breaks if the library
        // renames that field.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, shadowOf(activity.webView).reloadInvocations)
        // The spinner is checked only after a second of main-looper time, which lets a posted or
        // delayed stop run first.
        idleFor(1000)
        assertFalse(srl.isRefreshing)

        val bar = activity.findViewById<ProgressBar>(R.id.newsProgressBar)
        val chrome = shadowOf(activity.webView).webChromeClient
        // Progress below 100 shows the bar at that value, and 100 hides the bar and resets it to
        // 0.
        chrome.onProgressChanged(activity.webView, 40)
        assertEquals(View.VISIBLE to 40, bar.visibility to bar.progress)
        chrome.onProgressChanged(activity.webView, 100)
        assertEquals(View.GONE to 0, bar.visibility to bar.progress)

        // With history, back steps back in the WebView and is consumed without finishing; without
        // history, back finishes the activity.
        shadowOf(activity.webView).setCanGoBack(true)
        assertTrue(activity.pressBack())
        assertEquals(1, shadowOf(activity.webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        shadowOf(activity.webView).setCanGoBack(false)
        activity.pressBack()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun routesLinks() {
        val activity = start()
        val client = shadowOf(activity.webView).webViewClient

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://news.example/story"))
        assertEquals("https://news.example/story", shadowOf(activity.webView).lastLoadedUrl)

        // A mailto link only resolves once an activity is registered for the VIEW intent; the
        // started intent must carry the same data.
        val mail = Intent(Intent.ACTION_VIEW).setData(Uri.parse("mailto:desk@news.example"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(mail, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" }
        })
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:desk@news.example"))
        assertEquals(mail.data, shadowOf(activity).nextStartedActivity.data)

        val fallback = "intent://scan/#Intent;scheme=zxing;package=scan.app;" +
            "S.browser_fallback_url=https%3A%2F%2Fnews.example%2Ffallback;end"
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, fallback))
        assertEquals("https://news.example/fallback", shadowOf(activity.webView).lastLoadedUrl)

        // An intent URL with no handler and no fallback returns false, shows the toast and starts
        // nothing.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "intent:#Intent;X.bad=1;end"))
        assertEquals("No App Found To Handle The Request", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun customViewGoesFullscreenInLandscapeUntilBackOrHide() {
        val activity = start()
        val chrome = shadowOf(activity.webView).webChromeClient
        val flags = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN }
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val video = View(activity)
        // The custom view is attached under the decor view through one container, hence
        // parent.parent. Hiding it brings back the portrait orientation that was set just before.
        chrome.onShowCustomView(video, null)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertSame(activity.window.decorView, video.parent.parent)
        chrome.onHideCustomView()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertNull(video.parent.parent)

        var told = false
        val second = View(activity)
        chrome.onShowCustomView(second) { told = true }
        // The flag is cleared here so the later check proves that back sets it again after the
        // delay.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        // While a custom view shows, back is consumed: portrait comes back at once, but the flag
        // only after 500 ms of looper time. The view is detached and the callback is called, and
        // only a second back finishes the activity.
        assertTrue(activity.pressBack())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(0, flags())
        idleFor(500)
        assertNotEquals(0, flags())
        assertEquals(0, activity.window.decorView.systemUiVisibility)
        assertNull(second.parent.parent)
        assertTrue(told)
        assertFalse(activity.isFinishing)
        activity.pressBack()
        assertTrue(activity.isFinishing)
    }
}
