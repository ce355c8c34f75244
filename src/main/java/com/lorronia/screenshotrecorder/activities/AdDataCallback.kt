/*
 * Sends the server's ad response to the optional OnAdLoaded listener as a single boolean. A
 * success saves the whole response as JSON through StorageUtils and reports true. A failed call, a
 * missing body, the error flag, missing data, a null ad list or any thrown exception reports
 * false. With no listener the file is still written.
 */
package com.lorronia.screenshotrecorder.activities

import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.google.gson.GsonBuilder
import com.lorronia.screenshotrecorder.datalayers.serverad.OnAdLoaded
import app.util.StorageUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdDataCallback(
    private val adLoaded: OnAdLoaded?,
    private val activity: BillingBaseActivity,
) :
    Callback<AdDataResponse?> {
    override fun onFailure(call: Call<AdDataResponse?>, t: Throwable) {
        adLoaded?.adLoad(false)
    }

    override fun onResponse(
        call: Call<AdDataResponse?>,
        response: Response<AdDataResponse?>,
    ) {
        val adModel = response.body()
        if (adModel != null) {
            try {
                val adsDataModels = adModel.data
                if (adsDataModels != null) {
                    if (!adModel.isError) {
                        // get(0) throws on an empty data list; the catch below turns that into
                        // adLoad(false).
                        val adsResultModelArray = adsDataModels.get(0).adsOfThisCategory
                        // This is stored before the ad list is checked, so it changes even when
                        // false is reported.
                        AppPref.instance.setValue("isStatusChanged", adModel.changeStatus != null)
                        if (adsResultModelArray != null) {
                            StorageUtils.deleteDataFile(activity.baseContext)
                            val gson = GsonBuilder().create()
                            val json = gson.toJson(adModel)
                            StorageUtils.writeDataFile(activity.baseContext, json)
                            adLoaded?.adLoad(true)
                        } else {
                            adLoaded?.adLoad(false)
                        }
                    } else {
                        adLoaded?.adLoad(false)
                    }
                } else {
                    adLoaded?.adLoad(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                adLoaded?.adLoad(false)
            }
        } else {
            adLoaded?.adLoad(false)
        }
    }
}
