/*
 * Wraps three platform calls: turning a broadcast receiver declared in the manifest on or off
 * through the package manager, and checking whether SubmissionService is among the running
 * services. The methods are independent and share only the logger.
 */
package dk.melrenor.smagazine.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;
import dk.melrenor.smagazine.submission.SubmissionService;

public class AndroidUtils {
    private static Logger logger = SMagazineApplication.getLogger(AndroidUtils.class);

    /**
     * Sets the receiver to the explicitly enabled state, which overrides what the manifest
     * declares. DONT_KILL_APP keeps the calling process alive while the change is applied.
     */
    public static void enableBroadcastReceiver(Context context, Class<? extends BroadcastReceiver> broadcastReceiverClass) {
        logger.d(String.format("Enabling broadcast receiver %s", broadcastReceiverClass));

        ComponentName receiver = new ComponentName(context, broadcastReceiverClass);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(
                receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Mirrors enableBroadcastReceiver. The disabled state lasts until it is set again, so the
     * receiver gets no broadcasts even after the app restarts.
     */
    public static void disableBroadcastReceiver(Context context, Class<? extends BroadcastReceiver> broadcastReceiverClass) {

        logger.d(String.format("Disabling broadcast receiver %s", broadcastReceiverClass));

        ComponentName receiver = new ComponentName(context, broadcastReceiverClass);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(
                receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Compares each running service's fully qualified class name with SubmissionService.
     * Integer.MAX_VALUE requests the whole list, so no cap can hide the service. An empty list
     * returns false.
     */
    public static boolean isSubmissionServiceInProgress(Context context) {
        boolean value = false;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SubmissionService.class.getName().equals(service.service.getClassName())) {
                value = true;
                break;
            }
        }

        return value;
    }
}
