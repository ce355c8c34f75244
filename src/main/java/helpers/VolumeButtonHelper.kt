package helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Reports the hardware volume buttons while the app is in the background. Every press changes
 * the volume of a stream, and the system announces each change with VOLUME_CHANGED_ACTION; the
 * direction of the change tells which button was pressed. Changes that follow each other faster
 * than a key repeat are one held button.
 *
 * @param streamType the stream whose changes are watched (3 is AudioManager.STREAM_MUSIC)
 * @param detectHold whether repeated changes are reported as a hold rather than as new presses
 */
class VolumeButtonHelper(
    private var context: Context?,
    private val streamType: Int,
    private val detectHold: Boolean
) {

    enum class Direction { UP, DOWN, RELEASE }

    interface VolumeButtonListener {
        fun onVolumeUpButtonPressed()
        fun onVolumeDownButtonPressed()
        fun onVolumeUpButtonHold(deltaTime: Float)
        fun onVolumeDownButtonHold()
        fun onDirectionChanged(direction: Direction)
    }

    private var listener: VolumeButtonListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private var direction = Direction.RELEASE
    private var firstChangeTime = 0L
    private var lastChangeTime = 0L
    private var registered = false

    private val releaseRunnable = Runnable { changeDirection(Direction.RELEASE) }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) != streamType) return
            val volume = intent.getIntExtra(EXTRA_VOLUME_STREAM_VALUE, 0)
            val previous = intent.getIntExtra(EXTRA_PREV_VOLUME_STREAM_VALUE, volume)
            when {
                volume > previous -> onChange(Direction.UP)
                volume < previous -> onChange(Direction.DOWN)
            }
        }
    }

    init {
        val filter = IntentFilter(VOLUME_CHANGED_ACTION)
        // The broadcast comes from the system, so the receiver has to be exported on API 33+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context?.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context?.registerReceiver(receiver, filter)
        }
        registered = true
    }

    fun setVolumeButtonListener(listener: VolumeButtonListener?) {
        this.listener = listener
    }

    private fun onChange(newDirection: Direction) {
        val now = SystemClock.elapsedRealtime()
        val held = detectHold && newDirection == direction && now - lastChangeTime < HOLD_INTERVAL_MS
        if (!held) {
            firstChangeTime = now
        }
        lastChangeTime = now
        changeDirection(newDirection)
        if (held) {
            if (newDirection == Direction.UP) {
                listener?.onVolumeUpButtonHold((now - firstChangeTime) / 1000f)
            } else {
                listener?.onVolumeDownButtonHold()
            }
        } else {
            if (newDirection == Direction.UP) {
                listener?.onVolumeUpButtonPressed()
            } else {
                listener?.onVolumeDownButtonPressed()
            }
        }
        // With no further change within the interval the button counts as released.
        handler.removeCallbacks(releaseRunnable)
        handler.postDelayed(releaseRunnable, HOLD_INTERVAL_MS)
    }

    private fun changeDirection(newDirection: Direction) {
        if (newDirection != direction) {
            direction = newDirection
            listener?.onDirectionChanged(newDirection)
        }
    }

    /** Stops listening to the buttons. */
    fun stop() {
        handler.removeCallbacks(releaseRunnable)
        if (registered) {
            context?.unregisterReceiver(receiver)
            registered = false
        }
    }

    /** Drops the listener and the context; the helper cannot be used afterwards. */
    fun release() {
        stop()
        listener = null
        context = null
    }

    companion object {
        const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
        const val EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE"
        const val EXTRA_PREV_VOLUME_STREAM_VALUE = "android.media.EXTRA_PREV_VOLUME_STREAM_VALUE"
        private const val HOLD_INTERVAL_MS = 300L
    }
}
