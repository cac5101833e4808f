package com.welsato.newfigtreebible.persistence.location

import android.content.Context
import android.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.welsato.newfigtreebible.persistence.store.BibleProduct
import com.welsato.newfigtreebible.selection.BibleBookData
import io.reactivex.Observable
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.Sort
import java.util.Date
import java.util.concurrent.CancellationException

/** A word of a product's preview: its [title] and its parsing. */
data class PreviewScan(val title: String, val parsingData: ParsingData?)

/**
 * The Bible text of BibleText.realm: verses of several versions, footnotes, parsing data and Strong-coded words.
 * A version's text and the parsing data are downloaded from the Realtime Database, and stored verses are kept in
 * step with the Firestore collection "bibleText".
 */
class BibleTextDao(val config: RealmConfiguration, private var needsRefresh: Boolean) {
    val auth: FirebaseAuth = FirebaseAuth.getInstance()
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Set while the snapshot listener of syncToFirebase is registered and cleared on sign-out.
     * While it is non-null, a second registration is skipped.
     */
    var listenerText: ListenerRegistration? = null
    /**
     * Volatile, so a cancel set on one thread is seen by the download callback that checks it on
     * another.
     */
    @Volatile private var cancelled = false

    fun getRecentInstance(): Realm {
        if (needsRefresh) needsRefresh = false
        return Realm.getInstance(config)
    }

    /** The verse at [location] in the location's first version, or null. */
    fun getVerse(location: BibleLocation): Verse? = read { realm ->
        val version = location.versions.firstOrNull() ?: return@read null
        // Copied out because read closes the realm on return, which would leave a managed object
        // unusable.
        realm.where(Verse::class.java).equalTo("version", version.name).equalTo("book", location.book)
            .equalTo("chapter", location.chapter).equalTo("verse", location.verse).findFirst()?.let { realm.copyFromRealm(it) }
    }

    /**
     * The verses of [chapters] of [book] in [versions], verse by verse: the rows of one verse number follow the
     * order of [versions].
     */
    fun getChapter(book: Int, chapters: Array<Int>, versions: Array<BibleVersion>): Array<Verse> = read { realm ->
        if (chapters.isEmpty() || versions.isEmpty()) return@read emptyArray<Verse>()
        // Each anyOf is its own group, so the query is book AND (chapter OR ...) AND (version OR
        // ...), and the or() calls cannot loosen the book condition.
        val rows = realm.where(Verse::class.java).equalTo("book", book).anyOf(chapters) { equalTo("chapter", it) }
            .anyOf(versions) { equalTo("version", it.name) }.findAll()
        // Order is book, chapter, verse, then position in versions. With [KR_KRV, EN_KJV] the rows
        // run 3:16 KRV, 3:16 KJV, 3:17 KRV.
        realm.copyFromRealm(rows).sortedWith(order(versions)).toTypedArray()
    }

    /** A reading plan's passages (first and last place, both included), each as getChapter gives it. */
    fun getReadingTableVerses(ranges: Array<Pair<BibleLocation, BibleLocation>>, versions: Array<BibleVersion>): Observable<Array<Verse>> =
        Observable.fromCallable {
            // Only start.book is read. The start verse limits only the first chapter and the end
            // verse only the last: 1:5 to 3:2 keeps 1:5 onward, all of chapter 2, and 3:1 to 3:2.
            ranges.flatMap { (start, end) ->
                getChapter(start.book, (start.chapter..end.chapter).toList().toTypedArray(), versions).filter {
                    (it.chapter > start.chapter || it.verse >= start.verse) && (it.chapter < end.chapter || it.verse <= end.verse)
                }
            }.toTypedArray()
        }

    /** The number of verses of [chapter] of [book] in [version] (in any version when null). */
    fun getVerseNum(book: Int, chapter: Int, version: BibleVersion?): Int = read { realm ->
        val query = realm.where(Verse::class.java).equalTo("book", book).equalTo("chapter", chapter)
        if (version != null) query.equalTo("version", version.name)
        // This is the highest verse number, not a row count, so several versions don't multiply
        // it. It is 0 when nothing is stored.
        query.findAll().maxOfOrNull { it.verse } ?: 0
    }

