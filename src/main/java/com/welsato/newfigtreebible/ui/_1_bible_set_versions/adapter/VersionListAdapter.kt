/*
 * Shows Bible versions in a RecyclerView, grouped by language, with a section label in the first
 * slot of each group. The remaining slots show each version as either a selected or an unselected
 * row. setItems builds the three groups and joins them into the flat versions array, and
 * getItemViewType uses the group sizes to find the label positions, so labels only land correctly
 * after setItems has run. Selection lives in selectedVersions, and toggleSelection only swaps that
 * array, so callers must refresh the rows themselves.
 */
package com.welsato.newfigtreebible.ui._1_bible_set_versions.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.welsato.newfigtreebible.R
import com.welsato.newfigtreebible.ViewGroupKt
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.location.VersionNames
import com.welsato.newfigtreebible.persistence.location.VersionNames.Language
import com.welsato.newfigtreebible.ui._1_bible_set_versions.holder.LanguageViewHolder
import com.welsato.newfigtreebible.ui._1_bible_set_versions.holder.VersionThumbViewHolder
import com.welsato.newfigtreebible.ui._1_bible_set_versions.holder.VersionViewHolder

class VersionListAdapter(selected: Array<BibleVersion>, items: Array<BibleVersion>, private val context: Context, private val onItemClick: (BibleVersion) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var selectedVersions = selected
    private var versions = items
    /**
     * These group arrays are read only for their sizes in getItemViewType, and they stay empty
     * until setItems runs.
     */
    private var koreanVersions = arrayOf<BibleVersion>()
    private var englishVersions = arrayOf<BibleVersion>()
    private var hebrewGreekVersions = arrayOf<BibleVersion>()

    override fun getItemCount() = versions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = holder.itemViewType
        // Label rows also read versions[position], because the label text comes from the language
        // of the version that sits in that slot.
        val version = versions[position]
        when (itemViewType) {
            VERSION -> {
                val thumbViewHolder = holder as? VersionThumbViewHolder
                thumbViewHolder?.setOnVersionClick(onItemClick)
                thumbViewHolder?.bind(version)
            }
            SELECTED_VERSION -> {
                val selectedViewHolder = holder as? VersionViewHolder
                // This is the position in toggle order, since toggleSelection appends new picks;
                // with selection [A, B], B binds with index 1.
                val selectedIndex = selectedVersions.indexOf(version)
                selectedViewHolder?.setOnVersionClick(onItemClick)
                selectedViewHolder?.bind(version, selectedIndex)
            }
            LANGUAGE_LABEL -> {
                val languageViewHolder = holder as? LanguageViewHolder

                // Hebrew and Greek share one label because setItems puts both languages in the
                // same group.
                val label = when (VersionNames.language(version)) {
                    Language.Korean -> "한글 성경"
                    Language.English -> "영어 성경"
                    Language.Hebrew, Language.Greek -> "히브리어, 헬라어 성경"
                }

                languageViewHolder?.bindLabel(label)
            }
        }
    }

    fun toggleSelection(v: BibleVersion) {
        // Removing copies the array, and adding appends, so the order follows the toggles:
        // toggling A, B, then A again leaves [B].
        selectedVersions = if (v in selectedVersions) {
            val selectedArrayList = selectedVersions.toMutableList()
            selectedArrayList.remove(v)
            selectedArrayList.toList().toTypedArray()
        } else {
            selectedVersions + v
        }
    }

    fun getSelectedVersions() = selectedVersions

    fun setSelectedVersions(selected: Array<BibleVersion>) {
        selectedVersions = selected
    }

    fun setItems(names: Array<BibleVersion>) {
        // The leading version of each group takes the place of that group's section label
        koreanVersions = arrayOf(BibleVersion.KR_KRV) + names.filter { VersionNames.language(it) == Language.Korean }
        englishVersions = arrayOf(BibleVersion.EN_KJV) + names.filter { VersionNames.language(it) == Language.English }
        hebrewGreekVersions = arrayOf(BibleVersion.HB_WLC) + names.filter { VersionNames.language(it) == Language.Hebrew || VersionNames.language(it) == Language.Greek }

        // With 2 Korean and 1 English name, the groups have sizes 3 and 2, so labels fall at
        // positions 0, 3 and 5.
        versions = koreanVersions + englishVersions + hebrewGreekVersions
    }

    override fun getItemViewType(position: Int): Int {
        // The label positions are the start offsets of the three groups in the joined versions
        // array.
        return if (position == 0 || position == koreanVersions.size || position == koreanVersions.size + englishVersions.size)
            LANGUAGE_LABEL
        else
            if (versions[position] in selectedVersions) SELECTED_VERSION else VERSION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VERSION -> VersionThumbViewHolder(ViewGroupKt.inflateView(parent, R.layout.version_list_item, false))
            SELECTED_VERSION -> VersionViewHolder(ViewGroupKt.inflateView(parent, R.layout.version_list_item_selected, false))
            LANGUAGE_LABEL -> LanguageViewHolder(ViewGroupKt.inflateView(parent, R.layout.table_section_list_item, false))
            else -> VersionThumbViewHolder(ViewGroupKt.inflateView(parent, R.layout.version_list_item, false))
        }
    }

    companion object {
        private const val VERSION = 0
        private const val SELECTED_VERSION = 1
        private const val LANGUAGE_LABEL = 2
    }
}
