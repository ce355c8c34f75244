/*
 * Asks the user to confirm leaving the app. No and the back key close only this screen, while Yes
 * finishes every activity below it in the same task affinity.
 */
package com.module.activities

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.module.databinding.ActivityExitBinding

class ExitActivity : AppCompatActivity() {
    private lateinit var binding: ActivityExitBinding

    private fun initView() {
        binding.btnNo.setOnClickListener { finish() }
        binding.btnYes.setOnClickListener { finishAffinity() }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // Stretches the window to fill the screen in both directions after the content has been
        // set.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onResume() {
        super.onResume()
    }
}
