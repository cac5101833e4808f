package com.welsato.newfigtreebible.selection

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent

/**
 * Drag selection runs in four steps: a long press sets startHolder, later events are intercepted,
 * each move selects the item under the finger, and ACTION_UP clears all state.
 */
class DragSelectTouchListener(context: Context, listener: SelectionCallbacks) : AbstractSelectionTouchListener(context, listener), RecyclerView.OnItemTouchListener {
    private var previousViewHolder: RecyclerView.ViewHolder? = null
    private val hitRect = Rect()
    private val selectedHolders = ArrayList<RecyclerView.ViewHolder>()

    private fun updateSelection(rv: RecyclerView?, viewHolder: RecyclerView.ViewHolder?) {
        if (rv != null && !handleSpanChange(rv, viewHolder)) {
            // Reached only when a RecyclerView is given and the span-change path did not already
            // report a range.
            callbacks?.onViewHolderHovered?.invoke(rv, viewHolder!!)
        }
        // Set even after a range selection, so the next move is compared against this holder.
        previousViewHolder = viewHolder // keep track of this view holder
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    /**
     * return true if we should intercept the touch event, and stop RecyclerView from getting it
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, ev: MotionEvent): Boolean {
        // Lifting a finger ends the drag, so the next gesture starts with no start or previous
        // holder.
        return if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_POINTER_UP) {
            reset()
            false
        } else {
            dispatchTouch(rv, ev)
            // Once a selection has started, the RecyclerView stops getting the gesture, so a drag
            // selects rather than scrolls.
            startHolder != null
        }
    }

    /**
     * if we detect a swipe while the initial long press is held down, then start a selection.
     * At this point only care about the view under the user's finger; we don't care about any motion events
     */
    override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_POINTER_UP) {
            reset()
        } else if (startHolder != null) {
            selectItemAt(rv, event)
        }
    }

    private fun hitsPreviousHolder(event: MotionEvent): Boolean {
        if (previousViewHolder != null) {
            previousViewHolder!!.itemView.getHitRect(hitRect)
            // Moves that stay inside the last item's bounds are skipped, so a slow drag does not
            // report the same item again.
            return hitRect.contains(event.x.toInt(), event.y.toInt())
        }
        return false
    }

    /**
     * Account for any spans in our GridLayoutManager; if the previous VH was on a different span within the
     * same grid row, we may have missed several VH's in between. Instead, we loop over the missed VH's and
     * select them all so there are no gaps in selection.
     */
    private fun handleSpanChange(rv: RecyclerView, viewHolder: RecyclerView.ViewHolder?): Boolean {
        if (rv.layoutManager is GridLayoutManager) {
            val currParams = viewHolder!!.itemView.layoutParams as GridLayoutManager.LayoutParams
            // selectItemAt sets previousViewHolder before any update, so it is not null here.
            val prevParams = previousViewHolder!!.itemView.layoutParams as GridLayoutManager.LayoutParams

            // A different span index means the finger moved sideways within a row or jumped rows,
            // so items in between may have been skipped.
            if (currParams.spanIndex != prevParams.spanIndex) {
                selectRange(rv, viewHolder)
                return true
            }
        }
        return false
    }

    /**
     * Select all items between the previous view holder and the current view holder
     */
    private fun selectRange(rv: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        callbacks?.let {
            selectedHolders.clear()
            // The previous position is already selected, so the range stops one short of it on either
            // side. For example, previous 4 and current 9 gives 5..9; previous 9 and current 4 gives 4..8.
            val min = Math.min(previousViewHolder!!.adapterPosition + 1, viewHolder.adapterPosition)
            val max = Math.max(previousViewHolder!!.adapterPosition - 1, viewHolder.adapterPosition)
            for (x in min..max) {
                // Positions with no laid-out view holder, such as items scrolled off screen, are
                // left out of the range.
                if (rv.findViewHolderForAdapterPosition(x) != null) {
                    selectedHolders.add(rv.findViewHolderForAdapterPosition(x)!!)
                }
            }
            it.onMultipleViewHoldersSelected(rv, selectedHolders)
        }
    }

    private fun reset() {
        startHolder = null
        touchedHolder = null
        previousViewHolder = null
        selectedHolders.clear()
    }

    private fun selectItemAt(rv: RecyclerView?, event: MotionEvent): Boolean {
        if (!hitsPreviousHolder(event) && startHolder != null) {

            if (previousViewHolder == null && startHolder != null) {
                // The first move after the long press is compared against the item the press
                // started on.
                previousViewHolder = startHolder
            }
            val view = rv!!.findChildViewUnder(event.x, event.y)
            if (view != null) {
                val viewHolder = rv.findContainingViewHolder(view)
                // always want to update selection if we haven't selected any other views yet
                if (previousViewHolder == null && viewHolder != null && startHolder != null && viewHolder.adapterPosition != startHolder!!.adapterPosition) {
                    updateSelection(rv, viewHolder)
                    return true
                }

                // ignore this event if the motion is on the same view as the last selection update
                if (previousViewHolder != null && viewHolder != null && viewHolder.adapterPosition != previousViewHolder!!.adapterPosition) {
                    updateSelection(rv, viewHolder)
                    return true
                }
            }
        }
        return false
    }
}
