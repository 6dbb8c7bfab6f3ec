// Stand-in for io.realm.RealmQuery: Realm is not served; only the members this project calls. Each condition narrows the rows
// at once; fields are read by name, as Realm does.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RealmQuery<E> {
    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = new ArrayList<>(rows);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        rows.removeIf(row -> value == null ? value(row, fieldName) != null : !value.equals(value(row, fieldName)));
        return this;
    }

    // Both ends included.
    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        rows.removeIf(row -> {
            Date date = (Date) value(row, fieldName);
            return date == null || date.before(from) || date.after(to);
        });
        return this;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    static Object value(Object row, String fieldName) {
        try {
            Field field = row.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }
}
