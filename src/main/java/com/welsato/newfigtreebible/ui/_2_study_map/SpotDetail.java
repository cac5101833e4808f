/*
 * Immutable value record for one map spot: a title, the name strings enName and krName, two double
 * coordinates, a list of code strings, related BibleLocation entries and a description text. The
 * constructor rejects null for every reference argument. equals, hashCode and toString all cover
 * all eight fields, so two instances with equal contents behave alike as map keys or in sets.
 */
package com.welsato.newfigtreebible.ui._2_study_map;

import kotlin.jvm.internal.Intrinsics;

import com.welsato.newfigtreebible.persistence.location.BibleLocation;

import java.util.List;

public final class SpotDetail {
    private final String title;
    private final String enName;
    private final String krName;
    private final double coordX;
    private final double coordY;
    private final List<String> codes;
    private final List<BibleLocation> locations;
    private final String descriptions;

    public final String getTitle() {
        return this.title;
    }

    public final String getEnName() {
        return this.enName;
    }

    public final String getKrName() {
        return this.krName;
    }

    public final double getCoordX() {
        return this.coordX;
    }

    public final double getCoordY() {
        return this.coordY;
    }

    public final List<String> getCodes() {
        return this.codes;
    }

    public final List<BibleLocation> getLocations() {
        return this.locations;
    }

    public final String getDescriptions() {
        return this.descriptions;
    }

    /**
     * Each Intrinsics check throws before any field is set, so a null argument never leaves a
     * half-built object. The two lists are stored as passed, not copied, so later changes the
     * caller makes to them alter this object's equality and hash.
     */
    public SpotDetail(String title, String en_name, String kr_name, double x, double y, List<String> codes, List<BibleLocation> locations, String descriptions) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(en_name, "en_name");
        Intrinsics.checkParameterIsNotNull(kr_name, "kr_name");
        Intrinsics.checkParameterIsNotNull(codes, "codes");
        Intrinsics.checkParameterIsNotNull(locations, "locations");
        Intrinsics.checkParameterIsNotNull(descriptions, "descriptions");

        this.title = title;
        this.enName = en_name;
        this.krName = kr_name;
        this.coordX = x;
        this.coordY = y;
        this.codes = codes;
        this.locations = locations;
        this.descriptions = descriptions;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference short-circuits to true; otherwise the other object must be a
        // SpotDetail with every field equal. Double.compare treats NaN as equal to NaN and 0.0 as
        // different from -0.0, unlike the == operator.
        if (this != o) {
            if (o instanceof SpotDetail) {
                SpotDetail other = (SpotDetail) o;
                if (Intrinsics.areEqual(title, other.title) && Intrinsics.areEqual(enName, other.enName)
                        && Intrinsics.areEqual(krName, other.krName) && Double.compare(coordX, other.coordX) == 0
                        && Double.compare(coordY, other.coordY) == 0 && Intrinsics.areEqual(codes, other.codes)
                        && Intrinsics.areEqual(locations, other.locations)
                        && Intrinsics.areEqual(descriptions, other.descriptions)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier chain over all fields in declaration order, the same fields equals
        // compares, so equal objects get equal hashes.
        int result = (title != null ? title.hashCode() : 0) * 31;
        result = (result + (enName != null ? enName.hashCode() : 0)) * 31;
        result = (result + (krName != null ? krName.hashCode() : 0)) * 31;
        // Each double is folded to an int as bits XOR (bits >>> 32), and the shift binds tighter
        // than XOR. For 1.0 the bits are 0x3FF0000000000000, which gives 0x3FF00000, or
        // 1072693248.
        long xBits = Double.doubleToLongBits(coordX);
        long yBits = Double.doubleToLongBits(coordY);
        result = (((result + (int) (xBits ^ xBits >>> 32)) * 31
                + (int) (yBits ^ yBits >>> 32)) * 31 + (codes != null ? codes.hashCode() : 0)) * 31;
        result = (result + (locations != null ? locations.hashCode() : 0)) * 31;
        return result + (descriptions != null ? descriptions.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SpotDetail(title=" + title + ", en_name=" + enName + ", kr_name=" + krName + ", x=" + coordX
                + ", y=" + coordY + ", codes=" + codes + ", locations=" + locations + ", descriptions="
                + descriptions + ")";
    }
}
