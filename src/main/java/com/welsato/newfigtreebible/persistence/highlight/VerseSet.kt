package com.welsato.newfigtreebible.persistence.highlight

import com.welsato.newfigtreebible.persistence.notes.Note
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.UUID

/**
 * A set of verses in a [book] that are of a specific [type].
 */
open class VerseSet(
    @PrimaryKey var id: String = UUID.randomUUID().toString(), var book: Int? = null,
    var chapter: Int? = null, var verses: String? = null, var type: Int = 0,
    var updated: Date = Date(), private val delimiter: String = ";"
) : RealmObject() {
    /**
     * Realm fills this with every Note whose verseSet field points at this set. It is read-only
     * and not stored in this row. It is only populated once the object is managed by Realm.
     */
    @LinkingObjects("verseSet") open val owner: RealmResults<Note>? = null

    /**
     * Splits [verses] by the delimiter into verse numbers, skipping entries that aren't integers.
     */
    fun verseArray(): Array<Int> = this.verses?.split(this.delimiter)?.map { it.toIntOrNull() }
        ?.filter { it != null }?.map { it!! }
        ?.toTypedArray() ?: arrayOf()
}
