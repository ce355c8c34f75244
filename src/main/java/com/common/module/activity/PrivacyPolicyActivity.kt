package com.common.module.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.common.module.databinding.CommanActivityWebviewAllBinding
import com.lorronia.screenshotrecorder.R

/**
 * Shows the page named by the "url" extra in a WebView; the back arrow closes the screen.
 */
class PrivacyPolicyActivity : AppCompatActivity() {

    private lateinit var binding: CommanActivityWebviewAllBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommanActivityWebviewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvToolbarTitle.text = getString(R.string.privacy_policy)
        binding.ivEnd.visibility = View.VISIBLE
        binding.ivEnd.setOnClickListener { finish() }
        intent.getStringExtra("url")?.let { binding.wvAll.loadUrl(it) }
    }
}
