/*
 * Holds one Realm-stored entry with the same layout as BibleWordEntry: an int id plus the strings
 * book_let, chapter, verse, word_krv, word_nkrv, option and reference_verses. The no-argument
 * constructor passes mask 255 into the mask constructor, which replaces flagged arguments with
 * defaults and delegates to the full constructor. The full constructor throws on any null string
 * and then stores every value through its realmSet$ method. All public accessors go through
 * realmGet$ and realmSet$, so a Realm proxy subclass that overrides those methods is read and
 * written instead of the plain fields.
 */
package com.welsato.newfigtreebible.persistence.reference;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmObject;
import io.realm.com_welsato_newfigtreebible_persistence_reference_DictionaryEntryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class DictionaryEntry extends RealmObject implements com_welsato_newfigtreebible_persistence_reference_DictionaryEntryRealmProxyInterface {

	/**
	 * Defaults to 0 with no uniqueness enforced here, so several default-built entries carry the
	 * same id until setId gives each its own.
	 */
	private int id;
	private String book_let;
	private String chapter;
	private String verse;
	private String word_krv;
	private String word_nkrv;
	private String option;
	private String reference_verses;

    public DictionaryEntry(int id, String book_let, String chapter,
                           String verse, String word_krv,
                           String word_nkrv, String option,
                           String reference_verses) {
        super();
        // Seven string checks run before any assignment, so a single null string leaves the object
        // unpopulated and the constructor throws; id, being an int, is not checked.
        Intrinsics.checkParameterIsNotNull(book_let, "book_let");
        Intrinsics.checkParameterIsNotNull(chapter, "chapter");
        Intrinsics.checkParameterIsNotNull(verse, "verse");
        Intrinsics.checkParameterIsNotNull(word_krv, "word_krv");
        Intrinsics.checkParameterIsNotNull(word_nkrv, "word_nkrv");
        Intrinsics.checkParameterIsNotNull(option, "option");
        Intrinsics.checkParameterIsNotNull(reference_verses, "reference_verses");
        // A Realm proxy instance gets its object context injected here; a plain DictionaryEntry
        // skips this and uses its own fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Storing through realmSet$ rather than the fields lets a proxy's overriding setters
        // capture each value.
        this.realmSet$id(id);
        this.realmSet$book_let(book_let);
        this.realmSet$chapter(chapter);
        this.realmSet$verse(verse);
        this.realmSet$word_krv(word_krv);
        this.realmSet$word_nkrv(word_nkrv);
        this.realmSet$option(option);
        this.realmSet$reference_verses(reference_verses);
    }

    // Each set bit of mask replaces the matching argument with its default value
    public DictionaryEntry(int id, String book_let, String chapter, String verse, String word_krv,
                           String word_nkrv, String option, String reference_verses, int mask,
                           DefaultConstructorMarker marker) {
        // Each bit selects one argument in declaration order, from 1 for id up to 128 for
        // reference_verses. For example, mask 192 (64+128) empties option and reference_verses and
        // keeps the first six arguments as given.
        this((mask & 1) != 0 ? 0 : id,
                (mask & 2) != 0 ? "" : book_let,
                (mask & 4) != 0 ? "" : chapter,
                (mask & 8) != 0 ? "" : verse,
                (mask & 16) != 0 ? "" : word_krv,
                (mask & 32) != 0 ? "" : word_nkrv,
                (mask & 64) != 0 ? "" : option,
                (mask & 128) != 0 ? "" : reference_verses);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public DictionaryEntry() {
        // 255 has all eight low bits set, so id becomes 0 and every string becomes "", and none of
        // the null arguments reach the null checks.
        this(0, null, null, null, null,
                null, null, null, 255, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * chapter and verse are strings here, unlike the int fields of History, so callers must
     * convert when comparing.
     */
    public final int getId() {
        // Reads through realmGet$id so that a proxy's override supplies the stored value.
        return this.realmGet$id();
    }

    public final void setId(int id) {
        // No range or duplicate check: any int, including 0 or a negative number, is stored as
        // given.
        this.realmSet$id(id);
    }

    public final String getBook_let() {
        return this.realmGet$book_let();
    }

    public final void setBook_let(String book_let) {
        // Throws on null, which keeps book_let non-null as long as it is assigned only through the
        // constructors and public setters.
        Intrinsics.checkParameterIsNotNull(book_let, "<set-?>");
        this.realmSet$book_let(book_let);
    }

    public final String getChapter() {
        return this.realmGet$chapter();
    }

    public final void setChapter(String chapter) {
        Intrinsics.checkParameterIsNotNull(chapter, "<set-?>");
        this.realmSet$chapter(chapter);
    }

    public final String getVerse() {
        return this.realmGet$verse();
    }

    public final void setVerse(String verse) {
        Intrinsics.checkParameterIsNotNull(verse, "<set-?>");
        this.realmSet$verse(verse);
    }

    public final String getWord_krv() {
        return this.realmGet$word_krv();
    }

    public final void setWord_krv(String word_krv) {
        Intrinsics.checkParameterIsNotNull(word_krv, "<set-?>");
        this.realmSet$word_krv(word_krv);
    }

    public final String getWord_nkrv() {
        return this.realmGet$word_nkrv();
    }

    public final void setWord_nkrv(String word_nkrv) {
        Intrinsics.checkParameterIsNotNull(word_nkrv, "<set-?>");
        this.realmSet$word_nkrv(word_nkrv);
    }

    public final String getOption() {
        return this.realmGet$option();
    }

    public final void setOption(String option) {
        Intrinsics.checkParameterIsNotNull(option, "<set-?>");
        this.realmSet$option(option);
    }

    public final String getReference_verses() {
        return this.realmGet$reference_verses();
    }

    public final void setReference_verses(String reference_verses) {
        Intrinsics.checkParameterIsNotNull(reference_verses, "<set-?>");
        this.realmSet$reference_verses(reference_verses);
    }

    /**
     * These plain accessors read and write the fields directly with no null checks, serving an
     * unmanaged entry; calling a realmSet$ method directly can store null where the public setter
     * would refuse it.
     */
    @Override
    public String realmGet$book_let() {
        return this.book_let;
    }

    @Override
    public String realmGet$chapter() {
        return this.chapter;
    }

    @Override
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$option() {
        return this.option;
    }

    @Override
    public String realmGet$reference_verses() {
        return this.reference_verses;
    }

    @Override
    public String realmGet$verse() {
        return this.verse;
    }

    @Override
    public String realmGet$word_krv() {
        return this.word_krv;
    }

    @Override
    public String realmGet$word_nkrv() {
        return this.word_nkrv;
    }

    @Override
    public void realmSet$book_let(String book_let) {
        this.book_let = book_let;
    }

    @Override
    public void realmSet$chapter(String chapter) {
        this.chapter = chapter;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$option(String option) {
        this.option = option;
    }

    @Override
    public void realmSet$reference_verses(String reference_verses) {
        this.reference_verses = reference_verses;
    }

    @Override
    public void realmSet$verse(String verse) {
        this.verse = verse;
    }

    @Override
    public void realmSet$word_krv(String word_krv) {
        this.word_krv = word_krv;
    }

    @Override
    public void realmSet$word_nkrv(String word_nkrv) {
        this.word_nkrv = word_nkrv;
    }
}
