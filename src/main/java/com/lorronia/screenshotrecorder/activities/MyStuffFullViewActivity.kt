/*
 * Shows one saved screenshot or screen recording full screen, with actions to share, delete,
 * rename, edit or trim it, and to view its details. The "isImage" extra picks the mode. Image mode
 * only sets the picture. Video mode takes audio focus, checks the file, loads it into the video
 * view and wires the seek bar. Once the player is prepared, its length sets the seek bar range in
 * seconds and the end label; play then starts a handler runnable that moves the bar every 100 ms
 * until the end second, where the player rewinds and pauses. Pausing the screen or an audio focus
 * change stops the runnable and playback, and destroying the screen gives the focus back.
 */
package com.lorronia.screenshotrecorder.activities

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.lorronia.screenshotrecorder.R
import com.lorronia.screenshotrecorder.datalayers.model.ScreenshotModel
import com.lorronia.screenshotrecorder.datalayers.model.VideoModel
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import app.binding.MyStuffFullViewBinding
import interfaces.CompletionListener
import app.util.AppConstants
import app.util.AppUtils
import app.util.DialogUtils
import app.util.DurationFormatter
import app.util.StorageUtils
import java.io.File
import java.util.Locale

/**
 * The activity is its own click, audio focus and completion listener, so one onClick routes every
 * toolbar tap by view id.
 */
class MyStuffFullViewActivity : BillingBaseActivity(), View.OnClickListener, AudioManager.OnAudioFocusChangeListener, CompletionListener {
    private lateinit var binding: MyStuffFullViewBinding
    private var videoModel: VideoModel? = null
    private var screenshotModel: ScreenshotModel? = null
    /**
     * Length in whole seconds read from file metadata by getVideoDurationSec; it becomes 1 after a
     * failed read.
     */
    private var videoDurationSec: Long = 0
    private var videoPath: String? = null

    /**
     * Null when the intent has no extras. Every check compares with true, so null and false both
     * take the video path.
     */
    private var isImage: Boolean? = true
    private var audioManager: AudioManager? = null
    private var videoHeight: Int = 0
    private var videoWidth: Int = 0

