// Stand-in for Realm's RealmQuery: conditions on one table's rows (equalTo, contains), joined by
// "and" unless or() comes between, grouped by beginGroup()/endGroup(); one sort; findAll/findFirst.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    /** Open groups, innermost first; a group is a list of alternatives, each a list of conditions that must all hold. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        beginGroup();
    }

    /**
     * Realm throws when the field's type does not match; this stub compares with Objects.equals,
     * so a mismatch matches no row.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, stored -> Objects.equals(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, stored -> Objects.equals(stored, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, stored -> Objects.equals(stored, value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return condition(fieldName, stored -> stored != null && ((String) stored).contains(value));
    }

    public RealmQuery<E> beginGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        groups.push(group);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> group = groups.pop();
        return add(row -> matches(group, row));
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = field(fieldName);
        this.sortOrder = sortOrder;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> rows = new ArrayList<>();
        for (RealmModel row : realm.table(clazz).rows) if (matches(groups.getLast(), row)) rows.add((E) row);
        if (sortField != null) {
            // nulls first; descending is ascending reversed
            Comparator<Comparable<Object>> order = Comparator.nullsFirst(Comparator.naturalOrder());
            rows.sort((a, b) -> order.compare((Comparable<Object>) BaseRealm.get(sortField, a), (Comparable<Object>) BaseRealm.get(sortField, b)));
            if (sortOrder == Sort.DESCENDING) Collections.reverse(rows);
        }
        // Realm's results are live and follow later changes; this list is fixed when findAll runs.
        return new RealmResults<>(rows);
    }

    public E findFirst() {
        RealmResults<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Realm accepts linked paths such as "a.b"; this stub finds only the class's own fields and
     * throws otherwise.
     */
    private Field field(String fieldName) {
        Field field = realm.columns.get(clazz).fields.get(fieldName);
        if (field == null) throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in " + clazz.getSimpleName());
        return field;
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        Field field = field(fieldName);
        return add(row -> test.test(BaseRealm.get(field, row)));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object row) {
        for (List<Predicate<Object>> all : group) if (all.stream().allMatch(condition -> condition.test(row))) return true;
        return false;
    }
}
