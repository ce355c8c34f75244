/*
 * Stores and reads typed app settings in two private SharedPreferences files, one for user data
 * and one for app hint data, behind a single shared AppPref. initialize must run first; later code
 * reaches the object through instance or getInstance. Keys from the companion are passed to
 * getValue/setValue for the user file or getAppValue/setAppValue for the hint file. The reified
 * reader picks the SharedPreferences getter from the requested type, and the writer picks the
 * putter from the runtime type of the value. A key must be read with the same type it was written
 * with.
 */
package com.common.module.storage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * The unchecked casts below are accepted because each `as T` follows a branch that has already
 * matched T to the getter's return type.
 */
@Suppress("UNCHECKED_CAST")
class AppPref(mContext: Context) {


    /**
     * The user-data file. Only the two SharedPreferences objects are kept, not the Context passed
     * to the constructor.
     */
    var sharedPreferences: SharedPreferences = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * The hint file is kept apart from the user file, so clearing only the user file leaves hints
     * untouched.
     */
    var sharedPreferencesApp: SharedPreferences = mContext.getSharedPreferences(PREF_HINT_NAME, Context.MODE_PRIVATE)

    /**
     * Picks the hint file when inApp is true and the user file otherwise, lets block queue several
     * changes on one editor, then commits them together with a single apply.
     */
    private fun edit(inApp: Boolean = false, block: (SharedPreferences.Editor) -> Unit) {
        val edit = if (inApp) {
            sharedPreferencesApp.edit()
        } else {
            sharedPreferences.edit()
        }
        block.invoke(edit!!)
        edit.apply()
    }

