package com.welsato.newfigtreebible.selection

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Generic touch listener to support item selection by drag gesture. Initially, a long press selects a single item, then allows user to drag over items to adjust which items are selected.
 */
abstract class AbstractSelectionTouchListener(context: Context, protected val callbacks: SelectionCallbacks?) : RecyclerView.SimpleOnItemTouchListener() {

    /**
     * One detector per listener; it calls back into SelectionGestureListener, which reads and sets
     * touchedHolder and startHolder.
     */
    private val gestureDetector = GestureDetector(context, SelectionGestureListener())
    protected var startHolder: RecyclerView.ViewHolder? = null
    var touchedHolder: RecyclerView.ViewHolder? = null

    init {
        gestureDetector.setIsLongpressEnabled(true)
    }

    /**
     * Forwards the event to the gesture detector and reports whether a long press has started a selection
     */
    fun dispatchTouch(rv: RecyclerView, event: MotionEvent): Boolean {
        // Once a long press has started a selection, further events go to drag handling rather
        // than the gesture detector.
        if (startHolder != null) return true

        val view = rv.findChildViewUnder(event.x, event.y)
        if (view != null) {
            // Stored before the detector sees the event so onLongPress can find the holder that
            // was pressed.
            touchedHolder = rv.getChildViewHolder(view)
            // onSingleTapUp and onSingleTapConfirmed both return true, so a tap reports a click; a
            // long press does not reach this branch.
            if (gestureDetector.onTouchEvent(event) && callbacks != null) {
                callbacks.onItemClicked(rv, touchedHolder!!, rv.getChildAdapterPosition(view))
            }
        }
        // True only if this event led to a long press that set startHolder.
        return startHolder != null
    }

    /**
     * Starts a selection on the touched item when a long press is detected.
     */
    inner class SelectionGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(event: MotionEvent) {
            if (touchedHolder != null && callbacks != null) {
                // The item view's parent is assumed to be the RecyclerView itself; any other
                // parent makes this cast throw.
                val rv = touchedHolder!!.itemView.parent as RecyclerView
                callbacks.onLongItemClicked(rv, touchedHolder!!, touchedHolder!!.adapterPosition)

                // remember the item the selection started from
                startHolder = touchedHolder
            }
        }

        override fun onSingleTapUp(event: MotionEvent) = true
        override fun onSingleTapConfirmed(event: MotionEvent) = true
    }
}
