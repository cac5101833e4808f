// The views of layout fragment_bible_read, as the Kotlin Android Extensions plugin makes them for a
// Fragment: each looks its view up in the fragment's view by id.
package kotlinx.android.synthetic.main.fragment_bible_read

import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.widget.Button
import android.widget.LinearLayout
import com.welsato.newfigtreebible.R

/**
 * Each getter calls findViewById again on every read, with nothing cached. view!! throws when read
 * before the fragment has a view or after its view is destroyed.
 */
val Fragment.primaryTools: ConstraintLayout get() = view!!.findViewById(R.id.primaryTools)
/**
 * The declared type becomes findViewById's type argument, so an id whose view has another class
 * fails with ClassCastException only when this getter is read.
 */
val Fragment.secondaryTools: ConstraintLayout get() = view!!.findViewById(R.id.secondaryTools)
val Fragment.primaryEditTools: ConstraintLayout get() = view!!.findViewById(R.id.primaryEditTools)
/**
 * Primary and secondary edit tool containers are separate ids, so the two panes are looked up
 * independently.
 */
val Fragment.secondaryEditTools: ConstraintLayout get() = view!!.findViewById(R.id.secondaryEditTools)
val Fragment.secondaryContainer: ConstraintLayout get() = view!!.findViewById(R.id.secondaryContainer)
/**
 * The two SwipeRefreshLayouts are typed from the support library, so the layout elements have to
 * be that class or a subclass.
 */
val Fragment.primaryRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.primaryRefresh)
val Fragment.secondaryRefresh: SwipeRefreshLayout get() = view!!.findViewById(R.id.secondaryRefresh)
/**
 * Typed LinearLayout, unlike the ConstraintLayout containers above, so readFabs has to be a
 * LinearLayout or a subclass.
 */
val Fragment.readFabs: LinearLayout get() = view!!.findViewById(R.id.readFabs)
val Fragment.readingComplete: Button get() = view!!.findViewById(R.id.readingComplete)
/**
 * Add-to-note and copy buttons exist once per pane, under primary and secondary ids.
 */
val Fragment.primaryAddToNote: Button get() = view!!.findViewById(R.id.primaryAddToNote)
val Fragment.secondaryAddToNote: Button get() = view!!.findViewById(R.id.secondaryAddToNote)
val Fragment.primaryCopy: Button get() = view!!.findViewById(R.id.primaryCopy)
val Fragment.secondaryCopy: Button get() = view!!.findViewById(R.id.secondaryCopy)
/**
 * These three unprefixed color buttons and deleteHighlight are ids apart from the primary and
 * secondary color triples below.
 */
val Fragment.colorRed: Button get() = view!!.findViewById(R.id.colorRed)
val Fragment.colorYellow: Button get() = view!!.findViewById(R.id.colorYellow)
val Fragment.colorGreen: Button get() = view!!.findViewById(R.id.colorGreen)
val Fragment.deleteHighlight: Button get() = view!!.findViewById(R.id.deleteHighlight)
val Fragment.primaryRed: Button get() = view!!.findViewById(R.id.primaryRed)
val Fragment.primaryYellow: Button get() = view!!.findViewById(R.id.primaryYellow)
val Fragment.primaryGreen: Button get() = view!!.findViewById(R.id.primaryGreen)
val Fragment.secondaryRed: Button get() = view!!.findViewById(R.id.secondaryRed)
val Fragment.secondaryYellow: Button get() = view!!.findViewById(R.id.secondaryYellow)
val Fragment.secondaryGreen: Button get() = view!!.findViewById(R.id.secondaryGreen)
val Fragment.addNoteHighlight: Button get() = view!!.findViewById(R.id.addNoteHighlight)
/**
 * Location and version buttons come in primary and secondary pairs; swapLocation and
 * toggleSecondary each have one id.
 */
val Fragment.changePrimaryLocation: Button get() = view!!.findViewById(R.id.changePrimaryLocation)
val Fragment.changeSecondaryLocation: Button get() = view!!.findViewById(R.id.changeSecondaryLocation)
val Fragment.changePrimaryVersions: Button get() = view!!.findViewById(R.id.changePrimaryVersions)
val Fragment.changeSecondaryVersions: Button get() = view!!.findViewById(R.id.changeSecondaryVersions)
val Fragment.swapLocation: Button get() = view!!.findViewById(R.id.swapLocation)
val Fragment.toggleSecondary: Button get() = view!!.findViewById(R.id.toggleSecondary)
val Fragment.closePopup: Button get() = view!!.findViewById(R.id.closePopup)
val Fragment.setFont: Button get() = view!!.findViewById(R.id.setFont)
val Fragment.search: Button get() = view!!.findViewById(R.id.search)
val Fragment.historyButton: Button get() = view!!.findViewById(R.id.historyButton)
/**
 * The two end-edit-mode buttons, like every getter here, return a fresh lookup from the current
 * fragment view.
 */
val Fragment.primaryEndEditMode: Button get() = view!!.findViewById(R.id.primaryEndEditMode)
val Fragment.secondaryEndEditMode: Button get() = view!!.findViewById(R.id.secondaryEndEditMode)
