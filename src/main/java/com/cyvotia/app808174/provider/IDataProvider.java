/*
 * Contract for data sources: init prepares, getData turns a providable into a typed result, and
 * destroy releases, each using a Context.
 */
package com.cyvotia.app808174.provider;

import android.content.Context;

import com.cyvotia.app808174.event.ICallback;

public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> {
    void init(Context context);
    R getData(Context context, P providable, ICallback<?> callback);
    void destroy(Context context);
}
