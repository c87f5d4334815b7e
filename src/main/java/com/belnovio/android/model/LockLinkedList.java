package com.belnovio.android.model;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A LinkedList used as a queue between threads: the usual reads and writes lock the list itself,
 * and callers can hold that lock (synchronized on the list) around longer sequences such as
 * size() followed by getFirst().
 */
public class LockLinkedList<E> extends LinkedList<E> {
    private static final long serialVersionUID = 1L;

    public LockLinkedList() {
        super();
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
    public synchronized E getFirst() {
        return super.getFirst();
    }

    @Override
    public synchronized E getLast() {
        return super.getLast();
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
    public synchronized void addFirst(E item) {
        super.addFirst(item);
    }

    @Override
    public synchronized void addLast(E item) {
        super.addLast(item);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends E> items) {
        return super.addAll(items);
    }

    @Override
    public synchronized E removeFirst() {
        return super.removeFirst();
    }

    @Override
    public synchronized E removeLast() {
        return super.removeLast();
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
    public synchronized E poll() {
        return super.poll();
    }

    @Override
    public synchronized E peek() {
        return super.peek();
    }

    @Override
    public synchronized boolean contains(Object item) {
        return super.contains(item);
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
