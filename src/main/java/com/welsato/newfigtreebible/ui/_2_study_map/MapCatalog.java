/*
 * Holds a fixed, ordered table of six map entries, each built from a thumbnail drawable, a display
 * title, an empty string, a list of path labels and an asset name string. Callers go through the
 * static companion. getMaps hands out the whole table, while getMapItem and getMapDimensions take
 * one of the six asset names and answer from switch statements keyed on those same strings. The
 * table order and the switch cases must be changed together, because getMapItem picks entries by
 * fixed index.
 */
package com.welsato.newfigtreebible.ui._2_study_map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import com.welsato.newfigtreebible.R;

public final class MapCatalog {

    public static final Companion companion = new Companion(null);
    /**
     * Array order is part of the contract: getMapItem returns getMaps()[0] through [5] for the
     * asset names in this order, so inserting or moving an entry makes those lookups return the
     * wrong item. The last constructor argument of each entry is the key that both companion
     * switches match on.
     */
    private static final MapListActivity.MapItem[] maps = {
            new MapListActivity.MapItem(R.drawable.map1_border_thum,
                    "이스라엘의 경계", "", CollectionsKt.listOf(
                    new MapListActivity.MapPath("12지파"),
                    new MapListActivity.MapPath("남유다와 북이스라엘"),
                    new MapListActivity.MapPath("현재 이스라엘")
            ), "map_border"),
            new MapListActivity.MapItem(R.drawable.map2_path_abraham_thum,
                    "아브라함의 여정", "", CollectionsKt.listOf(
                    new MapListActivity.MapPath("가나안")
            ), "map_path_abraham"),
            new MapListActivity.MapItem(R.drawable.map3_exodus_thum,
                    "이스라엘의 출애굽", "", CollectionsKt.listOf(
                    new MapListActivity.MapPath("출애굽"),
                    new MapListActivity.MapPath("정찰"),
                    new MapListActivity.MapPath("가나안 정복")
            ), "map_exodus"),
            new MapListActivity.MapItem(R.drawable.map4_path_captivity_thum,
                    "포로기", "", CollectionsKt.listOf(
                    new MapListActivity.MapPath("북이스라엘"),
                    new MapListActivity.MapPath("남유다")
            ), "map_path_captivity"),
            new MapListActivity.MapItem(R.drawable.map5_path_christ_thum,
                    "예수님의 행적", "", CollectionsKt.listOf(
                    new MapListActivity.MapPath("유년기"),
                    new MapListActivity.MapPath("공생애")
            ), "map_path_christ"),
            new MapListActivity.MapItem(R.drawable.map6_path_paul_thum,
                    "바울의 선교", "", CollectionsKt.listOf(
                    new MapListActivity.MapPath("1차"),
                    new MapListActivity.MapPath("2차"),
                    new MapListActivity.MapPath("3차 출발"),
                    new MapListActivity.MapPath("3차 복귀"),
                    new MapListActivity.MapPath("로마")
            ), "map_path_paul")
    };

    /**
     * Returns the shared array itself rather than a copy, so an element written by any caller is
     * seen by every later lookup, getMapItem included.
     */
    public static final MapListActivity.MapItem[] getMaps() {
        return maps;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final MapListActivity.MapItem[] getMaps() {
            return MapCatalog.getMaps();
        }

        /**
         * Maps an asset name to a hard-coded integer pair, and the abraham and captivity maps
         * share 3489 and 2293. A null name fails the parameter check with an exception, and any
         * string outside the six cases falls through to null, so callers must handle a null
         * result.
         */
        public final Pair<Integer, Integer> getMapDimensions(String assetName) {
            Intrinsics.checkParameterIsNotNull(assetName, "assetName");
            switch (assetName) {
                case "map_border":
                    return new Pair<>(2615, 3376);
                case "map_path_abraham":
                    return new Pair<>(3489, 2293);
                case "map_exodus":
                    return new Pair<>(2551, 2778);
                case "map_path_captivity":
                    return new Pair<>(3489, 2293);
                case "map_path_christ":
                    return new Pair<>(2500, 3260);
                case "map_path_paul":
                    return new Pair<>(3698, 2293);
            }
            return null;
        }

        /**
         * Unknown names also give null here. For example, "map_exodus" resolves to index 2, the
         * third entry of the table.
         */
        public final MapListActivity.MapItem getMapItem(String assetName) {
            Intrinsics.checkParameterIsNotNull(assetName, "assetName");
            switch (assetName) {
                case "map_border":
                    return getMaps()[0];
                case "map_path_abraham":
                    return getMaps()[1];
                case "map_exodus":
                    return getMaps()[2];
                case "map_path_captivity":
                    return getMaps()[3];
                case "map_path_christ":
                    return getMaps()[4];
                case "map_path_paul":
                    return getMaps()[5];
            }
            return null;
        }
    }
}
