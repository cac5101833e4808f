package com.welsato.newfigtreebible.ui._1_bible_set_location

import android.support.v7.widget.RecyclerView
import android.view.MotionEvent

/**
 * Watches the touches over a pane's verse list without taking them: a sideways swipe is reported
 * with its direction (left = the finger moved to the left) and the pane, and every move or lift
 * reports the adapter position of the last item on screen, so the caller sees the end reached.
 */
class SwipeToOpenListener(
    private val primary: Boolean,
    private val onSwipe: (left: Boolean, primary: Boolean) -> Unit,
    private val onPosition: (Int) -> Unit
) : RecyclerView.OnItemTouchListener {

    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // This reports the last child on screen. It can be RecyclerView.NO_POSITION (-1)
                // while that child is being removed.
                if (rv.childCount > 0) onPosition(rv.getChildAdapterPosition(rv.getChildAt(rv.childCount - 1)))
                // dx is negative when the finger moved left. On a list 1080 pixels wide, a swipe
                // needs more than 270 pixels sideways, and more than 200 if it drifted 100 up or
                // down.
                val dx = e.x - downX
                // A swipe is a lift well to one side that went further sideways than up or down.
                if (e.actionMasked == MotionEvent.ACTION_UP && Math.abs(dx) > rv.width / 4 && Math.abs(dx) > 2 * Math.abs(e.y - downY)) {
                    onSwipe(dx < 0, primary)
                }
            }
        }
        // Returning false never takes the gesture, so the list still scrolls and its rows still
        // get taps.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
