/*
 * Holds one Realm-stored history record as seven values: a string id, an int type, book, chapter
 * and verse, a JSON payload string and a creation date. Construction runs from the no-argument
 * constructor through the mask constructor, which fills in defaults, and then into the full
 * constructor. The full constructor null-checks the id, payload and date and stores every value
 * through its realmSet$ method. The public getters and setters also go through the realmGet$ and
 * realmSet$ methods rather than the fields, so a Realm proxy subclass that overrides those methods
 * serves the stored values in place of the plain fields.
 */
package com.welsato.newfigtreebible.persistence.history;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmObject;
import io.realm.com_welsato_newfigtreebible_persistence_history_HistoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.UUID;

/**
 * Realm-persisted history entry (a chapter read in a pane, or a search), keyed by book, chapter and
 * verse, with its payload as a JSON string.
 */
public class History extends RealmObject implements com_welsato_newfigtreebible_persistence_history_HistoryRealmProxyInterface {

    /**
     * When the entry is built without arguments this is a random UUID string; the constructor and
     * setter reject null.
     */
    private String id;
    /**
     * type, book, chapter and verse accept any int, with no range check here, and each defaults to
     * 0.
     */
    private int type;
    private int book;
    private int chapter;
    private int verse;
    private String jsonString;
    private Date created;

    public History(String id, int type, int book, int chapter,
                         int verse, String jsonString, Date created) {
        super();
        // These three checks throw on a null id, payload or date before any field is written; the
        // int arguments need no check.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");
        Intrinsics.checkParameterIsNotNull(created, "created");
        // Only a Realm proxy instance gets its object context injected here; a plain History skips
        // this step and keeps its values in its own fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values are written through realmSet$ so that a proxy overriding these methods receives
        // them instead of the plain fields.
        this.realmSet$id(id);
        this.realmSet$type(type);
        this.realmSet$book(book);
        this.realmSet$chapter(chapter);
        this.realmSet$verse(verse);
        this.realmSet$jsonString(jsonString);
        this.realmSet$created(created);
    }

    // Each set bit of mask replaces the matching argument with its default value
    public History(String id, int type, int book, int chapter, int verse, String jsonString,
                         Date created, int mask, DefaultConstructorMarker marker) {
        // The id and created defaults are fresh on each call, so two default-built entries
        // never share an id.
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : id,
                (mask & 2) != 0 ? 0 : type,
                (mask & 4) != 0 ? 0 : book,
                (mask & 8) != 0 ? 0 : chapter,
                (mask & 16) != 0 ? 0 : verse,
                (mask & 32) != 0 ? "" : jsonString,
                (mask & 64) != 0 ? new Date() : created);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public History() {
        // Mask 127 is 1+2+4+8+16+32+64, so all seven arguments are replaced: a new UUID id, zero
        // for type, book, chapter and verse, an empty payload and the current date. The null
        // arguments are never read.
        this(null, 0, 0, 0, 0, null, null, 127, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Like every public accessor here, this reads through realmGet$ so that a proxy's override is
     * used.
     */
    public final Date getCreated() {
        return realmGet$created();
    }

    public final void setCreated(Date created) {
        // Rejects null, whereas realmSet$created itself stores any value unchecked.
        Intrinsics.checkParameterIsNotNull(created, "<set-?>");
        this.realmSet$created(created);
    }

    public final String getId() {
        return realmGet$id();
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.realmSet$id(id);
    }

    public final int getType() {
        return realmGet$type();
    }

    public final void setType(int type) {
        this.realmSet$type(type);
    }

    public final int getBook() {
        return realmGet$book();
    }

    public final void setBook(int book) {
        this.realmSet$book(book);
    }

    public final int getChapter() {
        return realmGet$chapter();
    }

    public final void setChapter(int chapter) {
        this.realmSet$chapter(chapter);
    }

    public final int getVerse() {
        return realmGet$verse();
    }

    public final void setVerse(int verse) {
        this.realmSet$verse(verse);
    }

    public final String getJsonString() {
        return realmGet$jsonString();
    }

    public final void setJsonString(String jsonString) {
        Intrinsics.checkParameterIsNotNull(jsonString, "<set-?>");
        this.realmSet$jsonString(jsonString);
    }

    /**
     * These plain accessors read and write the instance fields with no checks, and they are what
     * an unmanaged History uses.
     */
    @Override
    public int realmGet$book() {
        return this.book;
    }

    @Override
    public int realmGet$chapter() {
        return this.chapter;
    }

    @Override
    public Date realmGet$created() {
        return this.created;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$jsonString() {
        return this.jsonString;
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public int realmGet$verse() {
        return this.verse;
    }

    @Override
    public void realmSet$book(int book) {
        this.book = book;
    }

    @Override
    public void realmSet$chapter(int chapter) {
        this.chapter = chapter;
    }

    @Override
    public void realmSet$created(Date created) {
        this.created = created;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$jsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$verse(int verse) {
        this.verse = verse;
    }
}
