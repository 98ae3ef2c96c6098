/*
 * Prefixes each message with the class name and the calling method, checks the level against a
 * fixed threshold, then passes the message to each shared writer in list order. Every public level
 * method goes through formatMessage and then log.
 */
package dk.melrenor.logbridge;

import java.util.List;

public class Logger {
	
	/**
	 * With DEBUG (index 3) as the threshold, every level from FATAL (0) to DEBUG (3) passes the
	 * check in log.
	 */
	private static final LogLevel LOG_LEVEL = LogLevel.DEBUG;
	
	private Class<?> clazz;
	
	private List<IApplicationLogWriter> logWriters;
	
	private boolean doShowPackageName;
	
	public Logger(Class<?> clazz, boolean doShowPackageName, List<IApplicationLogWriter> logWriters) {
		this.clazz = clazz;
		this.doShowPackageName = doShowPackageName;
		this.logWriters = logWriters;
	}
	
	public void d(String msg) {
		log(formatMessage(msg), LogLevel.DEBUG, null);
	}
	
	public void debug(String msg) {
		log(formatMessage(msg), LogLevel.DEBUG, null);
	}
	
	public void warning(String msg) {
		log(formatMessage(msg), LogLevel.WARNING, null);
	}
	
	public void error(String msg, Throwable exception) {
		log(formatMessage(msg), LogLevel.ERROR, exception);
	}
	
	public void fatal(String msg, Throwable exception) {
		log(formatMessage(msg), LogLevel.FATAL, exception);
	}
	
	private String formatMessage(String message) {
		
		// This stays empty if the stack lookup fails, which gives output such as
		// "SMagazineApplication#: msg".
		String methodName = "";
		
		try {
			// index 4 is the caller of the public logging method
			methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
		}
		catch(Exception e) {
			;
		}
		// For example, true gives dk.melrenor.smagazine.SMagazineApplication and false gives
		// SMagazineApplication.
		String className = doShowPackageName ? clazz.getName() : clazz.getSimpleName();
		return String.format("%s#%s: %s", className, methodName, message);
	}
	
	private void log(String msg, LogLevel logLevel, Throwable exception) {
		
		if(LOG_LEVEL.index() >= logLevel.index()) {
			for(IApplicationLogWriter logWriter : logWriters) {
				
				// Catching per writer means a writer that throws does not stop the remaining
				// writers from receiving the message.
				try {
					switch(logLevel) {
					case FATAL:
						logWriter.fatal(msg, exception);
						break;
					case ERROR:
						logWriter.error(msg, exception);
						break;
					case WARNING:
						logWriter.warning(msg);
						break;
					case DEBUG: 
						logWriter.debug(msg);
						break;
					}
				}
				catch(Exception e) { // swallow exception
					;
				}
			}
		}
	}
	
	private static enum LogLevel {
		
		FATAL(0), 
		ERROR(1), 
		WARNING(2), 
		DEBUG(3);
		
		LogLevel(int index) {
			this.index = index;
		}

		private final int index;

		public int index() {
			return index;
		}
	}
}
