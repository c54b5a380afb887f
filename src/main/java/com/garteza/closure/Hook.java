/*
 * Supplier-style callback taking no argument and producing a T.
 */
package com.garteza.closure;

public interface Hook<T> {

    T call();

}
