/*
 * Stores a reading record as a uid and a readAt string, both kept non-null by constructor and
 * setter checks, and turns readAt into a Date on demand with a yyyyMMdd pattern.
 */
package com.welsato.newfigtreebible.persistence.plan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReadingRecord implements Serializable {


    private String uid;
    private String readAt;


    public ReadingRecord(String uid, String readAt) {
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        Intrinsics.checkParameterIsNotNull(readAt, "readAt");

        this.uid = uid;
        this.readAt = readAt;
    }

    // Uses the default value for every argument whose bit is set in the mask.
    public ReadingRecord(String uid, String readAt, int defaultMask, DefaultConstructorMarker marker) {
        this(
                (defaultMask & 1) != 0 ? "" : uid,
                (defaultMask & 2) != 0 ? "" : readAt
        );
    }

    public ReadingRecord() {
        // Mask 3 covers both arguments, so this yields two empty strings; readAtDate on such a
        // record throws ParseException.
        this(null, null, 3, null);
    }

    public final String getReadAt() {
        return this.readAt;
    }

    public final String getUid() {
        return this.uid;
    }

    public final Date readAtDate() throws ParseException {
        // A new formatter on each call means no SimpleDateFormat is shared, and that class is not
        // thread-safe. It uses the default locale and time zone and is lenient, so an out-of-range
        // day rolls over into the next month.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date parse = formatter.parse(this.readAt);
        Intrinsics.checkExpressionValueIsNotNull(parse, "formatter.parse(readAt)");
        return parse;
    }

    public final void setReadAt(String readAt) {
        Intrinsics.checkParameterIsNotNull(readAt, "<set-?>");
        this.readAt = readAt;
    }

    public final void setUid(String uid) {
        Intrinsics.checkParameterIsNotNull(uid, "<set-?>");
        this.uid = uid;
    }
}
