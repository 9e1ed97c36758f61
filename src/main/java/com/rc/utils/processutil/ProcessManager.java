/*
 * Scans /proc for numeric process directories and takes each process name from cmdline. It keeps
 * names shaped like package names. Of those, it lists only processes whose cgroup file lacks the
 * background group, all marked as foreground.
 */
package com.rc.utils.processutil;

import android.content.Context;

import com.rc.utils.FileUtils;
import com.rc.utils.processutil.models.AndroidAppProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists app processes from /proc (vendored AndroidProcesses).
 */
public class ProcessManager {

    /** Processes named like a package whose cgroup is not the background one. */
    public static List<AndroidAppProcess> getRunningForegroundApps(Context context) {
        List<AndroidAppProcess> list = new ArrayList<>();
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) return list;
        for (File dir : dirs) {
            if (!dir.getName().matches("\\d+")) continue;
            String name = FileUtils.readFile(dir + "/cmdline").split("\0", 2)[0].trim();
            // Needs word parts joined by at least one dot, with an optional colon suffix.
            // "com.example.app:push" matches, while "zygote" and "/system/bin/sh" do not.
            if (!name.matches("[\\w]+(\\.[\\w]+)+(:.*)?")) continue;
            // An unreadable cgroup file reads as "" and so counts as foreground.
            boolean fg = !FileUtils.readFile(dir + "/cgroup").contains("bg_non_interactive");
            if (fg) list.add(new AndroidAppProcess(Integer.parseInt(dir.getName()), name, true));
        }
        return list;
    }
}
