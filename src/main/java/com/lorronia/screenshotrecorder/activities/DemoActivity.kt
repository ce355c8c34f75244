/*
 * Onboarding screen built from the saved ad data file. It parses the JSON with Gson, then shows
 * the app logo, the description and the button text from its changeStatus part. From there it
 * either opens that record's store URL or moves on to MainActivity. The parsed response is kept in
 * a field so onClick can read the URL later.
 */
package com.lorronia.screenshotrecorder.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.binding.OnboardingBinding
import app.util.StorageUtils
import interfaces.CompletionListener
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.google.gson.Gson
import com.lorronia.screenshotrecorder.R

class DemoActivity : BillingBaseActivity(), View.OnClickListener {

    private lateinit var binding: OnboardingBinding
    private lateinit var adDataResponse: AdDataResponse

    override val completionCallback: CompletionListener?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        val data = StorageUtils.readDataFile(this)
        adDataResponse = Gson().fromJson(data, AdDataResponse::class.java)
        val changeStatus = adDataResponse.changeStatus
        val appLogo = changeStatus?.appLogo
        // A failing Glide load is printed and ignored, so the rest of the screen still fills in.
        try {
            Glide.with(this).load(appLogo).into(binding.ivLogo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.tvDescription.text = changeStatus?.description
        // Button text may hold "name##action"; trailing empty parts are dropped
        val buttonText = changeStatus?.buttonText?.split("##".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        // "Get##Open" gives two parts and fills both labels. "Open##" drops its empty tail to one
        // part, so tvNavigate shows the raw "Open##" and tvName keeps its layout text.
        if (buttonText?.size == 2) {
            binding.tvName.text = buttonText[0]
            binding.tvNavigate.text = buttonText[1]
        } else {
            binding.tvNavigate.text = changeStatus?.buttonText
        }
        setClickListeners()
    }

    /**
     * Open url
     */
    private fun openUrl(url: String?) {
        // A null URL does nothing and the screen stays open.
        url?.let {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    /**
     * Open main activity
     */
    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // Finishing here keeps back in MainActivity from returning to this screen.
        intent.putExtra("comeFromDemo", true)
        startActivity(intent)
        finish()
    }

    /**
     * Set click listeners
     */
    private fun setClickListeners() {
        binding.tvNavigate.setOnClickListener(this)
        binding.tvSkip.setOnClickListener(this)
    }

    override fun onBackPressed() {
        // Back closes this activity and all below it in the task instead of returning.
        finishAffinity()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvNavigate -> {
                val changeStatus = adDataResponse.changeStatus
                openUrl(changeStatus?.playStoreUrl)
            }
            R.id.tvSkip -> openMainActivity()
        }
    }

    override val layoutId: Int? = null
}
