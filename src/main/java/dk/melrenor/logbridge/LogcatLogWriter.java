/*
 * Sends each level to the matching android.util.Log call under one fixed tag.
 */
package dk.melrenor.logbridge;

import android.util.Log;

public class LogcatLogWriter implements IApplicationLogWriter {

	/**
	 * This tag is set at construction and used for every entry this writer emits.
	 */
	private String logTag;
	
	public LogcatLogWriter(String logTag) {
		this.logTag = logTag;
	}
	
	@Override
	public void debug(String msg) {
		Log.d(logTag, msg);
	}
	
	@Override
	public void verbose(String msg) {
		Log.v(logTag, msg);
	}
	
	@Override
	public void warning(String msg) {
		Log.w(logTag, msg);
	}

	@Override
	public void error(String msg, Throwable exception) {
		// A null exception selects the two-argument call, so no throwable is attached.
		if(exception != null) {
			Log.e(logTag, msg, exception);	
		}
		else {
			Log.e(logTag, msg);	
		}
	}
	
	@Override
	public void fatal(String msg, Throwable exception) {
		Log.wtf(logTag, msg, exception);
	}
}
