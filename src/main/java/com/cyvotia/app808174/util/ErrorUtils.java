/*
 * Renders a throwable's full printed stack trace as a string, optionally cut to a maximum length.
 */
package com.cyvotia.app808174.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorUtils {
	
	public static final String stackTraceToString(final Throwable e, final int maxLength) {
		String trace = stackTraceToString(e);
		if(trace != null) {
			// Keeps only the first maxLength characters; a 500-character trace with maxLength 200
			// returns characters 0 to 199.
			if(trace.length() > maxLength) 
			trace = trace.substring(0, maxLength);
		}
		
		return trace;
		
		
	}
	public static final String stackTraceToString(final Throwable e) {
		//Converting the stack trace to a string
		String st = e.getMessage();
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result, true);
		e.printStackTrace(printWriter);
		try {
			printWriter.flush();
			result.flush();
			st = result.toString();
		}
		catch(IOException ie) { }
		
		return st;
	}
}
