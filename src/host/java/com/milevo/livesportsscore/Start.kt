package com.milevo.livesportsscore

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.milevo.livesportsscore.activities.VideosActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream
import java.time.Duration

/**
 * The app's start on this machine: Robolectric, the app's host here, opens the launcher activity
 * against the videos API that the system property api.url names, prints what the screen lists once
 * the first page has arrived and saves the screen as target/screen.png. start.sh runs it; it is not
 * one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(VideosActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (activity.videos.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println(activity.supportActionBar?.title)
        activity.videos.forEach { println(it.title) }

        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
