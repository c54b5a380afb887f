/*
 * Parameterless callback with no result, run only for its side effect.
 */
package com.garteza.closure;

public interface Callback {

    void call();

}
