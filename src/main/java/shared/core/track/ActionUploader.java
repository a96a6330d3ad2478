/*
 * Stores the current time under a per-user preference key and logs the upload.
 */
package shared.core.track;

import app.features.UserManager;
import base.util.Logger;
import base.util.PreferenceManager;

/**
 * 用户行为上报：记下当前用户最近一次上报的时间。
 */
public class ActionUploader {

    public static void upload() {
        String uid = UserManager.getInstance().getUid();
        // The key includes the uid so each account keeps its own time; a null uid makes the key
        // end in "null".
        PreferenceManager.getInstance().putLong("ACTION_UPLOAD_TIME_" + uid, System.currentTimeMillis());
        Logger.log("ActionUploader", "action 1, uid " + uid);
    }
}
