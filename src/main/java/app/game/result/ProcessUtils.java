/*
 * Finds the name of a running process from its pid by scanning the ActivityManager's list.
 */
package app.game.result;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 进程名
 */
public class ProcessUtils {

    /**
     * null when the pid is not among the app's running processes.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and on newer Android it lists only the caller's
        // own processes.
        List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
