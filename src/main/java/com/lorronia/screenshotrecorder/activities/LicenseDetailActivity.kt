/*
 * Credits screen that shows bundled license HTML from the assets license folder in a web view with
 * a small side margin and zoom enabled. init sets up the toolbar, adjusts the margins and then
 * loads the page. The close icon goes through onBackPressed.
 */
package com.lorronia.screenshotrecorder.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import interfaces.CompletionListener
import com.common.module.databinding.CommanActivityWebviewAllBinding
import com.lorronia.screenshotrecorder.R
import java.io.IOException

class LicenseDetailActivity : BillingBaseActivity() {

    private lateinit var binding: CommanActivityWebviewAllBinding

    override val completionCallback: CompletionListener?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommanActivityWebviewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        setUpToolbar()
        var params = binding.wvAll.layoutParams as ViewGroup.MarginLayoutParams
        // setMargins takes pixels, so the gap changes in visible size across screen densities.
        params.setMargins(20, 0, 20, 0)
        // Assigning the params back makes the view apply the new margins.
        binding.wvAll.layoutParams = params
        loadUrl()
    }

    /**
     * Load url
     */
    private fun loadUrl() {
        val webView = binding.wvAll
        // Passing true also clears cached disk files, not only memory.
        webView.clearCache(true)
        webView.settings.builtInZoomControls = true
        webView.setInitialScale(2)
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        try {
            val files = assets.list("license")
            // Every .html name is passed to loadUrl in the order the listing returns, and each
            // call replaces the page started by the one before.
            files?.forEach { file ->
                if (!TextUtils.isEmpty(file)) {
                    if (file.endsWith(".html")) {
                        val path = "file:///android_asset/license/" + file
                        webView.loadUrl(path)
                    }
                }
            }
        } catch (e: IOException) {
            // If the folder can't be listed, the error is printed and the view stays empty.
            e.printStackTrace()
        }
    }

    /**
     * setup toolbar
     */
    private fun setUpToolbar() {
        binding.tvToolbarTitle.text = getString(R.string.license_credits)
        binding.ivEnd.visibility = View.VISIBLE
        binding.ivEnd.setOnClickListener { closeOnClick(it) }
    }

    /**
     * close on click
     */
    private fun closeOnClick(view: View) {
        onBackPressed()
    }

    override val layoutId: Int? = null
}
