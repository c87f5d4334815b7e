/*
 * Mutable holder of two ints, both zero until setValues stores them together. Instances are made
 * through the package constructor, whose byte argument is ignored.
 */
package com.jalronor.android.view.widget;

final class IntPair {
    private int first;
    private int second;
    private IntPair() {}
    IntPair(byte unused) {
        this();
    }
    public int getFirst() {
        return first;
    }
    public int getSecond() {
        return second;
    }
    final void setValues(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
