package com.welsato.newfigtreebible.persistence.plan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VerseSchedule {


    private String uid;
    private String days;
    private String owner;
    private String verses;


    /**
     * All four fields are required non-null; an empty string passes.
     */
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
    public VerseSchedule(String str, String str2, String str3, String str4, int i, DefaultConstructorMarker gVar) {
        // Bits 1, 2, 4 and 8 default uid, days, owner and verses to "" in that order.
        this(
                (i & 1) != 0 ? "" : str,
                (i & 2) != 0 ? "" : str2,
                (i & 4) != 0 ? "" : str3,
                (i & 8) != 0 ? "" : str4
        );
    }
    public VerseSchedule() {
        // 15 sets all four bits, so every field starts as "".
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

    public final void setDays(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.days = str;
    }

    public final void setOwner(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.owner = str;
    }

    public final void setUid(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.uid = str;
    }

    public final void setVerses(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.verses = str;
    }
}
