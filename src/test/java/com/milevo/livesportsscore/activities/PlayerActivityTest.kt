/*
 * Checks that PlayerActivity plays the id from its "id" extra and that back first leaves
 * fullscreen. The player view posts its loading events to the main looper, so idle() must run
 * before the log holds the single line "play abc123". After onFullscreen(true), the first back is
 * consumed and the second one finishes.
 */
package com.milevo.livesportsscore.activities

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    @Test
    fun playsTheIdOnceLoadedAndBackLeavesFullscreenFirst() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra("id", "abc123")
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("play abc123"), ShadowLog.getLogsForTag("YouTubePlayer").map { it.msg })

        activity.onFullscreen(true)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
