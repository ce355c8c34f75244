/*
 * Lets the user choose a start and end second in one video, preview that span, and re-encode it
 * with ffmpeg into a new file. onCreate inflates the binding and calls init, which finds the input
 * path, wires the listeners and loads the video a second later. When the player is prepared, the
 * durations are stored and the range is set up once; thumb moves then update startTime and
 * endTime. Apply checks the span and starts the encode. ffmpeg callbacks drive the progress
 * overlay and the isProcessing flag, which blocks touches and changes the back dialog.
 */
package com.lorronia.screenshotrecorder.activities

import android.content.Intent
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import com.mobile.ffmpeg.util.FFmpegAsyncUtils
import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.customvideoviews.CustomRangeSeekBar
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import app.binding.TrimVideoBinding
import app.util.AdManager
import app.util.AppUtils
import app.util.DialogUtils
import app.util.DurationFormatter
import app.util.StorageUtils
import interfaces.CompletionListener
import x3.RangeSeekListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TrimVideoActivity : BillingBaseActivity(),
    View.OnClickListener,
    AudioManager.OnAudioFocusChangeListener,
    CompletionListener {

    private lateinit var binding: TrimVideoBinding
    private lateinit var selectedVideoUri: Uri

    private var audioManager: AudioManager? = null
    /**
     * onApplyClicked refuses a span shorter than this.
     */
    private var minDuration = 6 //sec
    /**
     * Whole seconds, from player.duration / 1000, refreshed on every prepare.
     */
    private var videoDuration = 0
    /**
     * Seconds between the thumbs; onApplyClicked compares it with videoDuration to refuse a span
     * that keeps the whole clip.
     */
    private var selectedDuration = 0
    /**
     * startTime and endTime are whole seconds; they are multiplied by 1000 wherever they reach
     * seekTo.
     */
    private var startTime = 0
    private var endTime = 0
    /**
     * Milliseconds from the VideoView; the seek bar's max is this divided by 1000.
     */
    private var durationMs = 0
    /**
     * Runs progressRunnable on the thread that created the activity.
     */
    private val handler = Handler()
    private var inputPath = ""
    private var outputPath = ""
    /**
     * Stops Apply from starting a second encode; cleared when ffmpeg ends and in onResume.
     */
    private var isTrimming = false
    private var ffmpegUtils: FFmpegAsyncUtils? = null
    /**
     * Seconds from the file's metadata, or 1 if reading it throws.
     */
    private var sourceDuration = 0L
    /**
     * Makes setupTimeRange run on the first prepare only.
     */
    private var isPrepared = false
    private var isResumed = false
    /**
     * True from ffmpeg start until success, failure or a Stop click; while set, touches are
     * swallowed, back offers Stop and onResume skips playback.
     */
    private var isProcessing = false
    private var videoHeight = 0
    private var videoWidth = 0
    private var isSeeking: Boolean = false

    /**
     * Supplies this activity as the completion listener, so onComplete below reloads the ads.
     */
    override val completionCallback: CompletionListener get() {
        return this
    }

    /**
     * No layout id; onCreate sets the content view from the binding.
     */
    override val layoutId: Int? get() {
        return null
    }

    /**
     * Keeps the FFmpegAsyncUtils in ffmpegUtils so onCancelTrimClicked can cancel the running
     * task.
     */
    private fun runFfmpeg(command: Array<String>) {
        try {
            ffmpegUtils = FFmpegAsyncUtils().setCallback(
                object : FFmpegExecuteCallback {
                    override fun onFFmpegStart() {
                        isProcessing = true
                        binding.layoutProgress.progressContainer.visibility = View.VISIBLE
                        // Disables the whole tree as well, so nothing can be changed mid-encode.
                        AppUtils.setViewEnabledRecursive(binding.rlRoot, false)
                    }

                    override fun onFFmpegProgress(statistics: Int) {
                        updateProgress(statistics)
                    }

                    private fun updateProgress(elapsedMs: Int) {
                        // Percent = elapsed ms / (span s × 1000) × 100, done as elapsed / span /
                        // 10 in integers; a 20 s span at 10000 ms gives 10000/20/10 = 50.
                        // onApplyClicked ensures the span is at least minDuration, so the divisor
                        // is never zero.
                        val result = elapsedMs / (endTime - startTime) / 10
                        binding.layoutProgress.progressBar.progress = result
                        binding.layoutProgress.progressText.text =
                            getString(R.string.percentage, result.toString())
                    }

                    // Views are left disabled because openResultScreen finishes the screen.
                    override fun onFFmpegSucceed(message: String) {
                        if (binding.layoutProgress.progressContainer.visibility == View.VISIBLE) {
                            binding.layoutProgress.progressContainer.visibility = View.GONE
                        }
                        isProcessing = false
                        isTrimming = false
                        openResultScreen()
                    }

                    // Restores the editor and resumes the preview from the seek bar position.
                    override fun onFFmpegFailed(message: String) {
                        if (binding.layoutProgress.progressContainer.visibility == View.VISIBLE) {
                            binding.layoutProgress.progressContainer.visibility = View.GONE
                        }
                        isProcessing = false
                        isTrimming = false
                        AppUtils.setViewEnabledRecursive(binding.rlRoot, true)
                        startPlayback()
                    }

                    // The state reset for a cancel happens in onCancelTrimClicked.
                    override fun onFFmpegCancel() {
                        // Do nothing
                    }
                }
            ).execute(command)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Times are in seconds. -ss comes after -i, so ffmpeg decodes up to the start and cuts there.
     * -t is a length, not an end: start 5 and end 25 give "-ss 5 -t 20". The video is re-encoded
     * with libx264 at crf 30, and -y overwrites an existing output.
     */
    private fun buildFfmpegArgs(): Array<String> {
        val numberOfThreads = Runtime.getRuntime().availableProcessors()
        return arrayOf(
            "-threads", numberOfThreads.toString(),
            "-i", inputPath,
            "-ss", "" + startTime,
            "-t", "" + (endTime - startTime),
            "-vcodec", "libx264",
            "-crf", "30",
            "-preset", "ultrafast",
            "-strict", "experimental",
            "-async", "1",
            "-y", outputPath
        )
    }

    /**
     * METADATA_KEY_DURATION is a millisecond string; a missing value leaves sourceDuration as it
     * was, and the retriever is released on every path.
     */
    private fun readSourceDuration(path: String) {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(this, Uri.parse(path))
            val duration =
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLong()
            if (duration != null) {
                sourceDuration = duration / 1000
            }
        } catch (e: Exception) {
            sourceDuration = 1
            e.message
        } finally {
            mediaMetadataRetriever.release()
        }
    }

    /**
     * The interstitial loaded here is shown later by onDiscardClicked and openResultScreen.
     */
    private fun setupAds() {
        AdManager.showBanner(this, binding.rlAds.layout)
        AdManager.loadInterstitialAd(this)
    }

    /**
     * Deletes the partial output first. The UI and flags are reset only when the overlay is
     * showing, and then the ffmpeg task is cancelled.
     */
    private fun onCancelTrimClicked(view: View) {
        File(outputPath).delete()
        if (binding.layoutProgress.progressContainer.visibility == View.VISIBLE) {
            binding.layoutProgress.progressContainer.visibility = View.GONE
            binding.layoutProgress.progressBar.progress = 0
            binding.layoutProgress.progressText.text = "0 %"
            isProcessing = false
            isTrimming = false
            AppUtils.setViewEnabledRecursive(binding.rlRoot, true)
        }
        ffmpegUtils?.onCancel()
    }

    /**
     * Stops the preview before the screen closes, then shows the preloaded interstitial.
     */
    private fun onDiscardClicked(view: View) {
        pausePlayback()
        finish()
        AdManager.showInterstitial(this)
    }

    private fun setClickListeners() {
        binding.ivClose.setOnClickListener(this)
        binding.ivPlay.setOnClickListener(this)
        binding.ivApply.setOnClickListener(this)
    }

    /**
     * value is the thumb position in percent (0 to 100); thumb 0 sets the start and seeks there,
     * and thumb 1 sets the end. With a 60 s clip, 25 gives 60 × 25 / 100 = 15 s, truncated by
     * toInt.
     */
    private fun updateRangeUi(whichThumb: Int, leftValue: Float) {
        when (whichThumb) {
            0 -> {
                startTime = (videoDuration * leftValue / 100L).toInt()
                binding.vvMainVideo.seekTo(startTime * 1000)
            }

            1 -> {
                endTime = (videoDuration * leftValue / 100L).toInt()
            }
        }
        try {
            selectedDuration = endTime - startTime
            binding.sbVideo.setMax(durationMs.toFloat() / 1000)
            binding.vvMainVideo.seekTo(startTime * 1000)
            binding.sbVideo.setProgress(startTime.toFloat())

            // The zero padding does not change the number parsed back. The minutes and seconds
            // come from / 60 and % 60, so 75 s shows as "01:15".
            val startSeconds: String =
                if (startTime < 10) {
                    "0$startTime"
                } else {
                    "" + startTime
                }
            val startMinutes: Int = startSeconds.toInt() / 60
            val startRemainder: Int = startSeconds.toInt() % 60

            val endSeconds: String
            if (endTime < 10) {
                endSeconds = "0$endTime"
            } else {
                endSeconds = "" + endTime
            }
            val endMinutes: Int = endSeconds.toInt() / 60
            val endRemainder: Int = endSeconds.toInt() % 60


            binding.tvStartTime.text =
                String.format(Locale.US, "%02d:%02d", startMinutes, startRemainder)
            binding.tvEndTime.text = String.format(Locale.US, "%02d:%02d", endMinutes, endRemainder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops polling, rewinds to the selection start and shows the play icon; called on completion
     * and when playback reaches endTime.
     */
    private fun resetPlayback() {
        handler.removeCallbacks(progressRunnable)
        binding.vvMainVideo.pause()
        binding.sbVideo.setMax(durationMs.toFloat() / 1000)
        binding.vvMainVideo.seekTo(startTime * 1000)
        binding.sbVideo.setProgress((binding.vvMainVideo.currentPosition / 1000).toFloat())
        binding.ivPlay.setImageResource(R.drawable.ic_play)
        binding.tvStartTime.text =
            DurationFormatter.formatMinutesSeconds(binding.vvMainVideo.currentPosition.toLong())
    }

    /**
     * Later prepares only refresh videoDuration, so the thumbs the user moved are kept.
     */
    private fun onVideoPrepared(player: MediaPlayer) {
        videoDuration = player.duration / 1000
        if (!isPrepared) {
            isPrepared = true
            setupTimeRange()
        }
    }

    /**
     * Example: on a 30 s clip, a 4 s span fails the first check, and 0–30 untouched hits the third
     * branch. Any other span of 6 s or more starts one trim.
     */
    private fun onApplyClicked() {
        if (endTime - startTime < minDuration) {
            showToast(
                getString(R.string.video_lenght_invalid_msg),
                true
            )
        } else if (videoDuration != selectedDuration) {
            if (!isTrimming) {
                isTrimming = true
                startTrim()
            }
        } else {
            showToast(
                getString(R.string.please_select_video_duration_for_trim),
                true
            )
        }
    }

    /**
     * The seek bar works in seconds; its progress is multiplied by 1000 for seekTo.
     */
    private fun setupSeekListener() {
        binding.sbVideo.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(params: SeekParams) {
                if (params.fromUser) {
                    // A drag to 0 is ignored, so the player is not moved there.
                    if (params.progress < 1) {
                        return
                    }
                    isSeeking = true
                    binding.vvMainVideo.seekTo(binding.sbVideo.progress * 1000)
                    binding.tvStartTime.text =
                        DurationFormatter.formatMinutesSeconds(binding.vvMainVideo.currentPosition.toLong())
                }
            }

            // Pausing the polling keeps progressRunnable from moving the thumb while it is
            // dragged.
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
                handler.removeCallbacks(progressRunnable)
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                binding.vvMainVideo.seekTo(binding.sbVideo.progress * 1000)
                if (binding.vvMainVideo.isPlaying) {
                    // Polling resumes only if the video is still playing; otherwise the label is
                    // updated once.
                    handler.postDelayed(progressRunnable, 10L)
                } else {
                    binding.tvStartTime.text = DurationFormatter.formatMinutesSeconds(
                        binding.vvMainVideo.currentPosition.toLong()
                    )
                }
            }
        })
    }

    /**
     * The isFinishing check stops a second launch if the screen is already closing. The extras
     * give the result screen the new file and say it comes from the trim editor.
     */
    private fun openResultScreen() {
        if (isFinishing) return
        val intent = Intent(this, MyStuffActivity::class.java)
        intent.putExtra("videoPath", outputPath)
        intent.putExtra("isComeFromEdit", true)
        intent.putExtra("From", "Trim Video")
        startActivity(intent)
        showToast(
            getString(R.string.trim_successfully),
            true
        )
        finish()
        AdManager.showInterstitial(this)
    }

    private fun setPreviewVideo(uri: Uri) {
        binding.tlvVideoFrame.setVideo(uri)
    }

    /**
     * Playback is paused first so the preview does not run during the encode.
     */
    private fun startTrim() {
        if (binding.vvMainVideo.isPlaying) {
            pausePlayback()
        }

        val trimFolder = File(StorageUtils.getTrimDirectory(this))
        // mkdir creates only the last directory, so the parent of the trim folder must already
        // exist.
        if (!trimFolder.exists()) {
            trimFolder.mkdir()
        }
        val folder = File(StorageUtils.getTrimDirectory(this))
        if (!folder.exists()) {
            folder.mkdir()
        }

        // The name is built from the current time to the second, so two trims in the same second
        // get the same name, and -y overwrites the first.
        val videoName = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())

        outputPath = "$folder/video$videoName.mp4"
        runFfmpeg(buildFfmpegArgs())
    }

    private fun setupTimeRange() {
        // videoDuration is in seconds, durationMs in milliseconds, so durationMs is compared and
        // kept in seconds. A clip of zero or unknown length (0 or -1 ms) takes the else branch.
        if (videoDuration > durationMs / 1000) {
            startTime = 0
            endTime = durationMs / 1000
            binding.sbVideoSelection.setThumbPercent(
                0,
                (startTime * 100 / videoDuration)
            )
            binding.sbVideoSelection.setThumbPercent(
                1,
                (endTime * 100 / videoDuration)
            )
        } else {
            // The whole clip is selected, so Apply without moving a thumb asks the user to choose
            // a span.
            startTime = 0
            endTime = videoDuration
        }
        selectedDuration = videoDuration

        // The range bar is reset and the player rewound to the start. The labels are built as in
        // updateRangeUi, so a 125 s clip shows the end as "02:05".
        binding.sbVideoSelection.reset()
        binding.sbVideo.setMax(durationMs.toFloat() / 1000)
        binding.vvMainVideo.seekTo(startTime * 1000)

        val startSecondsStr: String =
            if (startTime < 10) {
                "0$startTime"
            } else {
                "" + startTime
            }
        val startMinutes: Int = startSecondsStr.toInt() / 60
        val startRemainder: Int = startSecondsStr.toInt() % 60

        val endSecondsStr: String =
            if (endTime < 10) {
                "0$endTime"
            } else {
                "" + endTime
            }
        val endMinutes: Int = endSecondsStr.toInt() / 60
        val endRemainder: Int = endSecondsStr.toInt() % 60

        binding.tvStartTime.text =
            String.format(Locale.US, "%02d:%02d", startMinutes, startRemainder)
        binding.tvEndTime.text = String.format(Locale.US, "%02d:%02d", endMinutes, endRemainder)
    }

    /**
     * The input path comes from the URI when isFromAll is set, or else from the filePath extra.
     */
    private fun init() {
        selectedVideoUri = intent.extras?.get("URI") as Uri
        val isFromAll = intent.extras?.getBoolean("isFromAll") == true
        inputPath = if (isFromAll) {
            StorageUtils.getPathFromUri(this, selectedVideoUri) ?: ""
        } else {
            intent.extras?.getString("filePath") ?: ""
        }
        if (File(inputPath).exists()) {
            readSourceDuration(inputPath)
        } else {
            showToast(
                this.getString(R.string.invalid_video_file),
                true
            )
            // With no trim running, this opens the discard dialog rather than closing at once, and
            // the rest of init still runs.
            this.onBackPressed()
        }

        audioManager =
            getSystemService(AUDIO_SERVICE) as AudioManager
        // The focus is given back in onDestroy; onAudioFocusChange pauses playback on each change
        // it handles.
        audioManager?.requestAudioFocus(
            this, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        setClickListeners()
        // The load is delayed by a second, so the player listeners set on the next line are in
        // place before setVideoURI.
        scheduleVideoLoad()
        setPlayerListeners()
        setupRangeBar()
        setupSeekListener()
        setupAds()
    }

    private fun scheduleVideoLoad() {
        binding.tlvVideoFrame.postDelayed({
            loadVideoPreview()
        }, 1000L)
    }

    /**
     * The file is checked again, and the plain path is parsed as a Uri for both the frame strip
     * and the VideoView.
     */
    private fun loadVideoPreview() {
        if (File(inputPath).exists()) {
            val videoUri = Uri.parse(inputPath)
            setPreviewVideo(videoUri)
            binding.vvMainVideo.setVideoURI(Uri.parse(inputPath))
        }
    }

    private fun setPlayerListeners() {
        binding.vvMainVideo.setOnPreparedListener { player: MediaPlayer ->
            onPlayerPrepared(player)
        }
        binding.vvMainVideo.setOnCompletionListener { player: MediaPlayer? ->
            onPlayerCompletion(player)
        }
    }

    private fun setupRangeBar() {
        // Only onThumbChanged acts; the other callbacks are empty.
        binding.sbVideoSelection.setRangeListener(object : RangeSeekListener {
            override fun onThumbChanged(
                bar: CustomRangeSeekBar,
                whichThumb: Int,
                value: Float
            ) {
                updateRangeUi(whichThumb, value)
            }

            override fun onThumbStartTracking(
                bar: CustomRangeSeekBar,
                whichThumb: Int,
                value: Float
            ) {
            }

            override fun onThumbStopTracking(
                bar: CustomRangeSeekBar,
                whichThumb: Int,
                value: Float
            ) {
            }

            override fun onRangeReset(bar: CustomRangeSeekBar, whichThumb: Int, value: Float) {}
        })
    }

    /**
     * The first tick runs at once; progressRunnable then posts itself every 100 ms.
     */
    private fun scheduleProgressUpdates() {
        handler.postDelayed(
            progressRunnable,
            0
        )
    }

    /**
     * Playback resumes from the seek bar's second, not from startTime, then polling starts.
     */
    private fun startPlayback() {
        binding.vvMainVideo.seekTo(binding.sbVideo.progress * 1000)
        binding.sbVideo.setProgress(binding.vvMainVideo.currentPosition.toFloat() / 1000)
        binding.sbVideo.setMax(durationMs.toFloat() / 1000)
        binding.vvMainVideo.start()
        binding.ivPlay.setImageResource(R.drawable.ic_pause_trim)
        scheduleProgressUpdates()
    }

    private fun togglePlayback() {
        if (binding.vvMainVideo.isPlaying) {
            pausePlayback()
        } else {
            startPlayback()
        }
    }

    /**
     * The callbacks are removed first, so the runnable stops updating the bar and label.
     */
    private fun pausePlayback() {
        handler.removeCallbacks(progressRunnable)
        binding.vvMainVideo.pause()
        binding.ivPlay.setImageResource(R.drawable.ic_play)
    }

    // Swallow all touches while a trim is running
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (isProcessing) true else super.dispatchTouchEvent(ev)
    }

    /**
     * The final seek shows the selection start once the clip is loaded.
     */
    private fun onPlayerPrepared(player: MediaPlayer) {
        videoHeight = player.videoHeight
        videoWidth = player.videoWidth
        durationMs = binding.vvMainVideo.duration
        onVideoPrepared(player)
        binding.vvMainVideo.seekTo(startTime * 1000)
    }

    private fun onPlayerCompletion(player: MediaPlayer?) {
        resetPlayback();
    }

    /**
     * Reposts itself before the end check, so the resetPlayback call is what removes the pending
     * tick. The check compares whole seconds: with endTime 20, a position of 20050 ms stops
     * playback, and a 100 ms tick cannot skip a whole second.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            binding.sbVideo.setProgress(
                binding.vvMainVideo.currentPosition.toFloat() / 1000
            )
            binding.tvStartTime.text =
                DurationFormatter.formatMinutesSeconds(binding.vvMainVideo.currentPosition.toLong())


            handler.postDelayed(this, 100L)

            val currentSecond = binding.vvMainVideo.currentPosition / 1000
            if (currentSecond == endTime) {
                resetPlayback();
                binding.vvMainVideo.pause()
                binding.sbVideo.setMax(
                    durationMs.toFloat() / 1000
                )
                binding.vvMainVideo.seekTo(startTime * 1000)
                binding.sbVideo.setProgress(
                    binding.vvMainVideo.currentPosition.toFloat() / 1000
                )
                binding.ivPlay.visibility = View.VISIBLE
            }
        }
    }

    /**
     * super is never called, so back never closes the screen directly. Stop runs
     * onCancelTrimClicked and Discard runs onDiscardClicked, which finishes.
     */
    override fun onBackPressed() {
        if (isProcessing) {
            DialogUtils.showNavigatePlayStoreDialog(
                this,
                R.drawable.ic_trim,
                getString(R.string.trim_video_),
                getString(R.string.something_is_in_progress),
                { view: View -> this.onCancelTrimClicked(view) },
                getString(R.string.stop)
            )
        } else {
            DialogUtils.showNavigatePlayStoreDialog(
                this,
                R.drawable.ic_trim,
                getString(R.string.trim_video_),
                getString(R.string.are_you_sure_you_want_to_continue_your_selected_video_will_be_discarded),
                { view: View -> this.onDiscardClicked(view) },
                getString(R.string.discard)
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> onBackPressed()
            R.id.ivPlay -> togglePlayback()
            R.id.ivApply -> onApplyClicked()
        }
    }

    /**
     * Every loss pauses the preview, and so does a focus gain; nothing restarts it here.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_GAIN -> pausePlayback()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before init, which uses it throughout.
        binding = TrimVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        selectedVideoUri = intent.extras?.get("URI") as Uri

        init()
    }

    /**
     * Reloads the banner and interstitial whenever the completion callback fires.
     */
    override fun onComplete() {
        setupAds()
    }

    override fun onPause() {
        super.onPause()
        // Stopping the polling here keeps the handler from touching the player while the screen is
        // away.
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the screen clears a stale isTrimming flag, so Apply can start a new trim.
        // Playback also restarts from the seek bar position. Both wait while an encode runs; its
        // end clears the flag and, if it fails, restarts playback.
        if (!isProcessing) {
            isTrimming = false
            startPlayback()
        }
        isResumed = true
    }

    override fun onStop() {
        super.onStop()
        // Marks the screen as no longer in front; onResume sets it again.
        isResumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The focus asked for in init is given back with the screen.
        audioManager?.abandonAudioFocus(this)
    }
}
