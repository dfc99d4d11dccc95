/*
 * Video record that @Parcelize makes Parcelable so it can be passed in intents.
 */
package com.milevo.livesportsscore.models

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Video(var id:Int,var url:String,var title:String,var description:String):Parcelable
