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
    public ReadingRecord(String str, String str2, int i, DefaultConstructorMarker gVar) {
        // Bit 1 defaults uid and bit 2 readAt to "".
        this(
                (i & 1) != 0 ? "" : str,
                (i & 2) != 0 ? "" : str2
        );
    }

    public ReadingRecord() {
        // 3 sets both bits, so both fields start as "".
        this(null, null, 3, null);
    }

    public final String getReadAt() {
        return this.readAt;
    }

    public final String getUid() {
        return this.uid;
    }

    /**
     * readAt must be in yyyyMMdd form, for example "20240105"; a string that does not parse,
     * including the default "", throws ParseException.
     */
    public final Date readAtDate() throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date parse = formatter.parse(this.readAt);
        Intrinsics.checkExpressionValueIsNotNull(parse, "formatter.parse(readAt)");
        return parse;
    }

    public final void setReadAt(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.readAt = str;
    }

    public final void setUid(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.uid = str;
    }
}
