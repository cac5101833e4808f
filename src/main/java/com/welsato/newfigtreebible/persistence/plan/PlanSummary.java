package com.welsato.newfigtreebible.persistence.plan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public class PlanSummary implements Serializable {


    private String uid;
    private String title;
    private String description;
    private String longDesc;
    private String imageURL;
    private String lastUpdated;
    private boolean isSubscribing;
    private Long startedAt;
    private int period;


    /**
     * The six String arguments are checked for null; startedAt may be null and period has no range
     * check.
     */
    public PlanSummary(String uid, String title, String description, String longDesc, String imageURL, String lastUpdated, boolean isSubscribing, Long startedAt, int period) {
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(longDesc, "longDesc");
        Intrinsics.checkParameterIsNotNull(imageURL, "imageURL");
        Intrinsics.checkParameterIsNotNull(lastUpdated, "lastUpdated");

        this.uid = uid;
        this.title = title;
        this.description = description;
        this.longDesc = longDesc;
        this.imageURL = imageURL;
        this.lastUpdated = lastUpdated;
        this.isSubscribing = isSubscribing;
        this.startedAt = startedAt;
        this.period = period;
    }

    // Uses the default value for every argument whose bit is set in the mask.
    public PlanSummary(String str, String str2, String str3, String str4, String str5, String str6, boolean z, Long l, int i, int i2, DefaultConstructorMarker gVar) {
        // Bits 1 through 32 default the six strings to "", bit 64 isSubscribing to false, bit 128
        // startedAt to null and bit 256 period to 0.
        this(
                (i2 & 1) != 0 ? "" : str,
                (i2 & 2) != 0 ? "" : str2,
                (i2 & 4) != 0 ? "" : str3,
                (i2 & 8) != 0 ? "" : str4,
                (i2 & 16) != 0 ? "" : str5,
                (i2 & 32) != 0 ? "" : str6,
                (i2 & 64) != 0 ? false : z,
                (i2 & 128) == 0 ? l : null,
                (i2 & 256) != 0 ? 0 : i
        );
    }

    public PlanSummary() {
        // 511 is all nine bits set, so every argument takes its default and the nulls never reach
        // the null checks.
        this(null, null, null, null, null, null, false, null, 0, 511, null);

    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImageURL() {
        return this.imageURL;
    }

    public final String getLastUpdated() {
        return this.lastUpdated;
    }

    public final String getLongDesc() {
        return this.longDesc;
    }

    public final int getPeriod() {
        return this.period;
    }

    public final Long getStartedAt() {
        return this.startedAt;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUid() {
        return this.uid;
    }

    public final boolean isSubscribing() {
        return this.isSubscribing;
    }

    public final void setDescription(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.description = str;
    }

    public final void setImageURL(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.imageURL = str;
    }

    public final void setLastUpdated(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.lastUpdated = str;
    }

    public final void setLongDesc(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.longDesc = str;
    }

    public final void setPeriod(int i) {
        this.period = i;
    }

    public final void setStartedAt(Long l) {
        this.startedAt = l;
    }

    public final void setSubscribing(boolean z) {
        this.isSubscribing = z;
    }

    public final void setTitle(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.title = str;
    }

    public final void setUid(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.uid = str;
    }
}
