/*
 * Generic callback that hands over a single result of type T.
 */
package com.obraren.sceneadsdk.support.functions.withdraw;

public interface ResultListener<T> {

    void onResult(T result);
}
