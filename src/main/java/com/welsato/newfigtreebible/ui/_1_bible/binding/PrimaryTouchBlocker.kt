package com.welsato.newfigtreebible.ui._1_bible.binding

import android.view.MotionEvent
import android.view.View

// Consumes every touch so it does not reach the views underneath
object PrimaryTouchBlocker : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Returning true marks the event handled, so every touch stops at this view.
        return true
    }
}
