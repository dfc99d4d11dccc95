/*
 * Retrofit endpoint that GETs videos.php with a page query parameter and returns a video list.
 */
package com.milevo.livesportsscore.interfaces

import com.milevo.livesportsscore.models.Video

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiInterface {
    @GET("videos.php")
    fun videos(@Query("page")page: Int) : Call<List<Video>>
}
