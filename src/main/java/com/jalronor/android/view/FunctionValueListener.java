/*
 * Callback that receives an integer action code together with an associated value.
 */
package com.jalronor.android.view;

public interface FunctionValueListener {
    abstract void onItemAction(int action, Object value);
}
