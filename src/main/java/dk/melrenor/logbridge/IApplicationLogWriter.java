/*
 * The contract every log sink implements; Logger calls one method per message, chosen by level.
 */
package dk.melrenor.logbridge;

interface IApplicationLogWriter {
	
	void verbose(String msg);
	void debug(String msg);
	void warning(String msg);
	void error(String msg, Throwable exception);
	void fatal(String msg, Throwable exception);
}