    /**
     * The verses of [versions] that match [query]: phrases joined by "&" (and) and "|" (or, looser), grouped by
     * brackets; a phrase of Strong's codes ("H430", "G2316 G25") matches the verses whose words carry them all.
     * The answer is a group of all matches (book 99), then a group per book, each in reading order.
     */
    fun search(query: String, versions: Array<BibleVersion>): Observable<Array<Pair<BibleLocation, Array<Verse>>>> =
        Observable.fromCallable {
            val realm = getRecentInstance()
            // The trailing beginGroup wraps the whole parsed expression, so an "|" in the query
            // cannot escape the version filter.
            val realmQuery = realm.where(Verse::class.java).anyOf(versions) { equalTo("version", it.name) }.beginGroup()
            var depth = 0
            // Operators come out as single tokens, and the text between them as one trimmed
            // phrase: "사랑 & (믿음 | 소망)" gives 사랑, &, (, 믿음, |, 소망, ).
            for (token in Regex("[()&|]|[^()&|]+").findAll(query).map { it.value.trim() }.filter { it.isNotEmpty() }) {
                when {
                    token == "(" -> realmQuery.beginGroup().also { depth++ }
                    token == ")" -> if (depth > 0) realmQuery.endGroup().also { depth-- }
                    token == "|" -> realmQuery.or()
                    // Realm joins consecutive conditions with "and", so "&" needs no call.
                    token == "&" -> Unit
                    // Each code is wrapped in "$", so "H43" does not match inside "$H430$".
                    token.matches(strongCodes) -> token.split(Regex("\\s+")).forEach { realmQuery.contains("strong_text", "\$$it\$") }
                    else -> realmQuery.contains("text", token)
                }
            }
            // Closes any "(" left open plus the outer group opened with the version filter. An
            // unmatched ")" was dropped, so depth is never below zero.
            repeat(depth + 1) { realmQuery.endGroup() }
            val verses = realm.copyFromRealm(realmQuery.findAll()).sortedWith(order(versions))
            realm.close()
            // groupBy keeps the sorted order, so the books ascend and each group's location is its
            // first verse.
            val books = verses.groupBy { it.book }.map { (book, found) ->
                Pair(BibleLocation(book, found.first().chapter, found.first().verse, versions), found.toTypedArray())
            }
            (listOf(Pair(BibleLocation(99, 1, 1, versions), verses.toTypedArray())) + books).toTypedArray()
        }

    /** The footnotes of [version] at [location]. */
    fun getAddedData(version: BibleVersion, location: BibleLocation): Array<BibleTextAddedData> = read { realm ->
        realm.copyFromRealm(realm.where(BibleTextAddedData::class.java).equalTo("type", version.name).equalTo("book", location.book)
            .equalTo("chapter", location.chapter).equalTo("verse", location.verse).findAll()).toTypedArray()
    }

    /** The original-language words of a verse, in order. */
    fun getParsingData(book: Int, chapter: Int, verse: Int): Array<ParsingData> = read { realm ->
        realm.copyFromRealm(realm.where(ParsingData::class.java).equalTo("book", book).equalTo("chapter", chapter)
            .equalTo("verse", verse).sort("id", Sort.ASCENDING).findAll()).toTypedArray()
    }

    /** The words of a verse in [version] with their Strong's code ("H430") and morphology code, where it has them. */
    fun getStrongCodedVerse(book: Int, chapter: Int, verse: Int, version: BibleVersion): Array<Triple<String, String?, String?>> =
        (getVerse(BibleLocation(book, chapter, verse, arrayOf(version)))?.strong_text ?: "").split(" ")
            .mapNotNull { strongWord.matchEntire(it) }.filter { it.groupValues[2].isNotEmpty() }
            .map { Triple(it.groupValues[2], it.groups[1]?.value, it.groups[3]?.value) }.toTypedArray()

    /**
     * The words a product's preview shows: Genesis 1:1 in Hebrew for BHS, John 3:16 in Greek for NA28 and in
     * Korean glosses for the standard pack; none for the other products.
     */
    fun getPreview(product: BibleProduct): Observable<Array<PreviewScan>> = Observable.fromCallable {
        when (product) {
            BibleProduct.ID_BHS -> getParsingData(1, 1, 1).map { PreviewScan(it.nativeString, it) }
            BibleProduct.ID_NA28 -> getParsingData(43, 3, 16).map { PreviewScan(it.nativeString, it) }
            BibleProduct.ID_STANDARD -> getParsingData(43, 3, 16).map { PreviewScan(it.kr_text, it) }
            else -> emptyList()
        }.toTypedArray()
    }

    /** Whether [version]'s text is here: bundled, or downloaded to the end (a download stores its verses at once). */
    fun checkVersionVerseCount(version: BibleVersion): Boolean =
        read { it.where(Verse::class.java).equalTo("version", version.name).findAll().size } > 0

    /** Whether the parsing data [version] reads is here: BHS reads the Old Testament's, NA28 the New's, others none. */
    fun checkVersionParsingCount(version: BibleVersion): Boolean {
        val books = parsingBooks(version) ?: return true
        // One stored word in the range is enough, because a download stores all its books in one
        // transaction.
        return read { realm -> realm.where(ParsingData::class.java).findAll().any { it.book in books } }
    }

