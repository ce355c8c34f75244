/*
 * Declares one GET call that sends the app key as the appKey query parameter and returns an
 * AdDataResponse call for Retrofit to execute.
 */
package com.lorronia.screenshotrecorder.datalayers.retrofit

import com.common.module.model.AdDataResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiInterface {


    @GET("/app/getAds")
    fun getServerAdsUsingAppKey(@Query("appKey") appKey: String): Call<AdDataResponse>
}
