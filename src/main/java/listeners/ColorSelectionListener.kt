package listeners

/**
 * Receives the colour chosen in the colour picker dialog.
 */
fun interface ColorSelectionListener {
    fun onColorSelected(color: Int)
}
