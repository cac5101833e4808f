/*
 * Holds a schedule as four strings (uid, days, owner, verses) and does not parse their contents.
 * Every constructor ends in the four-argument one, which rejects null for each of them, and each
 * setter repeats the check, so all four fields stay non-null. Unlike the two plan classes beside
 * it, it does not implement Serializable.
 */
package com.welsato.newfigtreebible.persistence.plan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VerseSchedule {


    private String uid;
    private String days;
    private String owner;
    private String verses;


    public VerseSchedule(String uid, String days, String owner, String verses) {
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        Intrinsics.checkParameterIsNotNull(days, "days");
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(verses, "verses");

        this.uid = uid;
        this.days = days;
        this.owner = owner;
        this.verses = verses;
    }

    // Uses the default value for every argument whose bit is set in the mask.
    public VerseSchedule(String uid, String days, String owner, String verses, int defaultMask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4 and 8 map to uid, days, owner and verses; for example a mask of 9 empties
        // uid and verses and keeps days and owner.
        this(
                (defaultMask & 1) != 0 ? "" : uid,
                (defaultMask & 2) != 0 ? "" : days,
                (defaultMask & 4) != 0 ? "" : owner,
                (defaultMask & 8) != 0 ? "" : verses
        );
    }
    public VerseSchedule() {
        // Mask 15 sets every bit, so all four fields start as empty strings.
        this(null, null, null, null, 15, null);
    }

    public final String getDays() {
        return this.days;
    }

    public final String getOwner() {
        return this.owner;
    }

    public final String getUid() {
        return this.uid;
    }

    public final String getVerses() {
        return this.verses;
    }

    public final void setDays(String days) {
        Intrinsics.checkParameterIsNotNull(days, "<set-?>");
        this.days = days;
    }

    public final void setOwner(String owner) {
        Intrinsics.checkParameterIsNotNull(owner, "<set-?>");
        this.owner = owner;
    }

    public final void setUid(String uid) {
        Intrinsics.checkParameterIsNotNull(uid, "<set-?>");
        this.uid = uid;
    }

    public final void setVerses(String verses) {
        Intrinsics.checkParameterIsNotNull(verses, "<set-?>");
        this.verses = verses;
    }
}
