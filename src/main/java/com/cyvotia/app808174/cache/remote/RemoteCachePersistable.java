/*
 * A cache entry keyed by its URL that persists its URL, last result code and last provider-load
 * time as a string map, and whose file name comes from HashUtils.getMd5Hash of that URL. loadData
 * asks the subclass's local store first and goes to the provider only when that result's masked
 * category is a failure or the result is exactly RESULT_SUCCESS_EXPIRED. Provider loads run only
 * while the connection state is CONNECTED, and each success stamps lastTimeLoadedFromProvider.
 * restore reads nothing and reports true, so reading happens only through loadData.
 */
package com.cyvotia.app808174.cache.remote;

import android.content.Context;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.cache.Result;
import com.cyvotia.app808174.cache.async.IAsyncCacheable;
import com.cyvotia.app808174.cache.store.AndroidCachePersistable;
import com.cyvotia.app808174.event.ICallback;
import com.cyvotia.app808174.provider.IProvidable;
import com.cyvotia.app808174.systems.ConnectionSystem;
import com.cyvotia.app808174.systems.LogSystem;
import com.cyvotia.app808174.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable<String> implements IAsyncCacheable<String>, IProvidable {
	protected String url;
	protected int lastResult = Result.RESULT_NEW;
	/**
	 * Not part of serialize, so a restored instance starts counting again from 0.
	 */
	protected int attempts = 0;
	/**
	 * Stays -1 until a provider load succeeds or deserialize sets it from the stored map.
	 */
	protected long lastTimeLoadedFromProvider = -1;

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the last result
	 */
	@Override
	public int getLastResult() {
		return lastResult;
	}

	@Override
	public void setLastResult(int r) {
		lastResult = r;
	}

	@Override
	public String getFileName() {
		return HashUtils.getMd5Hash(url);
	}

	@Override
	public void deserialize(Context context, Map<String, String> data) {
		// Both numeric keys must be present and parseable, because parseInt and parseLong throw
		// NumberFormatException on null or non-numeric text.
		lastResult = Integer.parseInt(data.get("result"));
		lastTimeLoadedFromProvider = Long.parseLong(data.get("lastTimeLoadedFromProvider"));
		url = data.get("url");
	}

	@Override
	public Map<String, String> serialize(Context context) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("result", String.valueOf(lastResult));
		data.put("url", url);
		data.put("lastTimeLoadedFromProvider", String.valueOf(lastTimeLoadedFromProvider));
		return data;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> int loadData(Context context, ICallback<T> callback) {
		int result = loadFromLocalStore(context, callback);

		// Result codes are compared only after masking with Result.MASK, so any code in the
		// failure category takes this path.
		if ((result & Result.MASK) == Result.RESULT_FAIL) {
			// local store could not serve the data, go to the provider
			result = doProviderLoad(context, callback);
			if ((result & Result.MASK) == Result.SUCCESS) {
				lastTimeLoadedFromProvider = System.currentTimeMillis();
			}
		} else if (result == Result.RESULT_SUCCESS_EXPIRED) {
			LogSystem.getLogger().info(url + " has expired, force load from provider...");
			// A provider reload is tried for expired data, but the local result is kept unless the
			// reload succeeds. A failed or offline reload therefore still returns
			// RESULT_SUCCESS_EXPIRED, and the caller keeps the stale data.
			int expiredResult = doProviderLoad(context, callback);
			
			if ((expiredResult & Result.MASK) == Result.SUCCESS) {
				lastTimeLoadedFromProvider = System.currentTimeMillis();
				result = expiredResult;
			}
		}
		return result;
	}
	
	private final <T> int doProviderLoad(Context context, ICallback<T> callback) {
		int result;
		SystemManager manager = SystemManager.getInstance();
		// When offline the subclass provider is never called, and the caller gets
		// RESULT_FAIL_NO_CONNECTION instead.
		if(manager.getConnectionSystem().getConnectionState().equals(ConnectionSystem.State.CONNECTED)) {
			result = loadFromProvider(context, callback);
		} else 
			result = Result.RESULT_FAIL_NO_CONNECTION;
		
		return result;
	}

	/**
	 * Always true without touching the file, so onGet reports success even before any data is
	 * loaded.
	 */
	@Override
	public boolean restore(Context context) throws Exception {
		//let load handle this
		return true;
	}
	
	@Override
	public String getKey() {
		return url;
	}
	/**
	 * @return the number of times the remote fetch has been attempted.
	 */
	@Override
	public final int getAttempts() {
		return attempts;
	}

	/**
	 * increment the number of times that a load of this resource has been attempted
	 */
	@Override
	public final void incrementAttempts() {
		attempts++;
	}
	/**
	 * @return last time this cache was loaded from the provider
	 */
	public final long getLastTimeLoadedFromProvider() {
		return lastTimeLoadedFromProvider;
	}

	protected abstract <T> int loadFromLocalStore(Context context, ICallback<T> callback);
	protected abstract <T> int loadFromProvider(Context context, ICallback<T> callback);
}
