package com.cyvotia.app808174.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A stream whose skip keeps skipping until all the bytes asked for are skipped or the data ends;
 * the bitmap decoder relies on that, while a plain skip may skip fewer.
 */
public class PatchInputStream extends FilterInputStream {

	public PatchInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n) {
			long s = in.skip(n - skipped);
			if (s <= 0) {
				// skip may return 0 before the end; a read tells whether data is left
				if (in.read() == -1) {
					break;
				}
				s = 1;
			}
			skipped += s;
		}
		return skipped;
	}
}
