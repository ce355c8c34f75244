/*
 * Lazily builds and caches Retrofit instances and a single OkHttp client in companion state, then
 * hands out service proxies from them. createService goes through getRetrofit, whose base URL is
 * fixed, while createAdService goes through getAdRetrofit, which rebuilds whenever the configured
 * base URL no longer matches. Both share httpClient, with 60-second connect and read timeouts and
 * a body-level logging interceptor.
 */
package com.lorronia.screenshotrecorder.datalayers.retrofit

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitProvider {
    companion object {
        private var retrofit: Retrofit? = null
        private var adRetrofit: Retrofit? = null
        private var okHttpClient: OkHttpClient? = null
        /**
         * Built on first use and reused while the base URL stays the same; the null check is not
         * synchronised, so concurrent first calls may each build one. The system property
         * "ads.server.url" points the ad server elsewhere (e.g. a local one for runs).
         */
        private fun getAdRetrofit(): Retrofit? {
            val baseUrl = System.getProperty("ads.server.url", "http://ads.example/")
            // On the first call adRetrofit is null, so null != baseUrl holds and a build happens;
            // later calls rebuild only if the property value changed.
            if (adRetrofit?.baseUrl()?.toString() != baseUrl) {
                adRetrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return adRetrofit
        }

        fun getRetrofit(): Retrofit? {
            // Built once with a hard-coded base URL; unlike the ad instance, it ignores the system
            // property.
            if (retrofit == null) {
                retrofit = Retrofit.Builder()
                    .baseUrl("http://ads.example/")
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return retrofit
        }

        private val httpClient: OkHttpClient?
            get() {
                // Created once and shared by both Retrofit instances, so their requests use the
                // same timeouts and interceptor.
                if (okHttpClient == null) okHttpClient = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor).build()
                return okHttpClient
            }
        /**
         * The logger lambda drops every message, so although BODY level is set, nothing is written
         * out.
         */
        private val loggingInterceptor = HttpLoggingInterceptor { message: String? -> }
            .setLevel(HttpLoggingInterceptor.Level.BODY)

        fun <S> createService(serviceClass: Class<S>): S {
            // getRetrofit assigns a built instance before returning, so !! here only narrows the
            // nullable type to S.
            return getRetrofit()?.create(serviceClass)!!
        }

        fun <S> createAdService(serviceClass: Class<S>): S {
            return getAdRetrofit()?.create(serviceClass)!!
        }
    }
}
