/*
 * Builds the settings screen: it inflates the view binding, hides the consent and ad-free rows
 * according to flags stored in AppPref shared preferences, shows a banner, and routes every row
 * tap through the single onClick. The activity hands itself to its base class as the
 * CompletionListener, so onComplete re-reads the stored flags to hide or re-show ad-related views
 * and to warn about a pending purchase. Every action that needs the network checks connectivity
 * first and shows the connection dialog when offline.
 */
package com.lorronia.screenshotrecorder.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import interfaces.CompletionListener
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import com.lorronia.screenshotrecorder.R
import app.binding.ActivitySettingsBinding
import app.util.AdManager
import app.util.AppUtils
import app.util.DialogUtils

class SettingActivity : BillingBaseActivity(), CompletionListener, View.OnClickListener {
    /**
     * Assigned in onCreate before init runs; touching it earlier throws because it is lateinit.
     */
    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        // The toolbar's end icon is repurposed as a back button, and its click calls
        // onBackPressed.
        binding.toolbarBinding.ivEnd.visibility = View.VISIBLE
        binding.toolbarBinding.tvToolbarTitle.text = getString(R.string.settings)
        binding.toolbarBinding.ivEnd.setImageResource(R.drawable.ic_back)
        val pref = AppPref.instance.sharedPreferences

        //Remove In-app and Consent Layout once ads are removed or when not installed from Play Store
        if (pref.getBoolean("REMOVE_ADS_KEY", false) || !pref.getBoolean(
                "IS_FROM_PLAY_STORE",
                false
            )
        ) {
            // Missing keys default to false. A fresh install without IS_FROM_PLAY_STORE stored
            // therefore hides both rows even when ads were never removed.
            binding.llConsent.visibility = View.GONE
            binding.llInApp.visibility = View.GONE
        }
        //if not eu user remove consent option
        if (!pref.getBoolean("EEA_USER", false)) {
            // This check is independent of the one above, so a non-EEA user loses the consent row
            // while the in-app row can stay visible.
            binding.llConsent.visibility = View.GONE
        }

        // The banner is requested unconditionally here; onComplete may later hide its container.
        AdManager.showBanner(this, binding.rlAds.layout)
        setClickListeners()
    }

    private fun setClickListeners() {
        binding.toolbarBinding.ivEnd.setOnClickListener(this)
        binding.llRateApp.setOnClickListener(this)
        binding.llShareApp.setOnClickListener(this)
        binding.llLicenses.setOnClickListener(this)
        binding.llPrivacy.setOnClickListener(this)
        binding.llInApp.setOnClickListener(this)
        binding.llConsent.setOnClickListener(this)
        binding.llCheckUpdate.setOnClickListener(this)
    }

    /**
     * Returning null leaves the content view to the binding inflated in onCreate.
     */
    override val layoutId: Int? get() {
        return null
    }

    /**
     * Makes this activity the listener whose onComplete below is invoked.
     */
    override val completionCallback: CompletionListener get() {
        return this
    }

    override fun onClick(view: View?) {
        // A null view is ignored, and ids not listed fall through to Unit.
        view?.run {
            when (id) {
                R.id.ivEnd -> onBackPressed()
                R.id.llRateApp -> showRateAppDialog {
                    AppUtils.openPlayStoreListing(this@SettingActivity)
                }
                R.id.llShareApp -> {
                    AppUtils.shareText(this@SettingActivity, getString(R.string.share_app_message))
                }
                R.id.llLicenses -> openLicenses()
                R.id.llPrivacy -> openPrivacyPolicyIfOnline()
                R.id.llInApp -> if (AppUtils.isInternetConnected(this@SettingActivity))
                    // The product query is passed as the dialog's action, so it only runs through
                    // that dialog, and only when online.
                    showDialogBuyAdFree { queryRemoveAdsProduct() } else DialogUtils.showInternetConnectionDialog(
                    this@SettingActivity
                )
                R.id.llConsent -> showConsentOrAds()
                R.id.llCheckUpdate -> DialogUtils.showDialogForCheckUpdate(this@SettingActivity)
                else -> Unit
            }
        }
    }

    private fun openPrivacyPolicyIfOnline() {
        if (AppUtils.isInternetConnected(this)) openPrivacyPolicy() else DialogUtils.showInternetConnectionDialog(
            this
        )
    }

    private fun showConsentOrAds() {
        if (AppUtils.isInternetConnected(this)) {
            val isPurchased =
                AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            // If the purchase flag is already set, the consent row is simply hidden instead of
            // loading the form.
            if (!isPurchased) loadConsentForm() else binding.llConsent.visibility = View.GONE
        } else {
            DialogUtils.showInternetConnectionDialog(this)
        }
    }

    private fun openLicenses() {
        navigateToDifferentScreen(Intent(this, LicenseDetailActivity::class.java))
    }

    override fun onComplete() {
        // When ads are disabled, both the banner container and the consent row are hidden;
        // otherwise the banner is shown again.
        if (!AdManager.getAdsEnabled()) {
            binding.rlAds.layout.visibility = View.GONE
            binding.llConsent.visibility = View.GONE
        } else {
            AdManager.showBanner(this, binding.rlAds.layout)
        }
        val pref = AppPref.instance.sharedPreferences

        if (pref.getBoolean("REMOVE_ADS_KEY", false)) binding.llInApp.visibility =
            View.GONE
        // Checked separately from REMOVE_ADS_KEY, so the pending dialog can appear whether or not
        // the in-app row was hidden.
        if (pref.getBoolean("IS_PURCHASE_PENDING", false)) DialogUtils.showAdFreePendingDialog(this)
    }

    private fun openPrivacyPolicy() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        // The policy address is passed under the extra key "url".
        intent.putExtra(
            "url",
            "http://privacy.example:8081/consent/policy/app"
        )
        startActivity(intent)
    }
}
