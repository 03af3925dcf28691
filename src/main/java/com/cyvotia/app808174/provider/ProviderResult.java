package com.cyvotia.app808174.provider;

/**
 * Keeps the result code (see cache.Result); subclasses hold the data.
 */
public abstract class ProviderResult<T> implements IProviderResult<T> {
    private int result;

    @Override
    public int getResult() {
        return result;
    }

    @Override
    public void setResult(int result) {
        this.result = result;
    }
}
