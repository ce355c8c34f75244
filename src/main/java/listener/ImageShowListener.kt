package listener

/**
 * Told when the camera overlay is shown or hidden from outside the settings screen, so its switch
 * can follow.
 */
interface ImageShowListener {
    fun refreshImageShowSwitch()
}
