/*
 * An Android Application subclass that, when created, stores the application context and a new
 * SMagazineContext holding a LogBridge, both in static fields. The static getters read those
 * fields, so getLogger and getLogFileName work only after onCreate has run initContext.
 */
package dk.melrenor.smagazine;

import android.app.Application;
import android.content.Context;

import dk.melrenor.logbridge.LogBridge;
import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.io.IOConstants;

public class SMagazineApplication extends Application {

	private static SMagazineContext smagazineContext;
	
	private static Context context;
	
	public static SMagazineContext getSMagazineContext() {
        return smagazineContext;
    }
	
	@Override
    public void onCreate() {
		super.onCreate();
	
		initContext();
    }
	
	public static Context getContext() {
		return context;
	}
	
	public static Logger getLogger(Class<?> clazz) {
        return smagazineContext.getLogBridge().getLogger(clazz);
    }
	
	public static String getLogFileName() {
		// For example, an app_name of X gives the file name X.log.
		return String.format("%s.log", context.getString(R.string.app_name));
	}
	
	
    private void initContext() {
    	
        // This must be set first, because createLogBridge and getLogFileName read it through
        // context.
        context = getApplicationContext();
        smagazineContext = new SMagazineContext();
        
        LogBridge logBridge = createLogBridge();
        smagazineContext.setLogBridge(logBridge);
        
    }
    
    private LogBridge createLogBridge() {
		String logTag = context.getString(R.string.app_name);
		String logFolder = IOConstants.APPLICATION_LOG_DIR;
		String logFile = getLogFileName();
		
		LogBridge logBridge = new LogBridge(logTag, logFolder, logFile);
		return logBridge;
	}
}