    /**
     * Downloads [version]'s text from BibleText/<version>/<book>/<chapter>/<verse> ({"text", "note": footnote as
     * "words;;note"}), a progress message per book, and then stores it in place of the version's verses.
     */
    fun downloadData(version: BibleVersion): Observable<String> = Observable.defer {
        val verses = mutableListOf<Verse>()
        val notes = mutableListOf<BibleTextAddedData>()
        download("BibleText/${version.name}", "${VersionNames.shortVersionName(version)} 본문", 1..73, { book, node ->
            for (chapter in node.children) for (verse in chapter.children) {
                val (c, v) = Pair(chapter.key.toInt(), verse.key.toInt())
                verses.add(Verse(0, book, c, v, version.name, verse.child("text").getValue(String::class.java) ?: ""))
                verse.child("note").getValue(String::class.java)?.let { notes.add(BibleTextAddedData(0, book, c, v, version.name, it)) }
            }
        }) { realm ->
            realm.where(Verse::class.java).equalTo("version", version.name).findAll().forEach { it.deleteFromRealm() }
            realm.where(BibleTextAddedData::class.java).equalTo("type", version.name).findAll().forEach { it.deleteFromRealm() }
            // The highest id is taken after the delete, so new rows follow the highest remaining
            // one: a max of 5000 gives 5001, 5002 and so on.
            var verseId = realm.where(Verse::class.java).findAll().maxOfOrNull { it.id } ?: 0
            verses.forEach { it.id = ++verseId }
            var noteId = realm.where(BibleTextAddedData::class.java).findAll().maxOfOrNull { it.id } ?: 0
            notes.forEach { it.id = ++noteId }
            realm.insertOrUpdate(verses)
            realm.insertOrUpdate(notes)
        }
    }

    /**
     * Downloads the parsing data [version] reads (see checkVersionParsingCount) from
     * ParsingData/<book>/<chapter>/<verse>/<word>, replacing the stored words of the verses it holds.
     */
    fun downloadParsingData(version: BibleVersion): Observable<String> {
        val books = parsingBooks(version) ?: return Observable.empty()
        return Observable.defer {
            val words = mutableListOf<ParsingData>()
            download("ParsingData", "${VersionNames.shortVersionName(version)} 원어 분해", books, { book, node ->
                for (chapter in node.children) for (verse in chapter.children) for (word in verse.children) {
                    // Book, chapter and verse come from the path keys and override whatever the
                    // word's value holds.
                    words.add(word.getValue(ParsingData::class.java)!!.also { it.book = book; it.chapter = chapter.key.toInt(); it.verse = verse.key.toInt() })
                }
            }) { realm ->
                val places = words.map { Triple(it.book, it.chapter, it.verse) }.toSet()
                // Only verses present in the download lose their words; verses it lacks keep
                // theirs.
                realm.where(ParsingData::class.java).findAll().filter { Triple(it.book, it.chapter, it.verse) in places }.forEach { it.deleteFromRealm() }
                var id = realm.where(ParsingData::class.java).findAll().maxOfOrNull { it.id } ?: 0
                words.forEach { it.id = ++id }
                realm.insertOrUpdate(words)
            }
        }
    }

    /** Stops a running download: it stores nothing and ends with an error. */
    fun cancelDownload() {
        // Seen only at the checks before each book and before storing. download resets it at its
        // start, so it stops only a download already running.
        cancelled = true
    }

