/*
 * Permission name constants for this app's custom push permissions, nested as Manifest.permission
 * so callers reference them the way they reference the platform's permission constants.
 */
package push.notification.huawei;

public final class Manifest {

    public static final class permission {
        public static final String PROCESS_PUSH_MSG = "push.notification.huawei.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "push.notification.huawei.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "push.notification.huawei.permission.PUSH_WRITE_PROVIDER";
    }
}
