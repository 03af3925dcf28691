/*
 * Progress hooks for stream copying, giving the bytes moved in one step and the running total.
 */
package com.cyvotia.app808174.io;

import java.io.InputStream;
import java.io.OutputStream;

public interface IIOCallback {

	public void onBytesRead(InputStream in, int readBytes, long totalReadBytes);

	public void onBytesWritten(OutputStream out, int writtenBytes, long totalWrittenBytes);
}