    /**
     * Null because the layout comes from the view binding inflated in onCreate.
     */
    override val layoutId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyStuffFullViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        readIntentData()
        setUpToolbar()
        setupVideoListeners()
        setClickListeners()
    }

    private fun readIntentData() {
        // getBoolean gives false when the key is absent, so a missing flag also opens video mode.
        isImage = intent?.extras?.getBoolean("isImage")
        if (isImage == true) {
            screenshotModel = intent.extras?.getParcelable("Data")
        } else {
            videoModel = intent.extras?.getParcelable("Data")
        }
    }

    private fun setUpToolbar() {
        if (isImage == true) {
            binding.tbBottom.ivTrim.setImageResource(R.drawable.ic_image_edit)
            binding.tbBottom.tvTrim.text = getString(R.string.edit)
            screenshotModel?.screenshotPath?.let { path ->
                binding.ivFullImage.setImageURI(
                    Uri.fromFile(
                        File(path)
                    )
                )
            }
            binding.rlVideoView.visibility = View.GONE
            binding.ivFullImage.visibility = View.VISIBLE
        } else {
            binding.tbBottom.ivTrim.setImageResource(R.drawable.ic_trim)
            binding.tbBottom.tvTrim.text = getString(R.string.trim)
            binding.rlVideoView.visibility = View.VISIBLE
            binding.ivFullImage.visibility = View.GONE
            // Asks for lasting focus on the music stream with this activity as listener; onDestroy
            // abandons it.
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager?.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
            videoPath = videoModel?.videoPath
            // A null path turns into the text "null" through toString and is checked as a file
            // with that name. A missing file shows a toast and closes the screen.
            if (File(videoPath.toString()).exists()) {
                getVideoDurationSec(videoPath.toString())
            } else {
                showToast(getString(R.string.invalid_video_file), true)
                onBackPressed()
            }
            setClickListeners()
            loadVideo()
            setupVideoListeners()
            setupSeekListener()
        }
    }

    private fun setClickListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.ivPause.setOnClickListener(this)
        binding.llPlayView.setOnClickListener(this)
        binding.tbBottom.llShare.setOnClickListener(this)
        binding.tbBottom.llDelete.setOnClickListener(this)
        binding.tbBottom.llRename.setOnClickListener(this)
        binding.tbBottom.llTrim.setOnClickListener(this)
        binding.tbBottom.llInfo.setOnClickListener(this)
    }

    private fun setupSeekListener() {
        binding.sbVideo.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    // Progress is in seconds. Values under 1 are skipped while dragging, but
                    // onStopTrackingTouch still seeks to the final value.
                    if (seekParams.progress < 1) {
                        return
                    }
                    userSeeking = true
                    // Bar units are seconds and video positions are milliseconds, so 12 on the bar
                    // seeks to 12000 ms.
                    binding.vvFullVideo.seekTo(binding.sbVideo.progress * 1000)
                    binding.tvStartTime.text =
                        DurationFormatter.formatMinutesSeconds(binding.vvFullVideo.currentPosition.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
                // Stops the periodic updates so they don't pull the thumb back while the user
                // drags.
                handler.removeCallbacks(progressRunnable)
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                binding.vvFullVideo.seekTo(binding.sbVideo.progress * 1000)
                if (!binding.vvFullVideo.isPlaying) {
                    binding.tvStartTime.text =
                        DurationFormatter.formatMinutesSeconds(binding.vvFullVideo.currentPosition.toLong())
                } else {
                    // While the video plays, updates resume 10 ms later from the new position.
                    handler.postDelayed(progressRunnable, 10)
                }
            }
        })
    }

    private var userSeeking: Boolean = false

    private fun shareFile() {
        if (isImage == true) {
            screenshotModel?.screenshotPath?.let {
                if (screenshotModel?.screenshotPath != null) {
                    AppUtils.shareVideo(
                        this, StorageUtils.getUriForFile(it, this),
                        null, getString(R.string.share_app_message), "image/*"
                    )
                }
            }
        } else {
            videoModel?.videoPath?.let {
                if (videoModel?.videoName != null) {
                    AppUtils.shareVideo(
                        this, StorageUtils.getUriForFile(it, this),
                        null, getString(R.string.share_app_message)
                    )
                }
            }
        }
    }

    private fun renameFile() {
        if (isImage == true) {
            screenshotModel?.screenshotName?.let { name ->
                DialogUtils.showEditTextDialog(this, name, "renameImage") { newName ->
                    val dir =
                        screenshotModel?.screenshotPath?.replace(name, "")?.dropLast(1)
                    val from = File(dir, name)
                    val to = File(dir, newName)
                    // A name another file has, or a failed rename, keeps the screen open with the
                    // reason; the screen closes only once the file is renamed.
                    if ((to.exists() && !to.path.equals(from.path, true)) || !from.renameTo(to)) {
                        showToast(getString(R.string.image_rename_error_msg), true)
                    } else {
                        onBackPressed()
                    }
                }
            }
        } else {
            videoModel?.videoName?.let { name ->
                DialogUtils.showEditTextDialog(this, name, "rename") { newName ->
                    val dir = videoModel?.videoPath?.replace(name, "")?.dropLast(1)
                    val from = File(dir, name)
                    val to = File(dir, newName)
                    // Paths compare ignoring case, so a change in letter case alone passes the
                    // exists check and goes straight to renameTo.
                    if ((to.exists() && !to.path.equals(from.path, true)) || !from.renameTo(to)) {
                        showToast(getString(R.string.rename_error_msg), true)
                    } else {
                        onBackPressed()
                    }
                }
            }
        }
    }

    /**
     * Player length in whole seconds; durationMs holds the same length in milliseconds, read from
     * the video view.
     */
    private var durationSec: Int = 0
    private var durationMs: Int = 0
    /**
     * Set on the first prepare, so the trim range and time labels are filled once and not on later
     * prepares.
     */
    private var initialized: Boolean = false
    private fun readDuration(mediaPlayer: MediaPlayer) {
        durationSec = mediaPlayer.duration / 1000
        if (!initialized) {
            initialized = true
            setupTimeLabels()
        }
    }

    /**
     * Playable range in seconds. setupTimeLabels sets the start to 0 and the end to the whole
     * length.
     */
    private var trimStartSec: Int = 0
    private var trimEndSec: Int = 0

    private fun setupTimeLabels() {
        // For any positive length the seconds value is the smaller one, so trimEndSec becomes
        // durationSec. With 0 ms both values are 0 and the else branch also gives 0.
        if (durationSec < durationMs) {
            trimStartSec = 0
            trimEndSec = durationSec
        } else {
            trimStartSec = 0
            trimEndSec = durationMs
        }
        // The bar max keeps the fraction: 65400 ms gives 65.4.
        binding.sbVideo.max = durationMs.toFloat() / 1000
        binding.vvFullVideo.seekTo(trimStartSec * 1000)

        // toInt undoes the padding under 10, so the number is unchanged. For the end label, 65
        // seconds gives 1 minute and 5 seconds, shown as "01:05".
        val totalStartSeconds = if (trimStartSec < 10) "0" + trimStartSec else "" + trimStartSec
        val sMinStart = totalStartSeconds.toInt() / 60
        val sSecStart = totalStartSeconds.toInt() % 60

        val totalDuration = if (trimEndSec < 10) "0" + trimEndSec else "" + trimEndSec
        val minEnd = totalDuration.toInt() / 60
        val secEnd = totalDuration.toInt() % 60

        binding.tvStartTime.text = String.format(Locale.US, "%02d:%02d", sMinStart, sSecStart)
        binding.tvEndTime.text = String.format(Locale.US, "%02d:%02d", minEnd, secEnd)
    }

    /**
     * With no looper given, the handler binds to the thread that creates the activity, the main
     * thread, so the runnable can update views.
     */
    private val handler = Handler()
    private var wasPaused: Boolean = false
    /**
     * Moves the bar and start label from the video position every 100 ms while playing, and stops
     * at the end of the range.
     */
    private val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            binding.sbVideo.setProgress(binding.vvFullVideo.currentPosition.toFloat() / 1000)
            binding.tvStartTime.text =
                DurationFormatter.formatMinutesSeconds(binding.vvFullVideo.currentPosition.toLong())
            // The repost happens before the end check, so the removeCallbacks in resetPlayer
            // cancels this same repost and the loop stops.
            handler.postDelayed(this, 100)

            // Stop at the end of the playable range and rewind to its start
            if (binding.vvFullVideo.currentPosition / 1000 == trimEndSec) {
                // Positions are divided as integers, so the end second of 65 matches anywhere from
                // 65000 to 65999 ms; a 65400 ms video stops inside that window.
                resetPlayer()
                binding.vvFullVideo.pause()
                binding.sbVideo.max = durationMs.toFloat() / 1000
                binding.vvFullVideo.seekTo(trimStartSec * 1000)
                binding.sbVideo.setProgress(binding.vvFullVideo.currentPosition.toFloat() / 1000)
                binding.ivPause.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Pauses on every loss and also on AUDIOFOCUS_GAIN, so getting focus back leaves the video
     * paused.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
            || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
            || focusChange == AudioManager.AUDIOFOCUS_LOSS
            || focusChange == AudioManager.AUDIOFOCUS_GAIN
        ) {
            pausePlayback()
        }
    }

    /**
     * Does nothing when the file is missing, which leaves the video view empty.
     */
    private fun loadVideo() {
        val videoPath = videoPath.toString()
        val videoFile = File(videoPath)
        if (videoFile.exists()) {
            binding.vvFullVideo.setVideoURI(Uri.parse(videoPath))
        }
    }

    private fun setupVideoListeners() {
        // Runs once the video can play: it records size and length, fills the range and labels,
        // and shows the first frame of the range.
        binding.vvFullVideo.setOnPreparedListener {
            videoHeight = it.getVideoHeight()
            videoWidth = it.getVideoWidth()
            // In milliseconds after prepare; readDuration then gets seconds from the same player.
            durationMs = binding.vvFullVideo.duration
            readDuration(it)
            binding.vvFullVideo.seekTo(trimStartSec * 1000)
        }
        // At completion the player rewinds to the range start and pauses, so the next play starts
        // from 0.
        binding.vvFullVideo.setOnCompletionListener {
            resetPlayer()
        }
    }

    private fun togglePlayPause() {
        if (binding.vvFullVideo.isPlaying) {
            pausePlayback()
        } else {
            startPlayback()
        }
    }

    private fun startPlayback() {
        // Starts from the whole second the bar points at, so a resumed video restarts from the
        // last shown second.
        binding.vvFullVideo.seekTo(binding.sbVideo.progress * 1000)
        binding.sbVideo.setProgress(binding.vvFullVideo.currentPosition.toFloat() / 1000)
        binding.sbVideo.max = durationMs.toFloat() / 1000
        binding.vvFullVideo.start()
        binding.ivPause.setImageResource(R.drawable.ic_pause_trim)
        // Posting with no delay runs the first update on the next pass of the main loop.
        scheduleProgressUpdate()
    }

    private fun pausePlayback() {
        // Callbacks are removed before pausing so no pending update moves the bar after the pause.
        handler.removeCallbacks(progressRunnable)
        binding.vvFullVideo.pause()
        binding.ivPause.setImageResource(R.drawable.ic_play_fill)
    }

    private fun scheduleProgressUpdate() {
        handler.postDelayed(progressRunnable, 0)
    }

    /**
     * Returns this activity, whose onComplete does nothing.
     */
    override val completionCallback: CompletionListener get() {
        return this
    }

    override fun onComplete() {

    }

    /**
     * Returns whole seconds by integer division: 5900 ms gives 5. A null metadata value leaves the
     * previous videoDurationSec, any exception sets it to 1, and the retriever is released in
     * every case.
     */
    private fun getVideoDurationSec(videoPath: String): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(this, Uri.parse(videoPath))
            val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (time != null) {
                videoDurationSec = time.toLong() / 1000
            }
        } catch (e: Exception) {
            videoDurationSec = 1
        } finally {
            retriever.release()
        }

        return videoDurationSec
    }

    private fun showDeleteDialog() {
        // Both branches ask for confirmation in a dialog, then delete the stored path and close
        // the screen.
        if (isImage == true) {
            DialogUtils.showNavigatePlayStoreDialog(
                this,
                R.drawable.ic_delete,
                getString(R.string.delete),
                getString(R.string.image_delete_confirmation_msg),
                {
                    StorageUtils.deleteFile(screenshotModel?.screenshotPath)
                    onBackPressed()
                },
                getString(R.string.delete)
            )
        } else {
            DialogUtils.showNavigatePlayStoreDialog(
                this,
                R.drawable.ic_delete,
                getString(R.string.delete),
                getString(R.string.video_delete_confirmation_msg),
                {
                    StorageUtils.deleteFile(videoModel?.videoPath)
                    onBackPressed()
                },
                getString(R.string.delete)
            )
        }
    }

    private fun showDetails() {
        if (isImage == true) {
            screenshotModel?.screenshotPath?.let {
                try {
                    // Any exception while building the details dialog becomes a toast and the
                    // screen stays open.
                    DialogUtils.showVideoDetailsDialog(this, it, AppConstants.imageFolder)
                } catch (e: Exception) {
                    showToast(getString(R.string.cant_find_details_image), true)
                }
            }
        } else {
            videoModel?.videoPath?.let {
                try {
                    DialogUtils.showVideoDetailsDialog(this, it, AppConstants.videoFolder)
                } catch (e: Exception) {
                    showToast(getString(R.string.cant_find_details), true)
                }
            }
        }
    }

    private fun openEditor() {
        if (isImage == true) {
            val intent = Intent(this, MarkupPhotoActivity::class.java)
            // A null path still opens the editor, just without the "URI" extra.
            screenshotModel?.screenshotPath?.let { path ->
                intent.putExtra(
                    "URI",
                    Uri.fromFile(File(path))
                )
            }
            intent.putExtra("isComeFromCrop", false)
            startActivity(intent)
        } else {
            val intent = Intent(this, TrimVideoActivity::class.java)
            videoModel?.videoPath?.let { path ->
                if (getVideoDurationSec(path) < 6) {
                    showToast(getString(R.string.video_lenght_invalid_msg), true)
                } else {
                    intent.putExtra(
                        "URI",
                        Uri.fromFile(File(path))
                    )
                    intent.putExtra("filePath", path)
                    intent.putExtra("isFromAll", false)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses with the screen, and onResume starts it again from the bar position.
        pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The focus asked for when a video was opened is given back with the screen.
        audioManager?.abandonAudioFocus(this)
    }

    override fun onResume() {
        super.onResume()
        wasPaused = false
        // This call runs in both modes, including image mode where the video view is hidden.
        startPlayback()
    }

    /**
     * Stops updates, pauses and rewinds to the range start, then shows the play icon and the start
     * time.
     */
    private fun resetPlayer() {
        handler.removeCallbacks(progressRunnable)
        binding.vvFullVideo.pause()
        binding.sbVideo.max = durationMs.toFloat() / 1000
        binding.vvFullVideo.seekTo(trimStartSec * 1000)
        // Divides as integers before the float conversion, so the bar lands on a whole second,
        // unlike the fractional updates in the runnable.
        binding.sbVideo.setProgress((binding.vvFullVideo.currentPosition / 1000).toFloat())
        binding.ivPause.setImageResource(R.drawable.ic_play_fill)
        binding.tvStartTime.text =
            DurationFormatter.formatMinutesSeconds(binding.vvFullVideo.currentPosition.toLong())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivPause -> {
                togglePlayPause()
            }

            // The first tap on the large play overlay starts playback and swaps the overlay for
            // the controller bar.
            R.id.llPlayView -> {
                togglePlayPause()
                binding.llPlayView.visibility = View.GONE
                binding.llControllerView.visibility = View.VISIBLE
            }

            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.llShare -> {
                shareFile()
            }

            R.id.llDelete -> {
                showDeleteDialog()
            }

            R.id.llRename -> {
                renameFile()
            }

            R.id.llTrim -> {
                openEditor()
            }

            R.id.llInfo -> {
                showDetails()
            }
        }
    }
}
