/*
 * These Robolectric tests drive the user database's highlight, note and store DAOs and the
 * SubscriptionRepository against Firestore, the Realtime Database and FirebaseAuth, then read back
 * what each side holds. Each test instance registers a new random account and keeps its uid for
 * the users and Subscription paths. Signing out and in switches whether DAO writes reach the
 * cloud. The helpers doc, stored and value read results by attaching a listener and returning
 * whatever it set before the call returned.
 */
package com.welsato.newfigtreebible.persistence

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.welsato.newfigtreebible.persistence._realm.UserDatabase
import com.welsato.newfigtreebible.persistence.highlight.VerseSet
import com.welsato.newfigtreebible.persistence.location.BibleVersion
import com.welsato.newfigtreebible.persistence.notes.Note
import com.welsato.newfigtreebible.persistence.plan.SubscriptionRepository
import com.welsato.newfigtreebible.persistence.store.BibleProduct
import com.welsato.newfigtreebible.persistence.store.StoreItem
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/** Notes, highlights, activations and plans between the user Realm and the cloud stand-ins. */
@RunWith(RobolectricTestRunner::class)
class CloudSyncTest {
    private val userDB = UserDatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
    private val auth = FirebaseAuth.getInstance()
    /**
     * JUnit makes a new instance per test method, so every test registers its own account.
     */
    private val email = "${UUID.randomUUID()}@example.com"
    /**
     * blockingFirst waits for registration while the test object is built.
     */
    private val uid = SubscriptionRepository().register(email, "secret1").blockingFirst().uid

    /**
     * Splits a path into alternating collection and document names. For example,
     * users/u/highlights/c gives collection users, document u, collection highlights, document c.
     * An odd segment count makes p[i + 1] or p[1] throw IndexOutOfBoundsException.
     */
    private fun doc(path: String): DocumentReference {
        val p = path.split("/")
        var doc = FirebaseFirestore.getInstance().collection(p[0]).document(p[1])
        for (i in 2 until p.size step 2) doc = doc.collection(p[i]).document(p[i + 1])
        return doc
    }

    private fun stored(path: String): Map<String, Any?>? {
        var data: Map<String, Any?>? = null
        // The listener is removed right after attaching, so data holds only a snapshot delivered
        // during the add call. Null means there is no document or no delivery came.
        doc(path).addSnapshotListener { snapshot, _ -> data = snapshot?.data }.remove()
        return data
    }

    /**
     * The three middle constructor arguments are fixed at 1, 1 and "1"; only the id, type and
     * update time vary.
     */
    private fun highlight(id: String, updated: Long, type: Int) = VerseSet(id, 1, 1, "1", type, Date(updated))

    private fun remoteHighlight(id: String, updated: Long, type: Int, verses: List<Int>) = doc("users/$uid/highlights/$id").set(
            mapOf("id" to id, "book" to "1", "chapter" to "1", "type" to type, "updatedAt" to Date(updated), "verses" to verses))

    @Test
    fun highlightsGoBothWaysTheNewerSideWinsAndARemovalRemoves() {
        val highlights = userDB.highlightDao()
        auth.signOut()
        highlights.addHighlights(arrayOf(highlight("c", 5000, 3), highlight("d", 1000, 3))).blockingSubscribe()
        assertNull(stored("users/$uid/highlights/c"))

        // Remote b exists only there. Remote c is older than local c (1000 against 5000), and
        // remote d is newer than local d (9000 against 1000).
        remoteHighlight("b", 9000, 4, listOf(2, 3))
        remoteHighlight("c", 1000, 5, listOf(1))
        remoteHighlight("d", 9000, 5, listOf(1, 2))
        auth.signInWithEmailAndPassword(email, "secret1")
        // After sign-in, the sync is expected to pull b, push local c over the older remote c, and
        // take remote d over local d.
        highlights.syncToFireStore().subscribe()

        val local = highlights.highlightsBy(1, arrayOf(1)).associateBy { it.id }
        // The remote verse list [2, 3] is expected locally as the string "2;3".
        assertEquals("2;3", local["b"]!!.verses)
        // Firestore returns integers as Long, hence 3L.
        assertEquals(3L, stored("users/$uid/highlights/c")!!["type"])
        assertEquals(5, local["d"]!!.type)

        highlights.removeHighlight("b").blockingSubscribe()
        assertNull(stored("users/$uid/highlights/b"))
        // A remote delete of d has to drop it locally, so only c remains in what highlightsBy(1,
        // [1]) returns.
        doc("users/$uid/highlights/d").delete()
        assertEquals(setOf("c"), highlights.highlightsBy(1, arrayOf(1)).map { it.id }.toSet())
    }

