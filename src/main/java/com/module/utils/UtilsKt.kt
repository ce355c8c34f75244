/*
 * Context extensions that build and show two modal dialogs, one offering an ad-free purchase and
 * one asking for a rating. Each inflates its layout, clears the window background so only the
 * layout's own shapes show, and wires buttons that dismiss it. Both turn off closing by an outside
 * touch. JvmName fixes the Java-visible class name as UtilsKt.
 */
@file:JvmName("UtilsKt")

package com.module.utils

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.util.AppConstants
import com.module.R

fun Context.showDialogBuyAdFree(onClickListener: View.OnClickListener) {
    val dialog = Dialog(this)
    dialog.setContentView(R.layout.dg_dialog_buy_adfree)
    val wmlp = WindowManager.LayoutParams()
    val window: Window? = dialog.window
    if (window != null) {
        // Copying the current attributes first keeps the window's other settings when width and
        // height are replaced.
        wmlp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        window.attributes = wmlp.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Overrides the MATCH_PARENT width set two lines up; with a screen width of 1080 the dialog
            // is 1080 - 108 = 972 pixels wide.
            width = AppConstants.screenWidth - AppConstants.screenWidth / 10
        }
    }
    val tvCancel: AppCompatTextView = dialog.findViewById(R.id.tvCancel)
    val tvBuy: AppCompatTextView = dialog.findViewById(R.id.tvBuy)
    // The listener runs before dismissal and receives the Buy view; Cancel only dismisses.
    tvBuy.setOnClickListener {
        onClickListener.onClick(it)
        dialog.dismiss()
    }
    dialog.setCanceledOnTouchOutside(false)
    tvCancel.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

fun Context.showRateAppDialog(rateNowClickListener: View.OnClickListener) {
    val dialog = Dialog(this)
    dialog.setContentView(R.layout.dg_dialog_for_rate_us)
    val window: Window? = dialog.window
    if (window != null) {
        window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    // The zoom animation starts before the dialog is shown; tapping the panel behaves like Rate
    // Now.
    val ivZoom: ImageView = dialog.findViewById(R.id.ivRatePanel)
    val zoomAnimation: Animation = AnimationUtils.loadAnimation(this, R.anim.ad_zoom)
    ivZoom.clearAnimation()
    ivZoom.startAnimation(zoomAnimation)
    ivZoom.setOnClickListener {
        dialog.dismiss()
        rateNowClickListener.onClick(it)
    }

    val tvAppName: TextView = dialog.findViewById(R.id.tvAppName)
    val blink: Animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in)
    // Sets this animation to one second regardless of the duration in the resource.
    blink.duration = 1000
    tvAppName.clearAnimation()
    tvAppName.startAnimation(blink)

    val tvNoThanx: TextView = dialog.findViewById(R.id.tvNoThanx)
    val tvRateNow: TextView = dialog.findViewById(R.id.tvRateNow)
    // No Thanks only dismisses and never calls the listener.
    tvNoThanx.setOnClickListener {
        dialog.dismiss()

    }
    // The dialog is dismissed before the listener runs.
    tvRateNow.setOnClickListener {
        dialog.dismiss()
        rateNowClickListener.onClick(it)
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
