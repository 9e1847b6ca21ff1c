// Stands in for Realm's RealmList: a plain list in memory.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    private final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    /** The list the elements live in; query results read theirs from the store. */
    protected List<E> rows() {
        return items;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public E set(int index, E element) {
        return rows().set(index, element);
    }

    @Override
    public void add(int index, E element) {
        rows().add(index, element);
        modCount++;
    }

    @Override
    public E remove(int index) {
        modCount++;
        return rows().remove(index);
    }
}
