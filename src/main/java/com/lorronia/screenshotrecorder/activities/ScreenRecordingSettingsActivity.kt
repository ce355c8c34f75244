/*
 * Shows and saves the screen-recording settings. Each choice is written to AppPref's shared
 * preferences as soon as the user changes it, and the AutomaticScrollService instance, when one
 * exists, is told about the changes that concern it. init wires the toolbar, row clicks, nine
 * spinners and the switch states in that order, then replays any permission request carried in the
 * launching intent. Camera and microphone access go through requestPermissions, and results are
 * handled in both onRequestPermissionsResult and onActivityResult, which recheck the live
 * permission state the same way. The two request flags set from the intent decide whether Back
 * returns to MainActivity or shows an interstitial ad.
 */
package com.lorronia.screenshotrecorder.activities

import app.ui.adapter.SpinnerAdapter
import android.Manifest
import android.content.Intent
import android.media.MediaRecorder
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import com.common.module.storage.AppPref
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.DialogListModel
import com.lorronia.screenshotrecorder.services.AutomaticScrollService
import app.binding.ScreenRecordingSettingsBinding
import interfaces.CompletionListener
import interfaces.MicrophoneSwitchListener
import app.util.AdManager
import app.util.DialogUtils
import app.util.PermissionUtils

class ScreenRecordingSettingsActivity : BillingBaseActivity(),
    View.OnClickListener,
    MicrophoneSwitchListener,
    CompletionListener {

    /**
     * Assigned in onCreate before init runs; every setup method and click handler reads views
     * through it, so nothing may touch it earlier.
     */
    lateinit var binding: ScreenRecordingSettingsBinding
    /**
     * Assigned at the top of init, because the spinner and switch setup that follows reads stored
     * values from it straight away.
     */
    lateinit var appPref: AppPref

    /**
     * Set only by handleIntentExtras when the service asked for camera access; onBackPressed then
     * goes to MainActivity instead of showing an ad.
     */
    private var cameraRequested = false
    private var audioRequested = false

    // Clears the pending-result flag once the developer settings screen returns
    private val developerSettingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Runs for any result, cancelled or not; the data in the returned result is not read.
            setAwaitingActivityResult(false)
        }

    /**
     * The layout comes from the view binding and is set here, which is why layoutId is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScreenRecordingSettingsBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        init()
    }

    /**
     * appPref must be set first, because setupSpinners and loadSwitchStates read preferences at
     * once. handleIntentExtras must come last, since its simulated clicks run onClick handlers
     * that need the listeners, the binding and appPref to be ready.
     */
    private fun init() {
        appPref = AppPref.instance

        setUpToolbar()
        setupClickListeners()
        setupSpinners()
        loadSwitchStates()
        // Registers this activity with the running service, if any. A null instance is skipped
        // silently, so no callbacks arrive in that case.
        AutomaticScrollService.getInstance()?.setCallback(this)
        loadInterstitialAd()
        handleIntentExtras()
    }

    /**
     * Hands the service this activity as its completion listener, so onComplete is called here.
     */
    override val completionCallback: CompletionListener?
        get() = this

    /**
     * Acts only when the intent's "from" extra equals the service's simple class name.
     * "requestfor" is then matched against the companion request codes. A missing or unknown value
     * falls back to the default 0, which matches neither code, so nothing happens.
     */
    private fun handleIntentExtras() {
        if (intent.hasExtra("from") && intent.getStringExtra("from")
                .equals(AutomaticScrollService::class.java.getSimpleName())
        ) {
            if (intent.hasExtra("requestfor")) {
                if (intent.getIntExtra("requestfor", 0) == audioRequestCode) {
                    audioRequested = true
                    // Simulates a tap, which runs toggleRecordFromMicrophone through onClick. The
                    // switch starts from its stored state, so if it was already on, this tap turns
                    // it off.
                    binding.llRecordFromMicrophone.performClick()
                } else if (intent.getIntExtra("requestfor", 0) == cameraRequestCode) {
                    cameraRequested = true
                    // Simulates a tap on the camera row. That either opens the camera settings or
                    // asks for both camera permissions.
                    binding.llShowCamera.performClick()
                }
            }
        }
    }

    private fun loadInterstitialAd() {
        AdManager.loadInterstitialAd(this)
    }

    /**
     * Reuses the shared toolbar with the end icon shown as a back arrow. onClick treats ivEnd as
     * Back.
     */
    private fun setUpToolbar() {
        binding.toolbar.ivInApp.visibility = View.GONE
        binding.toolbar.ivEnd.visibility = View.VISIBLE
        binding.toolbar.ivRateHome.visibility = View.GONE
        binding.toolbar.tvToolbarTitle.text = getString(R.string.screen_recording_settings_)
        binding.toolbar.ivEnd.setImageResource(R.drawable.ic_arrow_back)
    }

    private fun setupClickListeners() {
        binding.llBannerText.setOnClickListener(this)
        binding.llShowCamera.setOnClickListener(this)
        binding.llLogoImage.setOnClickListener(this)
        binding.llMagicButton.setOnClickListener(this)
        binding.toolbar.ivEnd.setOnClickListener(this)
        binding.llShowTouchPoint.setOnClickListener(this)
        binding.llRecordFromMicrophone.setOnClickListener(this)
        binding.llStopRecordByVolumeButton.setOnClickListener(this)
        binding.llStopByShake.setOnClickListener(this)
        binding.llAutoCreateNewFile.setOnClickListener(this)

        // The switch saves its own changes here. Clicking the row opens the size dialog instead of
        // toggling the switch.
        binding.swAutoCreateNewFile.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            appPref.setValue(
                "auto_create_new_file", isChecked
            )
        }
    }

    private fun setupSpinners() {
        setupTimeDelaySpinner()
        setupResolutionSpinner()
        setupOrientationSpinner()
        setupVideoBitrateSpinner()
        setupFrameRateSpinner()
        setupVideoEncoderSpinner()
        setupAudioBitrateSpinner()
        setupAudioChannelSpinner()
        setupAudioEncoderSpinner()
    }

    /**
     * The values array and the labels array are index-aligned: label i is shown and value i is
     * stored. The saved value is mapped back to an index, and a value not found falls back to
     * index 0. For example, with the default 3 and a values array that does not contain "3", the
     * first entry is selected. Every entry in the values array must parse as an Int, or toInt
     * throws.
     */
    private fun setupTimeDelaySpinner() {
        val delayValues = resources.getStringArray(R.array.time_delay_before_recording)
        val delayLabels = resources.getStringArray(R.array.time_delay_before_recording_)
        val adapter = SpinnerAdapter(binding.spTimeDelayBeforeRecordingSelect)
        binding.spTimeDelayBeforeRecordingSelect.setSpinnerAdapter(adapter)
        adapter.setItems(delayLabels.toList())
        binding.spTimeDelayBeforeRecordingSelect.setOnSpinnerItemSelectedListener { oldIndex: Int, oldText: String?, newIndex: Int, newValue: String ->
            appPref.setValue(
                "time_delay_before_recording",
                delayValues[newIndex].toInt()
            )
        }
        // This key is written and read as an Int. Other readers must use the same type.
        val storedValue = appPref.sharedPreferences.getInt(
            "time_delay_before_recording",
            3
        )
        val selectedIndex =
            delayValues.indexOfFirst { it.toInt() == storedValue }
        binding.spTimeDelayBeforeRecordingSelect.selectItemByIndex(if (selectedIndex >= 0) selectedIndex else 0)
        // Closes the dropdown when the user touches outside it. The same pattern is repeated for
        // every spinner below.
        binding.spTimeDelayBeforeRecordingSelect.setOnSpinnerOutsideTouchListener { _, _ ->
            binding.spTimeDelayBeforeRecordingSelect.dismiss()
        }
    }

    /**
     * The same array serves as both labels and values, so the label text itself is stored as a
     * String under "resolution". With the default "0" stored, indexOf finds nothing unless "0" is
     * an entry, so index 0 is shown.
     */
    private fun setupResolutionSpinner() {
        val resolutions = resources.getStringArray(R.array.video_resolutions)
        val adapter = SpinnerAdapter(binding.spResolutionSelect)
        binding.spResolutionSelect.setSpinnerAdapter(adapter)
        adapter.setItems(resolutions.toList())
        binding.spResolutionSelect.setOnSpinnerItemSelectedListener { oldIndex: Int, oldText: String?, newIndex: Int, newValue: String ->
            appPref.setValue("resolution", newValue)
        }
        val storedResolution =
            appPref.sharedPreferences.getString("resolution", "0")
        val selectedIndex =
            resolutions.indexOf(storedResolution)
        binding.spResolutionSelect.selectItemByIndex(if (selectedIndex >= 0) selectedIndex else 0)
        binding.spResolutionSelect.setOnSpinnerOutsideTouchListener { _, _ ->
            binding.spResolutionSelect.dismiss()
        }
    }

    /**
     * The same array is read twice: once to build labels and once to look up the value to save.
     * Both copies keep the same order. Each numeric entry is turned into a label: 0 becomes
     * portrait, 90 landscape, -1 auto, and any other number also shows portrait while its own
     * number is still what gets saved.
     */
    private fun setupOrientationSpinner() {
        val orientationLabels = ArrayList<String>()
        val videoOrientationValue = resources.getStringArray(R.array.orientations)
        val videoOrientation = resources.getStringArray(R.array.orientations)
        for (orientation in videoOrientation) {
            var label = ""
            when (orientation.toInt()) {
                0 -> label = getString(R.string.portrait)
                90 -> label = getString(R.string.landscape)
                -1 -> label = getString(R.string.auto)
                else -> label = getString(R.string.portrait)
            }
            orientationLabels.add(label)
        }
        val adapter = SpinnerAdapter(binding.spOrientationSelect)
        binding.spOrientationSelect.setSpinnerAdapter(adapter)
        adapter.setItems(orientationLabels)
        // The parsed Int is saved, not the label text, so for example choosing the landscape row
        // stores 90.
        binding.spOrientationSelect.setOnSpinnerItemSelectedListener { oldIndex: Int, oldText: String?, newIndex: Int, newValue: String ->
            appPref.setValue(
                "orientation",
                videoOrientationValue[newIndex].toInt()
            )
        }
        val storedOrientation = appPref.sharedPreferences.getInt(
            "orientation",
            0
        )
        val selectedIndex = videoOrientationValue.indexOfFirst {
            it.toInt() == storedOrientation
        }
        binding.spOrientationSelect.selectItemByIndex(if (selectedIndex >= 0) selectedIndex else 0)
        binding.spOrientationSelect.setOnSpinnerOutsideTouchListener { _, _ ->
            binding.spOrientationSelect.dismiss()
        }
    }

    /**
     * Unlike most spinners here, the bitrate value is saved as a String taken from the values
     * array, and read back with getString. Any other reader of "bitrate" must also read it as a
     * String.
     */
    private fun setupVideoBitrateSpinner() {
        val bitrateValues = resources.getStringArray(R.array.video_bitrate)
        val bitrateLabels = resources.getStringArray(R.array.video_bitrate_)
        val adapter = SpinnerAdapter(binding.spBitrateSelect)
        binding.spBitrateSelect.setSpinnerAdapter(adapter)
        adapter.setItems(bitrateLabels.toList())
        binding.spBitrateSelect.setOnSpinnerItemSelectedListener { oldIndex: Int, oldText: String?, newIndex: Int, newValue: String ->
            appPref.setValue(
                "bitrate",
                bitrateValues[newIndex]
            )
        }
        val storedBitrate =
            appPref.sharedPreferences.getString("bitrate", "0")
        val selectedIndex =
            bitrateValues.indexOf(storedBitrate)
        binding.spBitrateSelect.selectItemByIndex(if (selectedIndex >= 0) selectedIndex else 0)
        binding.spBitrateSelect.setOnSpinnerOutsideTouchListener { _, _ ->
            binding.spBitrateSelect.dismiss()
        }
    }

    /**
     * The frame rate, like the bitrate, is saved and read back as a String. The default "0"
     * selects index 0 unless "0" is itself in the values array.
     */
    private fun setupFrameRateSpinner() {
        val fpsValues = resources.getStringArray(R.array.video_frame_rate)
        val fpsLabels = resources.getStringArray(R.array.video_frame_rate_)
        val adapter = SpinnerAdapter(binding.spFramerateSelect)
        binding.spFramerateSelect.setSpinnerAdapter(adapter)
        adapter.setItems(fpsLabels.toList())
        binding.spFramerateSelect.setOnSpinnerItemSelectedListener { oldIndex: Int, oldText: String?, newIndex: Int, newValue: String ->
            appPref.setValue(
                "frame_rate",
                fpsValues[newIndex]
            )
        }
        val storedFps = appPref.sharedPreferences.getString("frame_rate", "0")
        val selectedIndex = fpsValues.indexOf(storedFps)
        binding.spFramerateSelect.selectItemByIndex(if (selectedIndex >= 0) selectedIndex else 0)
        binding.spFramerateSelect.setOnSpinnerOutsideTouchListener { _, _ ->
            binding.spFramerateSelect.dismiss()
        }
    }

    /**
     * Labels are built by comparing each entry with the MediaRecorder.VideoEncoder constants. H264
     * and HEVC get named labels; any other code gets an empty label but keeps its place, so
     * indexes still line up with the values array.
     */
    private fun setupVideoEncoderSpinner() {
        val codecLabels = ArrayList<String>()
        val videoCodecValue = resources.getStringArray(R.array.video_encoder)
        val videoCodec = resources.getStringArray(R.array.video_encoder)
        for (codec in videoCodec) {
            when (codec.toInt()) {
                MediaRecorder.VideoEncoder.H264 -> codecLabels.add(
                    getString(
                        R.string.h264
                    )
                )

                MediaRecorder.VideoEncoder.HEVC -> codecLabels.add(
                    getString(
                        R.string.hevc
                    )
                )

                else -> codecLabels.add("")
            }
        }
        val adapter = SpinnerAdapter(binding.spVideoEncoderSelect)
        binding.spVideoEncoderSelect.setSpinnerAdapter(adapter)
        adapter.setItems(codecLabels.toList())
        binding.spVideoEncoderSelect.setOnSpinnerItemSelectedListener { oldIndex: Int, oldText: String?, newIndex: Int, newValue: String ->
            appPref.setValue(
                "video_encoder",
                videoCodecValue[newIndex].toInt()
            )
        }

        // When nothing is stored yet, the default is MediaRecorder.VideoEncoder.H264, so that
        // entry is selected if the array contains it.
        val storedCodec = appPref.sharedPreferences.getInt(
            "video_encoder",
            MediaRecorder.VideoEncoder.H264
        )
        val selectedIndex = videoCodecValue.indexOfFirst { it.toInt() == storedCodec }
        binding.spVideoEncoderSelect.selectItemByIndex(if (selectedIndex >= 0) selectedIndex else 0)
        binding.spVideoEncoderSelect.setOnSpinnerOutsideTouchListener { _, _ ->
            binding.spVideoEncoderSelect.dismiss()
        }
    }

    /**
     * The audio bitrate is saved as an Int. The default 64 selects the matching entry, or index 0
     * if 64 is not in the array.
     */
    private fun setupAudioBitrateSpinner() {
        val audioBitrateValues = resources.getStringArray(R.array.audio_bitrate)
        val audioBitrateLabels = resources.getStringArray(R.array.audio_bitrate_)
        val adapter = SpinnerAdapter(binding.spAudioBitrateSelect)
        binding.spAudioBitrateSelect.setSpinnerAdapter(adapter)
        adapter.setItems(audioBitrateLabels.toList())
        binding.spAudioBitrateSelect.setOnSpinnerItemSelectedListener { oldIndex: Int, oldText: String?, newIndex: Int, newValue: String ->
            appPref.setValue(
                "audio_bitrate",
                audioBitrateValues[newIndex].toInt()
            )
        }
        val storedBitrate = appPref.sharedPreferences.getInt(
            "audio_bitrate",
            64
        )
        val selectedIndex = audioBitrateValues.indexOfFirst { it.toInt() == storedBitrate }
        binding.spAudioBitrateSelect.selectItemByIndex(if (selectedIndex >= 0) selectedIndex else 0)
        binding.spAudioBitrateSelect.setOnSpinnerOutsideTouchListener { _, _ ->
            binding.spAudioBitrateSelect.dismiss()
        }
    }

    /**
     * Saves the channel value under "audioChannel", read back as an Int with a default of 1. The
     * view is named spAudioSourceSelect, but it handles the channel setting.
     */
    private fun setupAudioChannelSpinner() {
        val channelValues = resources.getStringArray(R.array.audio_channel)
        val channelLabels = resources.getStringArray(R.array.audio_channel_)
        val adapter = SpinnerAdapter(binding.spAudioSourceSelect)
        binding.spAudioSourceSelect.setSpinnerAdapter(adapter)
        adapter.setItems(channelLabels.toList())
        binding.spAudioSourceSelect.setOnSpinnerItemSelectedListener { oldIndex: Int, oldText: String?, newIndex: Int, newValue: String ->
            appPref.setValue(
                "audioChannel",
                channelValues[newIndex].toInt()
            )
        }
        val storedChannel = appPref.sharedPreferences.getInt(
            "audioChannel", 1
        )
        val selectedIndex = channelValues.indexOfFirst { it.toInt() == storedChannel }
        binding.spAudioSourceSelect.selectItemByIndex(if (selectedIndex >= 0) selectedIndex else 0)
        binding.spAudioSourceSelect.setOnSpinnerOutsideTouchListener { _, _ ->
            binding.spAudioSourceSelect.dismiss()
        }
    }

    /**
     * Maps each entry to an AAC, HE-AAC or AAC-ELD label by comparing it with the
     * MediaRecorder.AudioEncoder constants. Unmatched codes get an empty label so the index
     * alignment holds.
     */
    private fun setupAudioEncoderSpinner() {
        val encoderLabels = ArrayList<String>()
        val audioEncoderValue = resources.getStringArray(R.array.audio_encoder)
        val audioCodec = resources.getStringArray(R.array.audio_encoder)
        for (codec in audioCodec) {
            when (codec.toInt()) {
                MediaRecorder.AudioEncoder.AAC -> encoderLabels.add(
                    getString(
                        R.string.aac
                    )
                )

                MediaRecorder.AudioEncoder.HE_AAC -> encoderLabels.add(
                    getString(
                        R.string.he_aac
                    )
                )

                MediaRecorder.AudioEncoder.AAC_ELD -> encoderLabels.add(
                    getString(
                        R.string.aac_eld
                    )
                )

                else -> encoderLabels.add("")
            }
        }
        val adapter = SpinnerAdapter(binding.spAudioEncoderSelect)
        binding.spAudioEncoderSelect.setSpinnerAdapter(adapter)
        adapter.setItems(encoderLabels.toList())
        binding.spAudioEncoderSelect.setOnSpinnerItemSelectedListener { oldIndex: Int, oldText: String?, newIndex: Int, newValue: String ->
            appPref.setValue(
                "audio_encoder",
                audioEncoderValue[newIndex].toInt()
            )
        }
        val storedEncoder = appPref.sharedPreferences.getInt(
            "audio_encoder", MediaRecorder.AudioEncoder.AAC
        )
        val selectedIndex = audioEncoderValue.indexOfFirst { it.toInt() == storedEncoder }
        binding.spAudioEncoderSelect.selectItemByIndex(if (selectedIndex >= 0) selectedIndex else 0)
        binding.spAudioEncoderSelect.setOnSpinnerOutsideTouchListener { _, _ ->
            binding.spAudioEncoderSelect.dismiss()
        }
    }

    /**
     * Only fills in the switches and the summary text. Setting isChecked here does not save
     * anything, since only swAutoCreateNewFile has a change listener, and it would write back the
     * value just read.
     */
    private fun loadSwitchStates() {
        binding.swRecordFromMicrophone.isChecked =
            appPref.sharedPreferences.getBoolean(
                "record_from_microphone", false
            )
        binding.swShowTouchPoint.isChecked =
            appPref.sharedPreferences.getBoolean(
                "show_touch_point", false
            )
        binding.swStopByVolumeButton.isChecked =
            appPref.sharedPreferences.getBoolean(
                "stop_by_volume_button", false
            )
        binding.swStopByShake.isChecked =
            appPref.sharedPreferences.getBoolean(
                "stop_by_shake",
                false
            )
        binding.swAutoCreateNewFile.isChecked =
            appPref.sharedPreferences.getBoolean(
                "auto_create_new_file", false
            )
        // The limit is stored as a Long with a default of 100. The text reads as the auto-create
        // label, then " after ", then the number and the mb string. For example, with nothing
        // stored it ends in "after 100" followed by that string.
        val videoSize =
            appPref.sharedPreferences.getLong("videoSize", 100)
        val videoSizeString = videoSize.toString() + getString(R.string.mb)
        val autoCreateNewFilePrefix =
            getString(R.string.auto_create_a_new_file) + " after "
        val autoCreateNewFileContent = autoCreateNewFilePrefix + videoSizeString
        binding.tvAutoCreateText.text = autoCreateNewFileContent
    }

    /**
     * Routes clicks by view id. A null view matches no branch and is ignored.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.llBannerText) {
            openBannerTextSettings()
        } else if (view?.id == R.id.llLogoImage) {
            openLogoImageSettings()
        } else if (view?.id == R.id.llMagicButton) {
            openMagicButtonSettings()
        } else if (view?.id == R.id.llShowCamera) {
            requestCameraPermission()
        } else if (view?.id == R.id.ivEnd) {
            onBackPressed()
        } else if (view?.id == R.id.llRecordFromMicrophone) {
            toggleRecordFromMicrophone()
        } else if (view?.id == R.id.llShowTouchPoint) {
            toggleShowTouchPoint()
        } else if (view?.id == R.id.llStopRecordByVolumeButton) {
            toggleStopByVolumeButton()
        } else if (view?.id == R.id.llStopByShake) {
            toggleStopByShake()
        } else if (view?.id == R.id.llAutoCreateNewFile) {
            showVideoSizeDialog()
        }
    }

    private fun openBannerTextSettings() {
        val intent = Intent(this, BannerTextSettingsActivity::class.java)
        navigateToDifferentScreen(intent)
    }

    private fun openLogoImageSettings() {
        val intent = Intent(this, LogoImageSettingsActivity::class.java)
        navigateToDifferentScreen(intent)
    }

    private fun openMagicButtonSettings() {
        val intent = Intent(this, MagicButtonActivity::class.java)
        navigateToDifferentScreen(intent)
    }

    /**
     * The camera screen needs every permission in cameraPermissions, including RECORD_AUDIO. If
     * any one is missing, both are requested and the answer comes back in
     * onRequestPermissionsResult under cameraRequestCode.
     */
    private fun requestCameraPermission() {
        if (PermissionUtils.hasAllPermissions(this, cameraPermissions)) {
            openCameraSettings()
        } else {
            requestPermissions(
                cameraPermissions,
                cameraRequestCode
            )
        }
    }

    private fun openCameraSettings() {
        val intent = Intent(this, ShowCameraSettingActivity::class.java)
        navigateToDifferentScreen(intent)
    }

    /**
     * Flips the switch first and then decides. Turning it on without audio permission puts it back
     * off, saves false and asks for permission; onRequestPermissionsResult turns it on once
     * permission is granted. Turning it off saves false right away. In every case the service, if
     * running, is told the same value that was saved.
     */
    private fun toggleRecordFromMicrophone() {
        binding.swRecordFromMicrophone.isChecked =
            !binding.swRecordFromMicrophone.isChecked
        if (binding.swRecordFromMicrophone.isChecked) {
            if (PermissionUtils.hasAllPermissions(this, audioPermissions)) {
                appPref.setValue(
                    "record_from_microphone",
                    binding.swRecordFromMicrophone.isChecked
                )
                AutomaticScrollService.getInstance()?.setMicrophoneEnabled(binding.swRecordFromMicrophone.isChecked)
                // The toast is shown only when the microphone is turned on successfully.
                showToast(getString(R.string.click_here_for_permission_msg), true)
            } else {
                binding.swRecordFromMicrophone.isChecked = false
                appPref.setValue("record_from_microphone", false)
                AutomaticScrollService.getInstance()?.setMicrophoneEnabled(false)
                requestPermissions(audioPermissions, audioRequestCode)
            }
        } else {
            appPref.setValue(
                "record_from_microphone",
                binding.swRecordFromMicrophone.isChecked
            )
            AutomaticScrollService.getInstance()?.setMicrophoneEnabled(binding.swRecordFromMicrophone.isChecked)
        }
    }

    /**
     * Saves the new state and then shows the developer-settings dialog in both directions, whether
     * the switch was turned on or off.
     */
    private fun toggleShowTouchPoint() {
        binding.swShowTouchPoint.isChecked =
            !binding.swShowTouchPoint.isChecked
        appPref.setValue("show_touch_point", binding.swShowTouchPoint.isChecked)
        showDeveloperSettingsDialog()
    }

    private fun toggleStopByVolumeButton() {
        binding.swStopByVolumeButton.isChecked =
            !binding.swStopByVolumeButton.isChecked
        appPref.setValue("stop_by_volume_button", binding.swStopByVolumeButton.isChecked)
    }

    private fun toggleStopByShake() {
        binding.swStopByShake.isChecked = !binding.swStopByShake.isChecked
        appPref.setValue("stop_by_shake", binding.swStopByShake.isChecked)
    }

    /**
     * Each row shows the size followed by the mb string and is marked selected when it equals the
     * stored limit (default 100). Entries must parse as Long. The chosen position indexes the same
     * array, so the saved value and the summary text both come from videoSizes[position].
     */
    private fun showVideoSizeDialog() {
        val videoSizes = resources.getStringArray(R.array.video_size)
        val videoSizeItems =
            ArrayList<DialogListModel?>()
        for (videoSize in videoSizes) {
            val storedSize =
                appPref.sharedPreferences.getLong("videoSize", 100)
            val isSelected = storedSize == videoSize.toLong()
            videoSizeItems.add(DialogListModel(videoSize + getString(R.string.mb), isSelected))
        }
        DialogUtils.showListDialog(
            this,
            getString(R.string.video_size), videoSizeItems.filterNotNull()
        ) { position ->
                    appPref.setValue("videoSize", videoSizes[position].toLong())
                    // Rebuilds the same summary text that loadSwitchStates shows, so the screen
                    // matches the newly saved value without a reload.
                    binding.tvAutoCreateText.text =
                        getString(R.string.auto_create_a_new_file) + " after " +
                                videoSizes[position] + getString(R.string.mb)
                    // Called after the new size is saved, so the service, when running, reads the
                    // updated limit.
                    notifyFileSize()
        }
    }

    private fun notifyFileSize() {
        AutomaticScrollService.getInstance()?.setMaxFileSizeValue()
    }

    /**
     * The dialog's callback ignores the view it receives and only opens the developer options.
     */
    private fun showDeveloperSettingsDialog() {
        DialogUtils.showShowTouchesDialog(this) { v -> openDeveloperOptions() }
    }

    /**
     * Launching the settings intent can throw, for example when no activity handles it. In that
     * case a second dialog is shown whose click handler does nothing.
     */
    private fun openDeveloperOptions() {
        try {
            developerSettingsLauncher.launch(
                Intent(
                    Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS
                )
            )
        } catch (e: Exception) {
            DialogUtils.showDeveloperOptionsDialog(this) { v -> }
        }
    }

    /**
     * Decides from the live permission state through PermissionUtils, not from grantResults, so a
     * permission granted some other way also counts.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            cameraRequestCode -> if (PermissionUtils.hasAllPermissions(this, cameraPermissions)) {
                openCameraSettings()
            } else {
                showCameraPermissionRationale()
            }

            audioRequestCode -> if (PermissionUtils.hasAllPermissions(this, audioPermissions)) {
                // Mirrors the success branch of toggleRecordFromMicrophone, except that it shows
                // no toast.
                binding.swRecordFromMicrophone.isChecked = true
                appPref.setValue("record_from_microphone", true)
                AutomaticScrollService.getInstance()?.setMicrophoneEnabled(true)
            } else {
                showAudioPermissionRationale()
            }
        }
    }

    /**
     * Reloads the switch from the stored preference, so it shows whatever value was last written
     * there by this screen or anything else sharing AppPref.
     */
    override fun syncMicrophoneSwitch() {
        binding.swRecordFromMicrophone.isChecked =
            appPref.sharedPreferences.getBoolean(
                "record_from_microphone",
                false
            )
    }

    /**
     * Passes the request code and permission list on to the base class's rationale handling, so a
     * later retry reuses the same code paths above.
     */
    private fun showCameraPermissionRationale() {
        showPermissionRationale(
            cameraRequestCode,
            getString(R.string.camera_permission_title),
            getString(R.string.camera_permission_description),
            cameraPermissions
        )
    }

    fun showAudioPermissionRationale() {
        showPermissionRationale(
            audioRequestCode,
            getString(R.string.record_audio_permission_title),
            getString(R.string.record_audio_permission_desc),
            audioPermissions
        )
    }

    /**
     * Clears the awaiting flag, then applies the same request-code checks as
     * onRequestPermissionsResult. A result that arrives here under either code ends the same way
     * as a permission result.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        setAwaitingActivityResult(false)
        if (requestCode == cameraRequestCode) {
            if (PermissionUtils.hasAllPermissions(this, cameraPermissions)) {
                openCameraSettings()
            } else {
                showCameraPermissionRationale()
            }
        } else if (requestCode == audioRequestCode) {
            if (PermissionUtils.hasAllPermissions(this, audioPermissions)) {
                binding.swRecordFromMicrophone.isChecked = true
                appPref.setValue("record_from_microphone", true)
                AutomaticScrollService.getInstance()?.setMicrophoneEnabled(true)
            } else {
                showAudioPermissionRationale()
            }
        }
    }

    /**
     * Null because onCreate inflates the binding and sets the content view itself.
     */
    override val layoutId: Int? = null

    /**
     * Loads a fresh interstitial each time completion is reported.
     */
    override fun onComplete() {
        loadInterstitialAd()
    }

    /**
     * super runs first. When the screen was opened for a service permission request, MainActivity
     * is started; otherwise an interstitial is offered through AdManager.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (cameraRequested || audioRequested) {
            navigateToDifferentScreen(Intent(this, MainActivity::class.java))
        } else {
            AdManager.showInterstitial(this)
        }
    }

    companion object {
        /**
         * Both permissions must be granted before the camera settings screen opens.
         */
        val cameraPermissions = arrayOf<String>(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
        /**
         * Used both for requestPermissions and as the "requestfor" extra from the service. It must
         * stay distinct from audioRequestCode, since each handler branches on the value.
         */
        val cameraRequestCode: Int = 1234
        val audioPermissions: Array<String> =
            arrayOf<String>(Manifest.permission.RECORD_AUDIO)
        val audioRequestCode: Int = 4321
    }
}
