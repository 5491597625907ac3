/*
 * Stand-in for AppBrain's app check (stubs/: no registry serves AppBrain).
 */
package cmn;

import android.content.Context;
import android.content.pm.PackageManager;

public final class g {
    private g() {
    }

    /** True when the app of that package is installed. */
    public static boolean a(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
