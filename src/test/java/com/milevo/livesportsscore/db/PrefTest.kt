/*
 * Checks that the last ad show time starts at 0 and that setLastAdShowTime writes it to the
 * default shared preferences under LastAdShowTime. After init runs again, Pref.lastAdShowTime and
 * the top-level lastAdShowTime both read the stored value.
 */
package com.milevo.livesportsscore.db

import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefTest {
    @Test
    fun keepsTheLastAdShowTimeInTheDefaultPreferences() {
        val context = RuntimeEnvironment.getApplication()
        Pref.init(context)
        assertEquals(0L, lastAdShowTime)

        setLastAdShowTime(1_700_000_000_000)
        Pref.init(context)
        assertEquals(1_700_000_000_000, Pref.lastAdShowTime)
        assertEquals(1_700_000_000_000, lastAdShowTime)
        assertEquals(1_700_000_000_000, PreferenceManager.getDefaultSharedPreferences(context).getLong("LastAdShowTime", 0))
    }
}
