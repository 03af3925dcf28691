/*
 * Contract for delivering one Session; send reports success or throws.
 */
package com.cyvotia.app808174.session;

import android.content.Context;

public interface ISessionTransport {
	public boolean send(Context context, Session session) throws Exception;
}
