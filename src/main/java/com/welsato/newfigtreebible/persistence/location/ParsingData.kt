package com.welsato.newfigtreebible.persistence.location

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One original-language word of a verse, in order of [id] (table "ParsingData"): Hebrew for books below 40,
 * Greek from 40. [strong_num] is its Strong's number without the H/G letter, [kr_text] its Korean gloss and
 * [pos] its parsing.
 */
open class ParsingData(
    @PrimaryKey var id: Int = 0, var book: Int = 0, var chapter: Int = 0, var verse: Int = 0,
    var strong_num: String = "", var reading: String = "", var nativeString: String = "",
    var kr_text: String = "", var pos: String = ""
) : RealmObject()
