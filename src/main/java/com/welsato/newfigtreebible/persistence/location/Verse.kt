package com.welsato.newfigtreebible.persistence.location

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One verse of one version (table "BibleText" of BibleText.realm). [version] is the BibleVersion's name; [text]
 * may start with a section title ended by "$T$". [strong_text] lists the verse's words, each optionally led by its
 * Strong's code and followed by its morphology code, e.g. "$H7225$태초에_HR/Ncfsa 또", or is empty.
 */
open class Verse(
    @PrimaryKey var id: Int = 0, var book: Int = 0, var chapter: Int = 0, var verse: Int = 0,
    var version: String = "", var text: String = "", var strong_text: String? = ""
) : RealmObject()