    @Test
    fun notesGoBothWaysAndADeletionIsSent() {
        val notes = userDB.noteDao()
        // n0 is added while signed out and is expected to reach notes/n0 only through the later
        // sync.
        auth.signOut()
        notes.addNotes(arrayOf(Note("n0", "오프라인", "", Date(), Date(), RealmList(), false))).blockingSubscribe()
        assertNull(stored("notes/n0"))

        auth.signInWithEmailAndPassword(email, "secret1")
        notes.addNotes(arrayOf(Note("n1", "새 노트", "본문", Date(), Date(), RealmList(), false))).blockingSubscribe()
        assertEquals(uid, stored("notes/n1")!!["userId"])
        // n2 and n3 are written straight to the top-level notes collection, tagged with this uid.
        for (id in listOf("n2", "n3")) doc("notes/$id").set(mapOf("id" to id,
                "userId" to uid, "title" to "다른 기기", "content" to "", "createdAt" to Date(), "updatedAt" to Date(), "deleted" to false))
        notes.syncToFireStore().subscribe()

        assertEquals("다른 기기", notes.note("n2").blockingFirst().title)
        assertEquals("오프라인", stored("notes/n0")!!["title"])
        // Deleting keeps the remote document and sets its deleted field to true.
        notes.deleteNote("n1").blockingSubscribe()
        assertEquals(true, stored("notes/n1")!!["deleted"])
    }

    @Test
    fun activationsAreMergedBothWays() {
        val activations = userDB.storeItemDao()
        activations.addAvailableVersion(StoreItem.Companion.storeId(BibleProduct.ID_RNKSV))
        doc("users/$uid").set(mapOf("activations" to listOf(3)))
        // Merging is expected to make RNKSV and NKRV available locally, and to leave exactly 3 and
        // 10 in the remote list, read back as Long.
        activations.activationChanges().subscribe()

        assertTrue(activations.getAvailableVersions().toList().containsAll(listOf(BibleVersion.KR_RNKSV, BibleVersion.KR_NKRV)))
        assertEquals(setOf(3L, 10L), (stored("users/$uid")!!["activations"] as List<*>).toSet())
    }

    private fun value(path: String): Any? {
        var value: Any? = null
        // Same pattern as stored: value is whatever onDataChange set before the call returned, and
        // onCancelled leaves it null.
        FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        return value
    }

    @Test
    fun planSubscribeMarkReadAndUnsubscribeWriteTheUsersPaths() {
        val plans = SubscriptionRepository()
        // The plan catalogue must list first-steps and then john-3, in that order.
        assertEquals(listOf("first-steps", "john-3"), plans.readingTableList().blockingFirst().map { it.uid })
        assertEquals("마 1", plans.readingTableScheduleItems("first-steps").blockingFirst()[1].verses)

        assertTrue(plans.startSubscription("john-3", "요한복음 3장").blockingFirst())
        plans.completeReading("john-3", "1")
        // startedAt is kept as yyyyMMdd in the default time zone, so this comparison assumes the
        // date does not roll over during the test.
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        assertEquals(today, value("Subscription/$uid/Info/john-3/startedAt"))
        assertEquals("요한복음 3장", value("Subscription/$uid/Info/john-3/tableName"))
        assertEquals("1", plans.subscriptionItems("john-3").blockingFirst().single().uid)

        // With john-3 the only plan, deleting it is expected to leave nothing at all under
        // Subscription/uid.
        plans.deleteSubscription("john-3")
        assertNull(value("Subscription/$uid"))
        plans.logout()
        // After logout, startSubscription answers false.
        assertEquals(false, plans.startSubscription("john-3", "요한복음 3장").blockingFirst())
    }

    @Test
    fun signInFailsWithTheAuthMessages() {
        val users = SubscriptionRepository()
        users.login(email, "wrong").test().assertErrorMessage("The password is invalid or the user does not have a password.")
        assertTrue(users.login("nobody-$email", "secret1").test().errors().single().message!!.startsWith("There is no user record"))
        // The two failed logins leave email() still returning the registered account's address.
        assertEquals(email, users.email().blockingFirst())
    }
}
