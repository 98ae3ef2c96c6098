/*
 * Writes log messages to one file, appending one line per call: the current time in
 * DateUtils.DATE_FORMAT_LOG_FILE, the level word, then the message. Each level method passes a
 * fixed level word to the single private write. That method opens the file in append mode, writes,
 * and closes it again, so nothing stays open between calls.
 */
package dk.melrenor.logbridge;

import dk.melrenor.logbridge.utils.DateUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends every level to logFile in logFolder, one time-stamped line per message; error and fatal
 * add the throwable's stack trace.
 */
public class DebugFileLogWriter implements IApplicationLogWriter {

	private File logFile;

	public DebugFileLogWriter(String logFolder, String logFile) {
		this.logFile = new File(logFolder, logFile);
	}

	@Override
	public void verbose(String msg) {
		write("VERBOSE", msg, null);
	}

	@Override
	public void debug(String msg) {
		write("DEBUG", msg, null);
	}

	@Override
	public void warning(String msg) {
		write("WARNING", msg, null);
	}

	@Override
	public void error(String msg, Throwable exception) {
		write("ERROR", msg, exception);
	}

	@Override
	public void fatal(String msg, Throwable exception) {
		write("FATAL", msg, exception);
	}

	/**
	 * Synchronized so that lines and stack traces from concurrent callers never interleave. The
	 * folder is recreated on every call, so a deleted log folder comes back on the next message.
	 */
	private synchronized void write(String level, String msg, Throwable exception) {
		logFile.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
			out.println(String.format("%s %s %s", DateUtils.dateToString(new Date(), DateUtils.DATE_FORMAT_LOG_FILE), level, msg));
			if (exception != null) {
				exception.printStackTrace(out);
			}
		} catch (IOException e) {
			// A write failure reaches the caller as an unchecked exception; it is not dropped
			// here.
			throw new RuntimeException(e);
		}
	}
}
