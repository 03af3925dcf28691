/*
 * Session kinds; UrlSessionTransport routes DOWNLOAD and OPEN to different URLs.
 */
package com.cyvotia.app808174.session;

public enum SessionType  {
	DOWNLOAD,
	OPEN;
	
}
