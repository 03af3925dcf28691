package com.cyvotia.app808174.session;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files of queued sessions: "session_" plus the id Session(SessionType) makes, the
 * lower-case type name and a time stamp (for example session_open1000). The first-run record
 * NewDownload keeps as "session_download" has no time stamp and is left out.
 */
public class SessionFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().matches("session_[a-z]+[0-9]+");
	}
}
