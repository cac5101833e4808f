package com.welsato.newfigtreebible.persistence.location

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A footnote of one version at a verse (table "BibleTextAddedData"): [type] is the version's name, [data] the
 * annotated words and the note, "words;;note".
 */
open class BibleTextAddedData(
    @PrimaryKey var id: Int = 0, var book: Int = 0, var chapter: Int = 0, var verse: Int = 0,
    var type: String = "", var data: String = ""
) : RealmObject()
