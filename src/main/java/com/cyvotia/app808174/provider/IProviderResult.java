/*
 * Carries fetched data of type T with an integer status code.
 */
package com.cyvotia.app808174.provider;

public interface IProviderResult<T> {
    int getResult();
    T getData();
    void setResult(int result);
}
