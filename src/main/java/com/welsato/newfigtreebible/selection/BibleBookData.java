/*
 * Holds three fixed tables keyed by book number: Korean short names, Korean full names and chapter
 * counts. Each table covers keys 1 to 66 plus 67 to 73, 73 entries in all. All three maps are
 * built once when the class loads, and the static getters return those same objects. The nested
 * BookNameLookup, reached through Companion, adds a version-aware view of the names. For KR_RKCT
 * it returns the whole chosen map; for any other version it returns a new map holding only keys
 * below 67. Chapter counts are never filtered, so counts for 67 to 73 stay reachable whatever the
 * version.
 */
package com.welsato.newfigtreebible.selection;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.welsato.newfigtreebible.persistence.location.BibleVersion;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class BibleBookData {

    /**
     * The one BookNameLookup, made through the public marker constructor with null; it holds no
     * state, so sharing it is enough.
     */
    public static final BookNameLookup Companion = new BookNameLookup(null);
    /**
     * Short names are listed with 67 to 73 placed between 39 and 40. Any order seen by callers
     * comes from how MapsKt.mapOf builds the map from this array.
     */
    private static final Map<Integer, String> shortNames = MapsKt.mapOf(new Pair[]{new Pair<>(Integer.valueOf(1), "창")
            , new Pair<>(Integer.valueOf(2), "출")
            , new Pair<>(Integer.valueOf(3), "레")
            , new Pair<>(Integer.valueOf(4), "민")
            , new Pair<>(Integer.valueOf(5), "신")
            , new Pair<>(Integer.valueOf(6), "수")
            , new Pair<>(Integer.valueOf(7), "삿")
            , new Pair<>(Integer.valueOf(8), "룻")
            , new Pair<>(Integer.valueOf(9), "삼상")
            , new Pair<>(Integer.valueOf(10), "삼하")
            , new Pair<>(Integer.valueOf(11), "왕상")
            , new Pair<>(Integer.valueOf(12), "왕하")
            , new Pair<>(Integer.valueOf(13), "대상")
            , new Pair<>(Integer.valueOf(14), "대하")
            , new Pair<>(Integer.valueOf(15), "스")
            , new Pair<>(Integer.valueOf(16), "느")
            , new Pair<>(Integer.valueOf(17), "에")
            , new Pair<>(Integer.valueOf(18), "욥")
            , new Pair<>(Integer.valueOf(19), "시")
            , new Pair<>(Integer.valueOf(20), "잠")
            , new Pair<>(Integer.valueOf(21), "전")
            , new Pair<>(Integer.valueOf(22), "아")
            , new Pair<>(Integer.valueOf(23), "사")
            , new Pair<>(Integer.valueOf(24), "렘")
            , new Pair<>(Integer.valueOf(25), "애")
            , new Pair<>(Integer.valueOf(26), "겔")
            , new Pair<>(Integer.valueOf(27), "단")
            , new Pair<>(Integer.valueOf(28), "호")
            , new Pair<>(Integer.valueOf(29), "욜")
            , new Pair<>(Integer.valueOf(30), "암")
            , new Pair<>(Integer.valueOf(31), "옵")
            , new Pair<>(Integer.valueOf(32), "욘")
            , new Pair<>(Integer.valueOf(33), "미")
            , new Pair<>(Integer.valueOf(34), "나")
            , new Pair<>(Integer.valueOf(35), "합")
            , new Pair<>(Integer.valueOf(36), "습")
            , new Pair<>(Integer.valueOf(37), "학")
            , new Pair<>(Integer.valueOf(38), "슥")
            , new Pair<>(Integer.valueOf(39), "말")
            , new Pair<>(Integer.valueOf(67), "토비트")
            , new Pair<>(Integer.valueOf(68), "유딧")
            , new Pair<>(Integer.valueOf(69), "지혜")
            , new Pair<>(Integer.valueOf(70), "집회")
            , new Pair<>(Integer.valueOf(71), "바룩")
            , new Pair<>(Integer.valueOf(72), "1마카")
            , new Pair<>(Integer.valueOf(73), "2마카")
            , new Pair<>(Integer.valueOf(40), "마")
            , new Pair<>(Integer.valueOf(41), "막")
            , new Pair<>(Integer.valueOf(42), "눅")
            , new Pair<>(Integer.valueOf(43), "요")
            , new Pair<>(Integer.valueOf(44), "행")
            , new Pair<>(Integer.valueOf(45), "롬")
            , new Pair<>(Integer.valueOf(46), "고전")
            , new Pair<>(Integer.valueOf(47), "고후")
            , new Pair<>(Integer.valueOf(48), "갈")
            , new Pair<>(Integer.valueOf(49), "엡")
            , new Pair<>(Integer.valueOf(50), "빌")
            , new Pair<>(Integer.valueOf(51), "골")
            , new Pair<>(Integer.valueOf(52), "살전")
            , new Pair<>(Integer.valueOf(53), "살후")
            , new Pair<>(Integer.valueOf(54), "딤전")
            , new Pair<>(Integer.valueOf(55), "딤후")
            , new Pair<>(Integer.valueOf(56), "딛")
            , new Pair<>(Integer.valueOf(57), "몬")
            , new Pair<>(Integer.valueOf(58), "히")
            , new Pair<>(Integer.valueOf(59), "약")
            , new Pair<>(Integer.valueOf(60), "벧전")
            , new Pair<>(Integer.valueOf(61), "벧후")
            , new Pair<>(Integer.valueOf(62), "요일")
            , new Pair<>(Integer.valueOf(63), "요이")
            , new Pair<>(Integer.valueOf(64), "요삼")
            , new Pair<>(Integer.valueOf(65), "유")
            , new Pair<>(Integer.valueOf(66), "계")});
    /**
     * Has the same 73 keys in the same listing order as shortNames, with 67 to 73 between 39 and
     * 40. Keys 67, 68 and 71 carry identical text in both maps, so a returned value alone does not
     * show which map it came from.
     */
    private static final Map<Integer, String> fullNames = MapsKt.mapOf(new Pair[]{new Pair<>(Integer.valueOf(1), "창세기")
            , new Pair<>(Integer.valueOf(2), "출애굽기")
            , new Pair<>(Integer.valueOf(3), "레위기")
            , new Pair<>(Integer.valueOf(4), "민수기")
            , new Pair<>(Integer.valueOf(5), "신명기")
            , new Pair<>(Integer.valueOf(6), "여호수아")
            , new Pair<>(Integer.valueOf(7), "사사기")
            , new Pair<>(Integer.valueOf(8), "룻기")
            , new Pair<>(Integer.valueOf(9), "사무엘상")
            , new Pair<>(Integer.valueOf(10), "사무엘하")
            , new Pair<>(Integer.valueOf(11), "열왕기상")
            , new Pair<>(Integer.valueOf(12), "열왕기하")
            , new Pair<>(Integer.valueOf(13), "역대상")
            , new Pair<>(Integer.valueOf(14), "역대하")
            , new Pair<>(Integer.valueOf(15), "에스라")
            , new Pair<>(Integer.valueOf(16), "느헤미야")
            , new Pair<>(Integer.valueOf(17), "에스더")
            , new Pair<>(Integer.valueOf(18), "욥기")
            , new Pair<>(Integer.valueOf(19), "시편")
            , new Pair<>(Integer.valueOf(20), "잠언")
            , new Pair<>(Integer.valueOf(21), "전도서")
            , new Pair<>(Integer.valueOf(22), "아가")
            , new Pair<>(Integer.valueOf(23), "이사야")
            , new Pair<>(Integer.valueOf(24), "예레미야")
            , new Pair<>(Integer.valueOf(25), "예레미야애가")
            , new Pair<>(Integer.valueOf(26), "에스겔")
            , new Pair<>(Integer.valueOf(27), "다니엘")
            , new Pair<>(Integer.valueOf(28), "호세아")
            , new Pair<>(Integer.valueOf(29), "요엘")
            , new Pair<>(Integer.valueOf(30), "아모스")
            , new Pair<>(Integer.valueOf(31), "오바댜")
            , new Pair<>(Integer.valueOf(32), "요나")
            , new Pair<>(Integer.valueOf(33), "미가")
            , new Pair<>(Integer.valueOf(34), "나훔")
            , new Pair<>(Integer.valueOf(35), "하박국")
            , new Pair<>(Integer.valueOf(36), "스바냐")
            , new Pair<>(Integer.valueOf(37), "학개")
            , new Pair<>(Integer.valueOf(38), "스가랴")
            , new Pair<>(Integer.valueOf(39), "말라기")
            , new Pair<>(Integer.valueOf(67), "토비트")
            , new Pair<>(Integer.valueOf(68), "유딧")
            , new Pair<>(Integer.valueOf(69), "지혜서")
            , new Pair<>(Integer.valueOf(70), "집회서")
            , new Pair<>(Integer.valueOf(71), "바룩")
            , new Pair<>(Integer.valueOf(72), "마카베오상")
            , new Pair<>(Integer.valueOf(73), "마카베오하")
            , new Pair<>(Integer.valueOf(40), "마태복음")
            , new Pair<>(Integer.valueOf(41), "마가복음")
            , new Pair<>(Integer.valueOf(42), "누가복음")
            , new Pair<>(Integer.valueOf(43), "요한복음")
            , new Pair<>(Integer.valueOf(44), "사도행전")
            , new Pair<>(Integer.valueOf(45), "로마서")
            , new Pair<>(Integer.valueOf(46), "고린도전서")
            , new Pair<>(Integer.valueOf(47), "고린도후서")
            , new Pair<>(Integer.valueOf(48), "갈라디아서")
            , new Pair<>(Integer.valueOf(49), "에베소서")
            , new Pair<>(Integer.valueOf(50), "빌립보서")
            , new Pair<>(Integer.valueOf(51), "골로새서")
            , new Pair<>(Integer.valueOf(52), "데살로니가전서")
            , new Pair<>(Integer.valueOf(53), "데살로니가후서")
            , new Pair<>(Integer.valueOf(54), "디모데전서")
            , new Pair<>(Integer.valueOf(55), "디모데후서")
            , new Pair<>(Integer.valueOf(56), "디도서")
            , new Pair<>(Integer.valueOf(57), "빌레몬서")
            , new Pair<>(Integer.valueOf(58), "히브리서")
            , new Pair<>(Integer.valueOf(59), "야고보서")
            , new Pair<>(Integer.valueOf(60), "베드로전서")
            , new Pair<>(Integer.valueOf(61), "베드로후서")
            , new Pair<>(Integer.valueOf(62), "요한1서")
            , new Pair<>(Integer.valueOf(63), "요한2서")
            , new Pair<>(Integer.valueOf(64), "요한3서")
            , new Pair<>(Integer.valueOf(65), "유다서")
            , new Pair<>(Integer.valueOf(66), "요한계시록")});
    /**
     * Unlike the name maps, keys run in plain numeric order from 1 to 73, so every book number
     * found in either name map has a count here. Values run from 1 (keys 31, 57, 63, 64 and 65) to
     * 150 (key 19), so get(19) yields 150.
     */
    private static final Map<Integer, Integer> chapterCounts = MapsKt.mapOf(new Pair[]{new Pair<>(Integer.valueOf(1), Integer.valueOf(50))
            , new Pair<>(Integer.valueOf(2), Integer.valueOf(40))
            , new Pair<>(Integer.valueOf(3), Integer.valueOf(27))
            , new Pair<>(Integer.valueOf(4), Integer.valueOf(36))
            , new Pair<>(Integer.valueOf(5), Integer.valueOf(34))
            , new Pair<>(Integer.valueOf(6), Integer.valueOf(24))
            , new Pair<>(Integer.valueOf(7), Integer.valueOf(21))
            , new Pair<>(Integer.valueOf(8), Integer.valueOf(4))
            , new Pair<>(Integer.valueOf(9), Integer.valueOf(31))
            , new Pair<>(Integer.valueOf(10), Integer.valueOf(24))
            , new Pair<>(Integer.valueOf(11), Integer.valueOf(22))
            , new Pair<>(Integer.valueOf(12), Integer.valueOf(25))
            , new Pair<>(Integer.valueOf(13), Integer.valueOf(29))
            , new Pair<>(Integer.valueOf(14), Integer.valueOf(36))
            , new Pair<>(Integer.valueOf(15), Integer.valueOf(10))
            , new Pair<>(Integer.valueOf(16), Integer.valueOf(13))
            , new Pair<>(Integer.valueOf(17), Integer.valueOf(10))
            , new Pair<>(Integer.valueOf(18), Integer.valueOf(42))
            , new Pair<>(Integer.valueOf(19), Integer.valueOf(150))
            , new Pair<>(Integer.valueOf(20), Integer.valueOf(31))
            , new Pair<>(Integer.valueOf(21), Integer.valueOf(12))
            , new Pair<>(Integer.valueOf(22), Integer.valueOf(8))
            , new Pair<>(Integer.valueOf(23), Integer.valueOf(66))
            , new Pair<>(Integer.valueOf(24), Integer.valueOf(52))
            , new Pair<>(Integer.valueOf(25), Integer.valueOf(5))
            , new Pair<>(Integer.valueOf(26), Integer.valueOf(48))
            , new Pair<>(Integer.valueOf(27), Integer.valueOf(12))
            , new Pair<>(Integer.valueOf(28), Integer.valueOf(14))
            , new Pair<>(Integer.valueOf(29), Integer.valueOf(3))
            , new Pair<>(Integer.valueOf(30), Integer.valueOf(9))
            , new Pair<>(Integer.valueOf(31), Integer.valueOf(1))
            , new Pair<>(Integer.valueOf(32), Integer.valueOf(4))
            , new Pair<>(Integer.valueOf(33), Integer.valueOf(7))
            , new Pair<>(Integer.valueOf(34), Integer.valueOf(3))
            , new Pair<>(Integer.valueOf(35), Integer.valueOf(3))
            , new Pair<>(Integer.valueOf(36), Integer.valueOf(3))
            , new Pair<>(Integer.valueOf(37), Integer.valueOf(2))
            , new Pair<>(Integer.valueOf(38), Integer.valueOf(14))
            , new Pair<>(Integer.valueOf(39), Integer.valueOf(4))
            , new Pair<>(Integer.valueOf(40), Integer.valueOf(28))
            , new Pair<>(Integer.valueOf(41), Integer.valueOf(16))
            , new Pair<>(Integer.valueOf(42), Integer.valueOf(24))
            , new Pair<>(Integer.valueOf(43), Integer.valueOf(21))
            , new Pair<>(Integer.valueOf(44), Integer.valueOf(28))
            , new Pair<>(Integer.valueOf(45), Integer.valueOf(16))
            , new Pair<>(Integer.valueOf(46), Integer.valueOf(16))
            , new Pair<>(Integer.valueOf(47), Integer.valueOf(13))
            , new Pair<>(Integer.valueOf(48), Integer.valueOf(6))
            , new Pair<>(Integer.valueOf(49), Integer.valueOf(6))
            , new Pair<>(Integer.valueOf(50), Integer.valueOf(4))
            , new Pair<>(Integer.valueOf(51), Integer.valueOf(4))
            , new Pair<>(Integer.valueOf(52), Integer.valueOf(5))
            , new Pair<>(Integer.valueOf(53), Integer.valueOf(3))
            , new Pair<>(Integer.valueOf(54), Integer.valueOf(6))
            , new Pair<>(Integer.valueOf(55), Integer.valueOf(4))
            , new Pair<>(Integer.valueOf(56), Integer.valueOf(3))
            , new Pair<>(Integer.valueOf(57), Integer.valueOf(1))
            , new Pair<>(Integer.valueOf(58), Integer.valueOf(13))
            , new Pair<>(Integer.valueOf(59), Integer.valueOf(5))
            , new Pair<>(Integer.valueOf(60), Integer.valueOf(5))
            , new Pair<>(Integer.valueOf(61), Integer.valueOf(3))
            , new Pair<>(Integer.valueOf(62), Integer.valueOf(5))
            , new Pair<>(Integer.valueOf(63), Integer.valueOf(1))
            , new Pair<>(Integer.valueOf(64), Integer.valueOf(1))
            , new Pair<>(Integer.valueOf(65), Integer.valueOf(1))
            , new Pair<>(Integer.valueOf(66), Integer.valueOf(22))
            , new Pair<>(Integer.valueOf(67), Integer.valueOf(14))
            , new Pair<>(Integer.valueOf(68), Integer.valueOf(16))
            , new Pair<>(Integer.valueOf(69), Integer.valueOf(19))
            , new Pair<>(Integer.valueOf(70), Integer.valueOf(51))
            , new Pair<>(Integer.valueOf(71), Integer.valueOf(6))
            , new Pair<>(Integer.valueOf(72), Integer.valueOf(16))
            , new Pair<>(Integer.valueOf(73), Integer.valueOf(15))});

    /**
     * Returns the stored map itself as a raw Map, so Java callers must cast; BookNameLookup wraps
     * these getters with typed signatures.
     */
    public static final Map getShortNames() {
        return shortNames;
    }

    public static final Map getFullNames() {
        return fullNames;
    }

    /**
     * The same shared map that BookNameLookup.getChapterCounts hands out.
     */
    public static final Map getChapterCounts() {
        return chapterCounts;
    }

    /**
     * Holds no fields; its methods only read the static maps of the outer class.
     */
    public static final class BookNameLookup {
        /**
         * Ignores the Bible version, so entries 67 to 73 stay here even when getBookNames leaves
         * those books out.
         */
        public final Map<Integer, Integer> getChapterCounts() {
            return BibleBookData.getChapterCounts();
        }

        /**
         * Picks a name map by useShortNames, then filters it by version: the result is either the
         * shared static map or a new LinkedHashMap built by this call.
         */
        public final Map<Integer, String> getBookNames(BibleVersion version, boolean useShortNames) {
            // Fails fast with an exception naming "version" when it is null, before any map is
            // chosen.
            Intrinsics.checkParameterIsNotNull(version, "version");
            // true selects shortNames and false selects fullNames; both have the same keys, so the
            // choice changes only the text.
            Map names = useShortNames ? BibleBookData.getShortNames() : BibleBookData.getFullNames();
            Map result;
            // An enum identity check: only KR_RKCT returns the full map, and every other value
            // takes the filtering branch.
            if (version != BibleVersion.KR_RKCT) {
                // Books numbered 67 and above are only listed for KR_RKCT.
                result = new LinkedHashMap<>();
                // Walks the source map in its own iteration order; because LinkedHashMap keeps
                // insertion order, the result lists the remaining books in the same relative order
                // as the full map.
                for (Map.Entry entry : (Set<Map.Entry>) names.entrySet()) {
                    // The cut is strict: key 66 is kept and key 67 is dropped, so a non-KR_RKCT
                    // call with short names yields 66 entries, keys 1 to 66, while KR_RKCT yields
                    // all 73.
                    if (((Number) entry.getKey()).intValue() < 67) {
                        result.put(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                // No copy is made: this is the same map object that getShortNames or getFullNames
                // returns.
                result = names;
            }

            // An unchecked cast from the raw map; it holds because every key in the source tables
            // is an Integer and every value a String.
            return (Map<Integer, String>) result;
        }

        /**
         * Private, so code outside this class can create instances only through the marker
         * constructor below.
         */
        private BookNameLookup() {
        }

        /**
         * Takes an unused DefaultConstructorMarker parameter and delegates to the private constructor. Companion is
         * created through this constructor with null.
         */
        public BookNameLookup(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
