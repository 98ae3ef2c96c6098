/*
 * A mutable holder for app-wide state: the shared LogBridge and the name of the file currently
 * shown.
 */
package dk.melrenor.smagazine;

import dk.melrenor.logbridge.LogBridge;

public class SMagazineContext {

	/**
	 * This is null until SMagazineApplication.initContext sets it during onCreate.
	 */
	private LogBridge logBridge;
	private String currentlyShownFilename; // the currently viewed/played file (image/video)
	
    public LogBridge getLogBridge() {
		return logBridge;
	}
	public void setLogBridge(LogBridge logBridge) {
		this.logBridge = logBridge;
	}
    
    public String getCurrentlyShownFilename() {
		return currentlyShownFilename;
	}
	public void setCurrentlyShownFilename(String currentlyShownFilename) {
		this.currentlyShownFilename = currentlyShownFilename;
	}
}
