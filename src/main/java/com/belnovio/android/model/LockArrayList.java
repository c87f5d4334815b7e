package com.belnovio.android.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList shared between threads: the usual reads and writes lock the list itself, and
 * callers can hold that lock (synchronized on the list) around longer sequences.
 */
public class LockArrayList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    public LockArrayList() {
        super();
    }

    public LockArrayList(Collection<? extends E> items) {
        super(items);
    }

    @Override
    public synchronized int size() {
        return super.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public synchronized E get(int index) {
        return super.get(index);
    }

    @Override
    public synchronized E set(int index, E item) {
        return super.set(index, item);
    }

    @Override
    public synchronized boolean add(E item) {
        return super.add(item);
    }

    @Override
    public synchronized void add(int index, E item) {
        super.add(index, item);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends E> items) {
        return super.addAll(items);
    }

    @Override
    public synchronized E remove(int index) {
        return super.remove(index);
    }

    @Override
    public synchronized boolean remove(Object item) {
        return super.remove(item);
    }

    @Override
    public synchronized boolean contains(Object item) {
        return super.contains(item);
    }

    @Override
    public synchronized int indexOf(Object item) {
        return super.indexOf(item);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized Object[] toArray() {
        return super.toArray();
    }

    @Override
    public synchronized <T> T[] toArray(T[] array) {
        return super.toArray(array);
    }
}
