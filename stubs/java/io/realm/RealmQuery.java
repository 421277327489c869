// Stand-in for Realm's RealmQuery (Realm's native library can't run on a desktop JVM): filters the rows
// loaded from the bundled JSON data in memory.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Conditions are AND-ed into a term, and or() starts the next term, so a group is an OR of AND terms. The
 * query itself is the outermost group; beginGroup() adds a group as one condition of the enclosing term.
 */
public class RealmQuery<E> {
    private interface Condition {
        boolean test(Object row);
    }

    private static final class Group implements Condition {
        final List<List<Condition>> terms = new ArrayList<>();

        Group() {
            terms.add(new ArrayList<>());
        }

        List<Condition> lastTerm() {
            return terms.get(terms.size() - 1);
        }

        @Override
        public boolean test(Object row) {
            for (List<Condition> term : terms) {
                boolean all = true;
                for (Condition condition : term) {
                    all = all && condition.test(row);
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Class<E> clazz;
    private final List<Object> rows;
    private final Deque<Group> groups = new ArrayDeque<>();

    RealmQuery(Class<E> clazz, List<Object> rows) {
        this.clazz = clazz;
        this.rows = rows;
        groups.push(new Group());
    }

    /** Exact and case-sensitive; a null value matches nothing. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.stringField(clazz, fieldName);
        return add(row -> value != null && value.equals(read(field, row)));
    }

    /** Case-sensitive substring; a null value matches nothing. */
    public RealmQuery<E> contains(String fieldName, String value) {
        Field field = Realm.stringField(clazz, fieldName);
        return add(row -> {
            String stored = read(field, row);
            return value != null && stored != null && stored.contains(value);
        });
    }

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        add(group);
        groups.push(group);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().terms.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        groups.pop();
        return this;
    }

    /** The first matching row in stored order, or null. */
    public E findFirst() {
        Group query = groups.peek();
        for (Object row : rows) {
            if (query.test(row)) {
                return clazz.cast(row);
            }
        }
        return null;
    }

    private RealmQuery<E> add(Condition condition) {
        groups.peek().lastTerm().add(condition);
        return this;
    }

    private static String read(Field field, Object row) {
        try {
            return (String) field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
