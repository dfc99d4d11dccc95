/*
 * Helpers shared by screens: a short toast, a cancellable spinning progress dialog labelled
 * "Please Wait", and a Retrofit builder that parses JSON with Gson. The dialog is only set up
 * here; callers show and dismiss it.
 */
package com.milevo.livesportsscore.utils

import android.content.Context
import android.widget.Toast

import com.kaopiz.kprogresshud.KProgressHUD

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun showMsg(context: Context,txt:String){
    Toast.makeText(context,txt,Toast.LENGTH_SHORT).show()
}

fun newDialog(context: Context):KProgressHUD{
    return  KProgressHUD.create(context)
        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        .setLabel("Please Wait")
        .setCancellable(true)
        .setAnimationSpeed(2)
        .setDimAmount(0.5f)
}
/**
 * baseUrl must end with a slash, or Retrofit's builder throws.
 */
fun retrofit(baseUrl:String):Retrofit=
    Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
