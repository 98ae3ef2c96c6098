/*
 * Builds the list of writers that every log message is sent to: a LogcatLogWriter for the tag and
 * a DebugFileLogWriter for the folder and file.
 */
package dk.melrenor.logbridge;

import java.util.ArrayList;
import java.util.List;

class ApplicationLoggerFactory {
	
	static List<IApplicationLogWriter> getLogWriters(String logTag, String logFolder, String logFile) {
		List<IApplicationLogWriter> applicationLogWriters = new ArrayList<IApplicationLogWriter>();
		// Logger calls the writers in list order, so logcat receives each message first.
		applicationLogWriters.add(new LogcatLogWriter(logTag));
		applicationLogWriters.add(new DebugFileLogWriter(logFolder, logFile));
		return applicationLogWriters;
	}
}
