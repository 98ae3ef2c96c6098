/*
 * Creates the writer list once and hands that same list to every Logger it makes, so all loggers
 * share the same sinks.
 */
package dk.melrenor.logbridge;

import java.util.List;

public class LogBridge {

	private List<IApplicationLogWriter> logWriters;
	
	public LogBridge(String logTag, String logFolder, String logFile) {
		this.logWriters = ApplicationLoggerFactory.getLogWriters(logTag, logFolder, logFile);
	}
	
	public Logger getLogger(Class<?> clazz) {
		return getLogger(clazz, false);
	}
	
	public Logger getLogger(Class<?> clazz, boolean doShowPackageName) {
		return new Logger(clazz, doShowPackageName, this.logWriters);
	}
}
