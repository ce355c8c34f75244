package com.common.module.model

/**
 * The ad server's answer (GET app/getAds), read and written with Gson: the JSON keys are the
 * field names. A non-null changeStatus asks the app to show its promotion (DemoActivity and the
 * demo banner).
 */
class AdDataResponse {
    var isError: Boolean = false
    var data: List<AdsDataModel>? = null
    var changeStatus: ChangeStatus? = null

    class AdsDataModel {
        var adsOfThisCategory: List<Any>? = null
    }

    class ChangeStatus {
        var appLogo: String? = null
        var description: String? = null
        /** "name##action": the name label and the button label. */
        var buttonText: String? = null
        var playStoreUrl: String? = null
    }
}
