/*
 * Holds one Realm-stored note: a string id, title and content, creation and update dates, a list
 * of VerseSet entries and a deleted flag. The no-argument constructor passes mask 127 to the mask
 * constructor, which swaps in defaults and hands all seven values to the full constructor. The
 * full constructor null-checks id, title, content and the list, then writes each value through its
 * realmSet$ method. Getters and setters also go through realmGet$ and realmSet$, so a Realm proxy
 * subclass that overrides those methods is used instead of the plain fields.
 */
package com.welsato.newfigtreebible.persistence.notes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.welsato.newfigtreebible.persistence.highlight.VerseSet;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_welsato_newfigtreebible_persistence_notes_NoteRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;
import java.util.UUID;

public class Note extends RealmObject implements com_welsato_newfigtreebible_persistence_notes_NoteRealmProxyInterface {

    private String id;
    private String title;
    private String content;
    /**
     * created and updated are never null-checked in this class, unlike id, title, content and
     * highlights, so either can hold null when it is set through the full constructor or the
     * setters.
     */
    private Date created;
    private Date updated;
    private RealmList<VerseSet> highlights;
    private boolean isDeleted;

    public Note(String id, String title, String content,
                Date created, Date updated,
                RealmList<VerseSet> highlights, boolean isDeleted) {
        super();
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(highlights, "highlights");
        // Context is injected only when this instance is a Realm proxy; a plain Note keeps its
        // values in its own fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values are written through realmSet$ so that a proxy's overriding setters receive them.
        this.realmSet$id(id);
        this.realmSet$title(title);
        this.realmSet$content(content);
        this.realmSet$created(created);
        this.realmSet$updated(updated);
        this.realmSet$highlights(highlights);
        this.realmSet$isDeleted(isDeleted);
    }

    // Each set bit of mask replaces the matching argument with its default value
    public Note(String id, String title, String content, Date created, Date updated,
                RealmList highlights, boolean isDeleted, int mask, DefaultConstructorMarker marker) {
        // Each defaulted date comes from its own new Date() call, so created and updated can
        // differ by the time between the two calls. A defaulted highlights value is a fresh empty
        // RealmList per instance, so default-built notes never share one list.
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : id,
                (mask & 2) != 0 ? "" : title,
                (mask & 4) != 0 ? "" : content,
                (mask & 8) != 0 ? new Date() : created,
                (mask & 16) != 0 ? new Date() : updated,
                (mask & 32) != 0 ? new RealmList() : highlights,
                (mask & 64) != 0 ? false : isDeleted);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Note() {
        // Mask 127 sets all seven bits, so the id is a new UUID, title and content are empty, both
        // dates are the current time, highlights is a new empty list and isDeleted is false. None
        // of the null arguments are read.
        this(null, null, null, null, null,
                null, false, 127, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Unlike the other accessors, getId and setId are not final, so a subclass may override them.
     */
    public String getId() {
        return this.realmGet$id();
    }

    public void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.realmSet$id(id);
    }

    public final String getTitle() {
        return this.realmGet$title();
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.realmSet$title(title);
    }

    public final String getContent() {
        return this.realmGet$content();
    }

    public final void setContent(String content) {
        Intrinsics.checkParameterIsNotNull(content, "<set-?>");
        this.realmSet$content(content);
    }

    public final Date getCreated() {
        return this.realmGet$created();
    }

    public final void setCreated(Date created) {
        // Accepts null, because no check is made for either date.
        this.realmSet$created(created);
    }

    public final Date getUpdated() {
        return this.realmGet$updated();
    }

    public final void setUpdated(Date updated) {
        this.realmSet$updated(updated);
    }

    public final RealmList<VerseSet> getHighlights() {
        return this.realmGet$highlights();
    }

    public final void setHighlights(RealmList<VerseSet> highlights) {
        Intrinsics.checkParameterIsNotNull(highlights, "<set-?>");
        this.realmSet$highlights(highlights);
    }

    /**
     * Reads through realmGet$isDeleted; setDeleted is the matching setter.
     */
    public final boolean isDeleted() {
        return this.realmGet$isDeleted();
    }

    public final void setDeleted(boolean isDeleted) {
        this.realmSet$isDeleted(isDeleted);
    }

    /**
     * Plain field accessors with no checks, used when the Note is not a proxy; they accept null
     * even where the public setters do not.
     */
    @Override
    public String realmGet$content() {
        return this.content;
    }

    @Override
    public Date realmGet$created() {
        return this.created;
    }

    @Override
    public RealmList realmGet$highlights() {
        return this.highlights;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public boolean realmGet$isDeleted() {
        return this.isDeleted;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public Date realmGet$updated() {
        return this.updated;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$created(Date created) {
        this.created = created;
    }

    @Override
    public void realmSet$highlights(RealmList highlights) {
        this.highlights = highlights;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$updated(Date updated) {
        this.updated = updated;
    }
}
