/*
 * Saves the time an ad was last shown in the default shared preferences. init must run before any
 * read or write, or the lateinit field throws.
 */
package com.milevo.livesportsscore.db

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

class Pref{
    companion object{
        private lateinit var pref: SharedPreferences

        fun init(context: Context){
            pref = PreferenceManager.getDefaultSharedPreferences(context)
        }
        /**
         * Returns 0 when nothing is saved yet; apply writes asynchronously.
         */
        var lastAdShowTime:Long
            get() = pref.getLong("LastAdShowTime",0)
            set(value) = pref.edit().putLong("LastAdShowTime",value).apply()

    }
}

val lastAdShowTime:Long
    get() = Pref.lastAdShowTime

fun setLastAdShowTime(value:Long){
    Pref.lastAdShowTime=value
}
