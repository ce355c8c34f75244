/*
 * Pairs a text with a mutable selected flag; as a data class it compares by both values.
 */
package com.lorronia.screenshotrecorder.datalayers.model

data class DialogListModel(
    var text: String, var isSelected: Boolean
)
