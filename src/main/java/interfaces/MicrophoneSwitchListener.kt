package interfaces

/**
 * Told when the microphone setting is changed from the overlay, so the settings switch can follow.
 */
interface MicrophoneSwitchListener {
    fun syncMicrophoneSwitch()
}