    /**
     * This extension is declared inside AppPref, so it can only be called where an AppPref is in
     * scope. It dispatches on T the same way getValue does, but for any SharedPreferences passed
     * as receiver.
     */
    inline fun <reified T : Any> SharedPreferences.get(key: String, value: T? = null): T {
        return when (T::class) {
            String::class -> getString(key, value as? String) as T
            // A missing or wrongly typed default falls back to the zero value. For example,
            // get<Int>("x", 5L) fails the Int cast, so it reads with a default of 0.
            Int::class -> getInt(key, value as? Int ?: 0) as T
            Boolean::class -> getBoolean(key, value as? Boolean ?: false) as T
            Float::class -> getFloat(key, value as? Float ?: 0.0f) as T
            Long::class -> getLong(key, value as? Long ?: 0) as T
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * Wipes both files. Each clear is applied through its own editor, so the two files are not
     * cleared atomically together.
     */
    private fun clearAppData() {
        sharedPreferences.edit().clear().apply()
        sharedPreferencesApp.edit().clear().apply()
    }

    /**
     * Wipes only the user file and keeps the hint file.
     */
    private fun clearUserData() {
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Reads from the hint file. For example, getAppValue<Boolean>(key, true) returns true when the
     * key was never stored. A stored value of a different type, such as an Int read as Long, makes
     * the SharedPreferences getter throw ClassCastException.
     */
    inline fun <reified T : Any?> getAppValue(key: String, value: T? = null): T {
        return when (T::class) {
            String::class -> sharedPreferencesApp.getString(key, value as? String) as T
            Int::class -> sharedPreferencesApp.getInt(key, value as? Int ?: 0) as T
            Boolean::class -> sharedPreferencesApp.getBoolean(key, value as? Boolean ?: false) as T
            Float::class -> sharedPreferencesApp.getFloat(key, value as? Float ?: 0.0f) as T
            Long::class -> sharedPreferencesApp.getLong(key, value as? Long ?: 0) as T
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * Mirrors getAppValue for the user file. Types other than String, Int, Boolean, Float and Long
     * reach the else branch and throw UnsupportedOperationException.
     */
    inline fun <reified T : Any> getValue(key: String, value: T? = null): T {
        return when (T::class) {
            // String is the only branch whose default can stay null when no value or no String is
            // given.
            String::class -> sharedPreferences.getString(key, value as? String) as T
            Int::class -> sharedPreferences.getInt(key, value as? Int ?: 0) as T
            Boolean::class -> sharedPreferences.getBoolean(key, value as? Boolean ?: false) as T
            Float::class -> sharedPreferences.getFloat(key, value as? Float ?: 0.0f) as T
            Long::class -> sharedPreferences.getLong(key, value as? Long ?: 0) as T
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * Chooses the putter from the runtime type of value. A Double, or any other type, throws
     * UnsupportedOperationException. Each call opens its own editor and uses apply, so the
     * in-memory value changes at once and the disk write happens later.
     */
    fun setAppValue(key: String, value: Any?) {
        when (value) {
            // A null value lands in the String branch, and putString with null removes the key. A
            // later read then returns the caller's default.
            null, is String -> sharedPreferencesApp.edit().run {
                putString(key, value as String?)
                apply()
            }
            is Int -> sharedPreferencesApp.edit().run {
                putInt(key, value)
                apply()
            }
            is Boolean -> sharedPreferencesApp.edit().run {
                putBoolean(key, value)
                apply()
            }
            is Float -> sharedPreferencesApp.edit().run {
                putFloat(key, value)
                apply()
            }
            is Long -> sharedPreferencesApp.edit().run {
                putLong(key, value)
                apply()
            }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    /**
     * The same dispatch as setAppValue, writing to the user file instead. For example,
     * setValue(PREF_BITRATE, 8000) stores an Int, so it must be read back with getValue<Int>.
     */
    fun setValue(key: String, value: Any?) {
        when (value) {
            // Null removes the key from the user file through putString(key, null).
            null, is String -> sharedPreferences.edit().run {
                putString(key, value as String?)
                apply()
            }
            is Int -> sharedPreferences.edit().run {
                putInt(key, value)
                apply()
            }
            is Boolean -> sharedPreferences.edit().run {
                putBoolean(key, value)
                apply()
            }
            is Float -> sharedPreferences.edit().run {
                putFloat(key, value)
                apply()
            }
            is Long -> sharedPreferences.edit().run {
                putLong(key, value)
                apply()
            }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    companion object {

        /**
         * These file names separate the two stores. Renaming either one would orphan the values
         * already saved under the old name.
         */
        private const val PREF_NAME = "user_data"
        private const val PREF_HINT_NAME = "app_hint_data"

        /**
         * Unlike the other keys, this one is a mutable var. Reassigning it changes the key used by
         * every later read and write.
         */
        var PREF_IMAGE_FORMAT = "imageFormat"

        // Recording Settings
        const val PREF_BITRATE = "bitrate"
        const val PREF_RESOLUTION = "resolution"
        const val PREF_FRAME_RATE = "frame_rate"
        const val PREF_RECORD_FROM_MICROPHONE = "record_from_microphone"
        const val PREF_CAMERA_LOCK_POSITION = "camera_lock_position"
        const val PREF_CAMERA_RESIZE = "camera_resize"
        const val PREF_CAMERA_SHOW = "camera_image_show"
        const val PREF_CAMERA_BORDER_COLOR = "logo_camera_color"
        const val PREF_CAMERA_BORDER_THICK_NESS = "logo_camera_thick_ness"
        const val PREF_LOGO_IMAGE_SHOW = "logo_image_show"
        const val PREF_LOGO_LOCK_POSITION = "logo_lock_position"
        const val PREF_LOGO_RESIZE = "logo_resize"
        const val PREF_LOGO_OPACITY = "logo_opacity"
        const val PREF_LOGO_BORDER_COLOR = "logo_border_color"
        const val PREF_LOGO_BORDER_THICK_NESS = "logo_border_thick_ness"

        const val PREF_BANNER_LOCK_POSITION = "banner_lock_position"
        const val PREF_BANNER_SHOW_TEXT = "banner_show_text"
        const val PREF_BANNER_BORDER_COLOR = "banner_border_color"
        const val PREF_BANNER_BORDER_THICKNESS = "banner_border_thickness"
        const val PREF_BANNER_TEXT_COLOR = "banner_text_color"
        const val PREF_BANNER_TEXT_SIZE = "banner_text_size"
        const val PREF_BANNER_TEXT = "banner_text"
        const val PREF_BANNER_BACKGROUND_COLOR = "banner_background_color"

        const val PREF_MAGIC_RESIZE_BUTTON = "magic_resize_button"
        const val PREF_MAGIC_FLOATING_BUTTON = "magic_floating_button"
        const val PREF_MAGIC_LOCK_POSITION = "magic_lock_position"
        const val PREF_MAGIC_OPACITY = "magic_opacity"
        const val PREF_MAGIC_BACKGROUND_COLOR = "magic_background_color"
        const val PREF_MAGIC_TEXT_COLOR = "magic_text_color"

        const val PREF_ORIENTATION = "orientation"
        const val PREF_STOP_BY_SHAKE = "stop_by_shake"
        const val PREF_STOP_BY_VOLUME_BUTTON = "stop_by_volume_button"
        const val PREF_SHOW_TOUCH_POINT = "show_touch_point"
        const val PREF_TIME_DELAY_BEFORE_RECORDING = "time_delay_before_recording"
        const val PREF_AUTO_CREATE_NEW_FILE = "auto_create_new_file"
        const val PREF_VIDEO_ENCODER = "video_encoder"
        const val PREF_VIDEO_AVC_PROFILE = "videoProfileLevel"
        const val PREF_VIDEO_SIZE = "videoSize"
        const val PREF_VIDEO_IS_LANDSCAPE = "isLandscape"
        const val PREF_RECORDING_ENGINE = "recording_engine"

        //Audio Controller
        const val PREF_AUDIO_ENCODER = "audio_encoder"
        const val PREF_AUDIO_BITRATE = "audio_bitrate"
        const val PREF_AUDIO_SOURCE = "audio_source"
        const val PREF_AUDIO_CHANNEL = "audioChannel"
        const val PREF_AUDIO_CHANNELCOUNT = "audioChannelCount"
        const val PREF_AUDIO_SAMPLE_RATE = "audioSampleRate"

        //Screen Shot Preference
        const val PREF_SCREEN_SHOT_IMAGE_QUALITY = "screen_shot_image_quality"
        const val PREF_SCREEN_SHOT_IMAGE_FORMAT = "screen_shot_image_format"
        const val PREF_SCREEN_SHOT_SHOW_FLOATING_BUTTON = "screen_shot_floating_button"
        const val PREF_SCREEN_SHOT_SHAKE = "screen_shot_shake"
        const val PREF_SCREEN_SHOT_CAPTURE_FROM_NOTIFICATION = "screen_shot_notification"

        //Long Shot Preference
        const val PREF_LONG_SHOT_MANUAL_CAPTURE = "long_shot_manual_capture"
        const val PREF_LONG_SHOT_AUTO_SCROLL = "long_shot_auto_scroll"
        const val PREF_LONG_SHOT_IMAGE_QUALITY = "long_shot_image_quality"

        // Gesture Preference
        const val PREF_SWIPE_LEFT_RIGHT = "magic_swipe_left_right"
        const val PREF_MAGIC_LONG_PRESS = "magic_long_press"
        const val GESTURE_COLOR = "gestureColor"
        const val MAGIC_BUTTON_SIZE = "magicButtonSize"
        const val PREF_MAGIC_SINGLE_TAP = "magic_single_tap"
        const val PREF_MAGIC_DOUBLE_TAP = "magic_double_tap"
        const val DRAW_VIEW = "drawView"
        const val PREF_LOGO_IMAGE_PATH = "logoImagePath"

        const val PREF_LOGO_IMAGE = "logo_image"
        /**
         * All keys share one namespace within each file. Two constants with the same string would
         * overwrite each other's value.
         */
        const val IS_SERVICE_PREF_ON = "isServiceON"
        const val STOP_RECORDING_ON_SCREEN_OFF = "stopRecordingOnScreenOff"
        const val IS_STATUS_CHANGED = "isStatusChanged"


        const val NATIVE_ADS_CODE = "NATIVE_ADS_CODE"
        const val REMOVE_ADS_KEY = "REMOVE_ADS_KEY"
        const val EEA_USER_KEY = "EEA_USER"


        //play on store
        const val IS_PURCHASE_PENDING = "IS_PURCHASE_PENDING"
        const val IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE"


        /**
         * The singleton holds SharedPreferences objects, not a Context field.
         */
        @SuppressLint("StaticFieldLeak")
        private var sInstance: AppPref? = null
        /**
         * Throws NullPointerException if initialize has not run. The JvmName avoids a JVM
         * signature clash with the getInstance() function below.
         */
        @get:JvmName("requireInstance") val instance: AppPref get() = sInstance!!

        /**
         * Only the first call creates the instance. Later calls, even with a different context,
         * keep the existing object.
         */
        fun initialize(context: Context) {
            if (sInstance == null)
                sInstance = AppPref(context)
        }

        /**
         * The cast throws when initialize has not run, because sInstance is still null at that
         * point.
         */
        @Synchronized
        fun getInstance(): AppPref {
            return sInstance as AppPref
        }
    }

}
