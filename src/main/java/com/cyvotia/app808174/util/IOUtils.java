/*
 * Reads a whole stream, either as lines or as one string, blocking until end of stream.
 */
package com.cyvotia.app808174.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Neither method closes the stream.
 */
public final class IOUtils {

	public static final String[] readLines(InputStream in) throws IOException {
		// No charset is given, so bytes are decoded with the platform default.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		List<String> lines = new ArrayList<String>();
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			lines.add(line);
		}
		// Line terminators are stripped. An empty stream gives an empty array.
		return lines.toArray(new String[lines.size()]);
	}

	public static final String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// All bytes are collected before decoding, so a multi-byte character split across two
		// reads still decodes correctly.
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		// An unknown charset name throws UnsupportedEncodingException.
		return out.toString(charset);
	}
}
