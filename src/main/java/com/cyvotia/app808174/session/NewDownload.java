/*
 * Download session under the fixed id "download"; destroy records and saves a "sent" entry, after
 * which shouldSend returns false.
 */
package com.cyvotia.app808174.session;

import android.content.Context;

public class NewDownload extends Session {

	public NewDownload() {
		super("download", SessionType.DOWNLOAD);
	}
	
	public boolean destroy(Context context) throws Exception {
		data.put("sent", "true");
		save(context);
		return false;
	}
	
	public boolean shouldSend() {
		return !data.containsKey("sent");
	}
}
