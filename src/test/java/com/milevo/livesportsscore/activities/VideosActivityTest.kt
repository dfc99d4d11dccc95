/*
 * Runs VideosActivity against a MockWebServer whose queued answers are the pages that the activity
 * asks for. start() queues the answers, builds the activity and waits for the first answer. Later
 * waits use awaitAnswer(), which keys on the progress dialog that covers each request. Checks read
 * the recorded requests, the rows on screen, toasts and the Intent that a tapped row starts.
 */
package com.milevo.livesportsscore.activities

import android.os.Looper
import android.widget.TextView
import com.facebook.ads.AdView
import com.milevo.livesportsscore.R
import com.milevo.livesportsscore.models.Video
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideosActivityTest {
    private val server = MockWebServer()

    @Before
    fun startServer() {
        server.start()
        // This runs before the activity is built, so requests go to this server; the first one is
        // /lss/videos.php?page=1.
        System.setProperty("api.url", server.url("/lss/").toString())
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * Gives one JSON object per title with ids from 0. For example, page("Derby", "Final") has ids
     * 0 and 1 and urls v0 and v1, and page() gives [].
     */
    private fun page(vararg titles: String) = MockResponse().setBody(titles.mapIndexed { i, title ->
        """{"id":$i,"url":"v$i","title":"$title","description":"about $title"}"""
    }.joinToString(",", "[", "]"))

    /** Runs the main looper until the request that the progress dialog covers has been answered. */
    private fun awaitAnswer() {
        val end = System.currentTimeMillis() + 10_000
        // The server answers in real time, so the loop sleeps and idles the main looper until the
        // dialog hides or 10 s pass. One more second of looper time then runs any posted work.
        while (ShadowDialog.getLatestDialog().isShowing && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun start(vararg answers: MockResponse): VideosActivity {
        answers.forEach { server.enqueue(it) }
        return Robolectric.buildActivity(VideosActivity::class.java).setup().get().also { awaitAnswer() }
    }

    /**
     * Reads only the attached children, so these are the rows laid out on screen, not every loaded
     * video.
     */
    private fun VideosActivity.shownTitles() = (0 until binding.videosRecyclerView.childCount).map {
        binding.videosRecyclerView.getChildAt(it).findViewById<TextView>(R.id.videoTitle).text.toString()
    }

    /**
     * Each takeRequest consumes one recorded request, so each call moves on to the next; the !!
     * fails if no request came within 5 s.
     */
    private fun VideosActivity.requestedPage() =
        server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl!!.queryParameter("page")

    @Test
    fun listsTheFirstPage() {
        val activity = start(page("Derby", "Final"))

        assertEquals("/lss/videos.php?page=1", server.takeRequest().path)
        assertEquals("Live Videos", activity.supportActionBar!!.title)
        assertEquals(listOf("Derby", "Final"), activity.shownTitles())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(activity.binding.videosBannerAdContainer.getChildAt(0) is AdView)

        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyOrUnsuccessfulPageShowsNoVideosFound() {
        // An empty array and an HTTP 500 both give the same toast and leave the list empty.
        for (answer in listOf(page(), MockResponse().setResponseCode(500))) {
            ShadowToast.reset()
            val activity = start(answer)
            assertEquals("No Videos Found", ShadowToast.getTextOfLatestToast())
            assertTrue(activity.videos.isEmpty())
        }
    }

    @Test
    fun aFailedRequestShowsFailedToGetVideos() {
        // A JSON body that is not an array counts as a failure, not as an empty page.
        start(MockResponse().setBody("""{"error":"not a list"}"""))
        assertEquals("Failed To Get Videos", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // Six rows make the list long enough to scroll, so scrolling down to its end is what calls
        // loadMore and asks for page 2.
        val activity = start(page("a", "b", "c", "d", "e", "f"))
        val list = activity.binding.videosRecyclerView
        assertEquals("1", activity.requestedPage())

        server.enqueue(page("g"))
        list.scrollBy(0, 10_000)
        awaitAnswer()
        assertEquals("2", activity.requestedPage())
        assertEquals(listOf("a", "b", "c", "d", "e", "f", "g"), activity.videos.map { it.title })

        // The empty page 3 does not advance the page number. Scrolling away and back to the end
        // asks for page 3 again, and the second answer appends h.
        server.enqueue(page())
        server.enqueue(page("h"))
        list.scrollBy(0, 10_000)
        awaitAnswer()
        list.scrollBy(0, -100)
        list.scrollBy(0, 10_000)
        awaitAnswer()
        assertEquals(listOf("3", "3"), listOf(activity.requestedPage(), activity.requestedPage()))
        assertEquals("h", activity.videos.last().title)
    }

    @Test
    fun tappingAVideoOpensItsDetails() {
        val activity = start(page("Derby", "Final"))
        activity.binding.videosRecyclerView.getChildAt(1).findViewById<android.view.View>(R.id.videoThumbnailContainer)
            .performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoDetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(Video(1, "v1", "Final", "about Final"), intent.getParcelableExtra<Video>("video"))
    }
}
