// Stand-in for io.realm.RealmResults: Realm is not served; only the members this project calls.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }

    // Returns a sorted copy; nulls come first in ascending order.
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Comparator<Comparable<Object>> values = Comparator.nullsFirst(Comparator.naturalOrder());
        Comparator<E> comparator = (a, b) -> values.compare((Comparable<Object>) RealmQuery.value(a, fieldName),
                (Comparable<Object>) RealmQuery.value(b, fieldName));
        RealmResults<E> sorted = new RealmResults<>(this);
        sorted.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        return sorted;
    }
}
