/*
 * Callback that consumes a single value of type T, returning nothing.
 */
package com.garteza.closure;

public interface Handle<T> {

    void call(T arg);

}
