/*
 * Holds a plan's summary as a mutable, serializable value object: six text fields that may never
 * be null, a subscription flag, an optional startedAt value and an integer period. Every
 * constructor ends in the nine-argument one, which checks the six strings with Kotlin's
 * Intrinsics. The setters for those strings repeat the same check, so a string field that starts
 * non-null stays non-null.
 */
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
    /**
     * The only nullable field: neither the constructor nor setStartedAt checks it, and the
     * no-argument constructor leaves it null.
     */
    private Long startedAt;
    private int period;


    /**
     * Throws on a null String argument before any field is assigned; isSubscribing, startedAt and
     * period are stored exactly as given.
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
    public PlanSummary(String uid, String title, String description, String longDesc, String imageURL, String lastUpdated, boolean isSubscribing, Long startedAt, int period, int defaultMask, DefaultConstructorMarker marker) {
        // Bit values follow parameter order from 1 up to 256; for example a mask of 6 swaps in
        // empty strings for title and description and keeps the other seven arguments. Bit 128 is
        // tested the other way round but still means startedAt becomes null when the bit is set.
        this(
                (defaultMask & 1) != 0 ? "" : uid,
                (defaultMask & 2) != 0 ? "" : title,
                (defaultMask & 4) != 0 ? "" : description,
                (defaultMask & 8) != 0 ? "" : longDesc,
                (defaultMask & 16) != 0 ? "" : imageURL,
                (defaultMask & 32) != 0 ? "" : lastUpdated,
                (defaultMask & 64) != 0 ? false : isSubscribing,
                (defaultMask & 128) == 0 ? startedAt : null,
                (defaultMask & 256) != 0 ? 0 : period
        );
    }

    public PlanSummary() {
        // A mask of 511 sets all nine bits, so every null argument is replaced before the null
        // checks run, giving empty strings, false, a null startedAt and period 0.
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

    /**
     * Each String setter rejects null the same way the constructor does, which keeps these fields
     * non-null.
     */
    public final void setDescription(String description) {
        Intrinsics.checkParameterIsNotNull(description, "<set-?>");
        this.description = description;
    }

    public final void setImageURL(String imageURL) {
        Intrinsics.checkParameterIsNotNull(imageURL, "<set-?>");
        this.imageURL = imageURL;
    }

    public final void setLastUpdated(String lastUpdated) {
        Intrinsics.checkParameterIsNotNull(lastUpdated, "<set-?>");
        this.lastUpdated = lastUpdated;
    }

    public final void setLongDesc(String longDesc) {
        Intrinsics.checkParameterIsNotNull(longDesc, "<set-?>");
        this.longDesc = longDesc;
    }

    public final void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Accepts null, matching the field's nullable type.
     */
    public final void setStartedAt(Long startedAt) {
        this.startedAt = startedAt;
    }

    public final void setSubscribing(boolean isSubscribing) {
        this.isSubscribing = isSubscribing;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void setUid(String uid) {
        Intrinsics.checkParameterIsNotNull(uid, "<set-?>");
        this.uid = uid;
    }
}
