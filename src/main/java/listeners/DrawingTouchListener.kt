package listeners

/**
 * Told by a drawing view when a stroke starts (finger down) and ends (finger up).
 */
interface DrawingTouchListener {
    fun onDrawStart()
    fun onDrawEnd()
}
