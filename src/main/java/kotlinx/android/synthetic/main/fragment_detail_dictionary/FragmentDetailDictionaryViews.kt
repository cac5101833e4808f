// The views of layout fragment_detail_dictionary, as the Kotlin Android Extensions plugin makes them
// for a Fragment: each looks its view up in the fragment's view by id.
package kotlinx.android.synthetic.main.fragment_detail_dictionary

import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.welsato.newfigtreebible.R

/**
 * view!! throws when the fragment has no view, so use these only between onCreateView and
 * onDestroyView.
 */
val Fragment.dictionaryLocation: TextView get() = view!!.findViewById(R.id.dictionaryLocation)
val Fragment.morphView: View get() = view!!.findViewById(R.id.morphView)
val Fragment.posText: TextView get() = view!!.findViewById(R.id.posText)
