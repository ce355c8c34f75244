package com.common.module.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView whose callers only set an adapter. A layout that names no app:layoutManager gets a
 * linear list, vertical unless the layout sets android:orientation="horizontal".
 */
class CustomRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    init {
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context, attrs, 0, 0)
        }
    }
}
