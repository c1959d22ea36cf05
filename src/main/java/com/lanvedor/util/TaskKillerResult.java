/*
 * Scans the package manager for installed apps, other than this one and the system's own, that
 * request the permission to kill background processes. Each match becomes a label-and-package
 * entry in a set that keeps the order in which the package manager lists the packages. The
 * constructor turns an empty set into null, so callers test pairs for null rather than for
 * emptiness.
 */
package com.lanvedor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The installed apps that can kill other apps' processes, which would stop the chat connection. */
public class TaskKillerResult {
    static final String KILL_PERMISSION = "android.permission.KILL_BACKGROUND_PROCESSES";

    /** The task killers found, or null when there is none. */
    public final Set pairs;

    public TaskKillerResult(Set pairs) {
        this.pairs = pairs == null || pairs.isEmpty() ? null : pairs;
    }

    /** Looks through the apps the user installed for those that ask to kill background processes. */
    public static TaskKillerResult scan(Context context) {
        PackageManager pm = context.getPackageManager();
        Set<TaskKillerEntry> found = new LinkedHashSet<TaskKillerEntry>();
        // GET_PERMISSIONS is what fills requestedPermissions; without it the loop would find
        // nothing.
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo p : packages) {
            // Preinstalled system apps and this app are never counted, so only apps the user added
            // can show up.
            if (p.requestedPermissions == null || p.applicationInfo == null
                    || (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || p.packageName.equals(context.getPackageName())) {
                continue;
            }
            for (String permission : p.requestedPermissions) {
                if (KILL_PERMISSION.equals(permission)) {
                    found.add(new TaskKillerEntry(String.valueOf(pm.getApplicationLabel(p.applicationInfo)), p.packageName));
                    // One match is enough, so the rest of that app's permissions are not read.
                    break;
                }
            }
        }
        return new TaskKillerResult(found);
    }
}
