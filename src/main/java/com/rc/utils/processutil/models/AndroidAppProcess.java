package com.rc.utils.processutil.models;

/**
 * An app process read from /proc (vendored AndroidProcesses): its name and whether it is in the
 * foreground (not in the background cgroup).
 */
public class AndroidAppProcess {
    public final String name;
    public final int pid;
    public final boolean foreground;

    public AndroidAppProcess(int pid, String name, boolean foreground) {
        this.pid = pid;
        this.name = name;
        this.foreground = foreground;
    }

    /** The process name without its ":suffix". */
    public String getPackageName() {
        return name.split(":")[0];
    }
}
