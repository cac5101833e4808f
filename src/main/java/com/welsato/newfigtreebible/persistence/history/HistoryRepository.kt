/*
 * Stores and reads reading and search history as Realm History records, each tagged with a type
 * code and carrying a Gson-encoded string array in jsonString. Reading records hold book, chapter,
 * verse and a JSON list of version names, turned back into BibleVersion values with valueOf;
 * search records hold a one-element array with the query. Each method opens its own Realm from
 * config and closes it before returning. The two list methods wrap their query in a Flowable that
 * emits one newest-first array and then completes. Writes skip a record that repeats the latest
 * one of the same type.
 */
package com.welsato.newfigtreebible.persistence.history

import com.google.gson.GsonBuilder
import com.welsato.newfigtreebible.persistence.location.BibleLocation
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.location.VersionNames
import com.welsato.newfigtreebible.selection.Dates
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.Sort
import java.util.Date
import java.util.UUID

class HistoryRepository(val config: RealmConfiguration) {

    /**
     * Codes stored in History.type; the two reading codes keep separate latest-location trails,
     * and search uses its own code so reading queries never return search records.
     */
    private var HISTORY_TYPE_BIBLE_READ_PRIMARY = 0
    private val HISTORY_TYPE_BIBLE_READ_SECONDARY = 1
    private val HISTORY_TYPE_SEARCH = 2

    fun getHistories(): Flowable<Array<BibleLocation>> {
        return Flowable.create<Array<BibleLocation>>({ emitter ->
            val realm = Realm.getInstance(config)
            // The query runs inside the Flowable body, so it happens on each subscription, and it
            // merges both reading types into one list sorted newest first; valueOf throws if a
            // stored name has no matching BibleVersion constant.
            val histories = realm.where(History::class.java)
                    .beginGroup()
                    .equalTo("type", HISTORY_TYPE_BIBLE_READ_PRIMARY)
                    .or()
                    .equalTo("type", HISTORY_TYPE_BIBLE_READ_SECONDARY)
                    .endGroup()
                    .sort("created", Sort.DESCENDING)
                    .findAll()
                    .map { history ->
                        val json = GsonBuilder().setPrettyPrinting().create().fromJson(history.jsonString, Array<String>::class.java)
                        BibleLocation(
                                history.book, history.chapter, history.verse,
                                json.map { name -> BibleVersion.valueOf(name) }.toTypedArray(), history.created
                        )
                    }
                    .toList()
            // The list is fully built before the Realm closes, so the emitted locations hold plain
            // values rather than live Realm objects.
            emitter.onNext(histories.toTypedArray())
            emitter.onComplete()
            if (!realm.isClosed) realm.close()
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Runs synchronously on the caller's thread and returns null when no record of the requested
     * type exists.
     */
    fun getRecentHistory(primary: Boolean): BibleLocation? {
        val realm = Realm.getInstance(config)
        val type = if (primary)
            HISTORY_TYPE_BIBLE_READ_PRIMARY
        else
            HISTORY_TYPE_BIBLE_READ_SECONDARY

        // With a descending sort on created, findFirst yields the newest record of this type, or
        // null.
        val recent = realm.where(History::class.java).equalTo("type", type).sort("created", Sort.DESCENDING).findFirst()
        val bibleLocation = recent?.let { history ->
            val json = GsonBuilder().setPrettyPrinting().create().fromJson(history.jsonString, Array<String>::class.java)
            BibleLocation(
                    history.book, history.chapter, history.verse,
                    json.map { name -> BibleVersion.valueOf(name) }.toTypedArray()
            )
        }

        if (!realm.isClosed) realm.close()
        return bibleLocation
    }

    fun getSearchHistories(): Flowable<Array<Pair<String, String>>> {
        return Flowable.create<Array<Pair<String, String>>>({ emitter ->
            val realm = Realm.getInstance(config)
            val queryResult = realm.where(History::class.java)
                    .equalTo("type", HISTORY_TYPE_SEARCH)
                    .sort("created", Sort.DESCENDING)
                    .findAll()
            // copyFromRealm detaches the results, so the mapping below reads unmanaged copies.
            val histories = realm.copyFromRealm(queryResult)
                    .map { history ->
                        val json = GsonBuilder().setPrettyPrinting().create().fromJson(history.jsonString, Array<String>::class.java)
                        // Each pair is the query text and its creation date formatted by Dates;
                        // first() throws if a stored array is empty.
                        Pair(json.first(), (Dates.Companion as Dates.Companion).format(history.created))
                    }
            emitter.onNext(histories.toTypedArray())
            emitter.onComplete()
            if (!realm.isClosed) realm.close()
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Only book and chapter decide novelty: if the latest record is book 1, chapter 3, verse 5,
     * writing chapter 3 verse 9 stores nothing, while chapter 4 adds a record. A change of
     * versions alone also stores nothing.
     */
    fun writeBibleReadHistory(location: BibleLocation, primary: Boolean) {
        val realm = Realm.getInstance(config)
        realm.beginTransaction()

        val gson = GsonBuilder().setPrettyPrinting().create()
        // Version names are stored as a JSON array, one entry per version in the location.
        val json = gson.toJson(location.versions.map { version -> VersionNames.versionName(version) })
        val type = if (primary)
            HISTORY_TYPE_BIBLE_READ_PRIMARY
        else
            HISTORY_TYPE_BIBLE_READ_SECONDARY
        // Search for most recently written
        var lastBibleLocation =
                realm.where(History::class.java).equalTo("type", type)
                        .sort("created", Sort.DESCENDING)
                        .findFirst()
                        ?.let { history ->
                            val versionNames = gson.fromJson(history.jsonString, Array<String>::class.java)
                            BibleLocation(
                                    history.book, history.chapter, history.verse,
                                    versionNames.map { name -> BibleVersion.valueOf(name) }.toTypedArray()
                            )
                        }

        // Persist if it's new
        if (lastBibleLocation == null || location.book != lastBibleLocation.book || location.chapter != lastBibleLocation.chapter) {
            // A random UUID primary key keeps every new record distinct.
            realm.createObject(History::class.java, UUID.randomUUID().toString()).apply {
                book = location.book
                chapter = location.chapter
                verse = location.verse
                this.type = type
                jsonString = json
                created = Date()
            }
        }
        // The transaction is committed even when no record was created, which ends the transaction
        // opened above.
        realm.commitTransaction()
        realm.close()
    }

    /**
     * Compares only with the newest search, so a query repeated later, after a different one, is
     * stored again; the transaction opens only when a record is written.
     */
    fun writeSearchHistory(query: String) {
        val realm = Realm.getInstance(config)

        val json = GsonBuilder().setPrettyPrinting().create().toJson(arrayOf(query))
        val type = HISTORY_TYPE_SEARCH
        // Search for most recent search
        var lastSearch =
                realm.where(History::class.java).equalTo("type", HISTORY_TYPE_SEARCH)
                        .sort("created", Sort.DESCENDING)
                        .findFirst()
                        ?.let { history ->
                            GsonBuilder().setPrettyPrinting().create().fromJson(history.jsonString, Array<String>::class.java).first()
                        }

        // Persist if it's new
        if (query != lastSearch) {
            realm.beginTransaction()
            realm.createObject(History::class.java, UUID.randomUUID().toString()).apply {
                this.type = type
                jsonString = json
            }
            realm.commitTransaction()
        }

        realm.close()
    }
}
