package com.cyvotia.app808174.error;

import com.cyvotia.app808174.SystemManager;
import com.cyvotia.app808174.log.Logger;
import com.cyvotia.app808174.systems.LogSystem;

/**
 * Static helpers that route throwables to the app logger. logException falls back to the standard
 * error stream when no logger exists yet.
 */
public final class ErrorHandler {
    /**
     * Utility method to log exceptions
     *
     * @param e Exception to log
     */
    public static final void logException(Throwable e) {
    	Logger logger = LogSystem.getLogger();

    	if (logger != null) {
    		logger.error(e.getMessage(), e);
    	} else {
    		e.printStackTrace();
    	}
    }

    /**
     * Utility method to log exceptions, with no stack trace
     *
     * @param msg Message to prefix the exception message with
     * @param e Exception to log
     */
    public static final void logSimpleException(String msg, Throwable e) {
    	Logger logger = LogSystem.getLogger();

    	// With no logger the exception is dropped without trace, unlike logException.
    	if (logger != null) {
    		// Only the message is logged; a throwable without a message prints as "null".
    		logger.error(msg + ":" + e.getMessage());
    	}
    }

	/**
	 * Utility method to log exceptions and send them to analytics if available
	 * 
	 * @param e Exception to handle
	 */
	public static final void handleException(Throwable e) {
		// Analytics is optional. The error is reported there first and then always logged.
		if (SystemManager.getInstance().getAnalyticsSystem() != null) {
			SystemManager.getInstance().getAnalyticsSystem().reportError(e);
		}

		logException(e);
	}

	/**
	 * Utility method to log warnings with their stack trace
	 * 
	 * @param msg Warning message
	 * @param e Exception to log
	 */
	public static final void handleWarning(String msg, Throwable e) {
		Logger logger = LogSystem.getLogger();
		if (logger != null) {
			logger.warn(msg, e);
		}
	}

	/**
	 * Utility method to log warnings, with no stack trace
	 * 
	 * @param msg Warning message
	 * @param e Exception to log, may be null
	 */
	public static final void handleSimpleWarning(String msg, Throwable e) {
		Logger logger = LogSystem.getLogger();
		if (logger != null) {
			if (e != null) {
				logger.warn(msg + ":" + e.getMessage());
			} else {
				logger.warn(msg);
			}
		}
	}
}