    /**
     * Updates stored verses from the Firestore collection "bibleText" (version, book, chapter, verse, text,
     * strong_text, updated), as the dictionaries and references are synced: only while signed in, only documents
     * updated since the last sync, true for each verse updated; false and done at once without a user.
     */
    fun syncToFirebase(context: Context): Observable<Boolean> = Observable.create { emitter ->
        if (auth.currentUser == null) {
            emitter.onNext(false)
            emitter.onComplete()
            return@create
        }
        // Stop listening for updates once the user signs out, and register again at the next sign-in
        val signOut = FirebaseAuth.AuthStateListener { if (it.currentUser == null) { listenerText?.remove(); listenerText = null } }
        auth.addAuthStateListener(signOut)
        // Unsubscribing removes only the sign-out listener; the snapshot listener stays until
        // sign-out.
        emitter.setCancellable { auth.removeAuthStateListener(signOut) }
        if (listenerText != null) return@create
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Defaults to the epoch, so the first sync asks for every document.
        val lastUpdated = Date(preferences.getLong("LastUpdatedBibleText", Date(0L).time))
        // whereGreaterThan is strict, so a document updated exactly at the saved time is not
        // fetched again.
        listenerText = firestore.collection("bibleText").whereGreaterThan("updated", lastUpdated).addSnapshotListener { snapshot, e ->
            if (e != null) return@addSnapshotListener emitter.onError(e)
            var newest: Date? = null
            for (document in snapshot?.documents ?: return@addSnapshotListener) {
                document.getTimestamp("updated")?.toDate()?.let { if (newest == null || it.after(newest)) newest = it }
                val realm = Realm.getInstance(config)
                val verse = realm.where(Verse::class.java).equalTo("version", document.getString("version") ?: "")
                    .equalTo("book", document.getLong("book")?.toInt() ?: 0).equalTo("chapter", document.getLong("chapter")?.toInt() ?: 0)
                    .equalTo("verse", document.getLong("verse")?.toInt() ?: 0).findFirst()
                // Only verses already stored are updated; a version that is not here is not added.
                if (verse != null) {
                    realm.beginTransaction()
                    verse.text = document.getString("text") ?: verse.text
                    verse.strong_text = document.getString("strong_text") ?: verse.strong_text
                    realm.commitTransaction()
                    emitter.onNext(true)
                }
                realm.close()
            }
            // The next registration asks for what the server updated after the newest time received.
            newest?.let { preferences.edit().putLong("LastUpdatedBibleText", it.time).apply() }
        }
    }

    /**
     * Reads [path] once; for each book of [books] there, checks for a cancel, reports progress and hands the book's
     * node to [read]; then runs [store] in one transaction and completes.
     */
    private fun download(path: String, label: String, books: IntRange, read: (Int, DataSnapshot) -> Unit, store: (Realm) -> Unit): Observable<String> =
        Observable.create { emitter ->
            cancelled = false
            FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // A key that is not a number gives null and is dropped, along with the books
                    // outside the range.
                    val received = snapshot.children.filter { it.key.toIntOrNull() in books }
                    if (received.isEmpty()) return emitter.onError(NoSuchElementException("서버에 $label 데이터가 없습니다."))
                    val names = BibleBookData.Companion.getBookNames(BibleVersion.KR_RKCT, false)
                    // Uses tryOnError because, after disposal, onError would go to the global
                    // error handler instead of being dropped.
                    fun stopped() = (cancelled || emitter.isDisposed).also { if (it) emitter.tryOnError(CancellationException("다운로드가 취소되었습니다.")) }
                    received.forEachIndexed { index, book ->
                        if (stopped()) return
                        // Counts received books, so the third of 66 shows (3/66).
                        emitter.onNext("$label: ${names[book.key.toInt()]} (${index + 1}/${received.size})")
                        read(book.key.toInt(), book)
                    }
                    // Checked once more, so a cancel during the last book's reading stores
                    // nothing.
                    if (stopped()) return
                    val realm = getRecentInstance()
                    realm.beginTransaction()
                    store(realm)
                    realm.commitTransaction()
                    realm.close()
                    emitter.onComplete()
                }

                override fun onCancelled(error: DatabaseError) = emitter.onError(error.toException())
            })
        }

    private fun <T> read(block: (Realm) -> T): T {
        val realm = getRecentInstance()
        // The realm is closed even when block throws. block must return copies rather than managed
        // objects, which is why callers use copyFromRealm.
        try {
            return block(realm)
        } finally {
            realm.close()
        }
    }

    /**
     * valueOf throws for a stored version name that is not a BibleVersion constant.
     */
    private fun order(versions: Array<BibleVersion>) =
        compareBy<Verse>({ it.book }, { it.chapter }, { it.verse }, { versions.indexOf(BibleVersion.valueOf(it.version)) })

    private fun parsingBooks(version: BibleVersion): IntRange? = when (version) {
        BibleVersion.HB_BHS -> 1..39
        BibleVersion.GR_NA28 -> 40..66
        else -> null
    }

    /** Conditions on one field joined by "or", in a group. */
    private inline fun <E : RealmModel, T> RealmQuery<E>.anyOf(values: Array<T>, condition: RealmQuery<E>.(T) -> Unit): RealmQuery<E> {
        beginGroup()
        values.forEachIndexed { index, value ->
            if (index > 0) or()
            condition(value)
        }
        return endGroup()
    }

    /**
     * The whole token must be codes, so "H430 사랑" is searched as text.
     */
    private val strongCodes = Regex("[HG][0-9]+(\\s+[HG][0-9]+)*")

    // "$H430$하나님이_HNcmpa": Strong's code, word, morphology code
    private val strongWord = Regex("(?:\\$([HG][0-9]+)\\$)?([^_]*)(?:_(.+))?")
}
