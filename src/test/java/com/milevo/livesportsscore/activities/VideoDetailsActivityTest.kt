/*
 * Starts VideoDetailsActivity with or without a Video extra and checks the screen's text and
 * toolbar, the play button's intent to PlayerActivity, and that home finishes the activity.
 */
package com.milevo.livesportsscore.activities

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import com.milevo.livesportsscore.R
import com.milevo.livesportsscore.models.Video
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class VideoDetailsActivityTest {
    private fun start(video: Video?): VideoDetailsActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity::class.java)
        // With null the extra is left out entirely, which is the case the second test checks.
        if (video != null) intent.putExtra("video", video)
        return Robolectric.buildActivity(VideoDetailsActivity::class.java, intent).setup().get()
    }

    private fun VideoDetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheVideoAndPlaysItsUrl() {
        // The arguments are id, url, title and description, the order that VideosActivityTest's
        // parsed Video shows. The play button passes the url, abc123, as the player's "id" extra.
        val activity = start(Video(7, "abc123", "Derby", "Late winner"))

        assertEquals("Derby", activity.text(R.id.videoDetailsVideoTitle))
        assertEquals("Late winner", activity.text(R.id.videoDetailsVideoDescription))
        assertNotNull(activity.findViewById<Toolbar>(R.id.videoDetailsToolbar).navigationIcon)
        // The toolbar shows a navigation icon but no title, so the DISPLAY_SHOW_TITLE bit must be
        // 0.
        assertEquals(0, activity.supportActionBar!!.displayOptions and ActionBar.DISPLAY_SHOW_TITLE)

        activity.findViewById<TextView>(R.id.videoDetailsPlayBtn).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        assertEquals("abc123", intent.getStringExtra("id"))

        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutAVideoTheScreenStaysEmpty() {
        val activity = start(null)
        activity.findViewById<TextView>(R.id.videoDetailsPlayBtn).performClick()

        // Without a video the title stays empty and the play button starts nothing.
        assertEquals("", activity.text(R.id.videoDetailsVideoTitle))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
