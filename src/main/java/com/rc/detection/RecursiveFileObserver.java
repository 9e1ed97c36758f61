/*
 * Watches the root through this object and puts one more FileObserver, with the same mask, on each
 * non-hidden subdirectory down to the given depth. Events from every observer go through check,
 * which raises a shared counter when the lowercased path looks like a screenshot image. getState
 * reads the counter and retState clears it.
 */
package com.rc.detection;

import android.content.Context;
import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches a directory tree down to a given depth and counts screenshot images written in it
 * (files named like "screenshot" with an image extension).
 */
public class RecursiveFileObserver extends FileObserver {
    private final String path;
    private final int mask;
    private final int depth;
    private final List<FileObserver> observers = new ArrayList<>();
    private volatile int state;

    public RecursiveFileObserver(String path, int mask, int depth, Context context) {
        super(path, mask);
        this.path = path;
        this.mask = mask;
        this.depth = depth;
    }

    @Override
    public void startWatching() {
        super.startWatching();
        watch(new File(path), 1);
    }

    private void watch(File dir, int level) {
        // Only levels below depth are listed. With depth 3, the root's children and grandchildren
        // are watched; depth 1 watches the root alone. Directories created after startWatching are
        // not picked up.
        File[] children = level < depth ? dir.listFiles() : null;
        if (children == null) return;
        for (final File child : children) {
            // A hidden directory is skipped together with its whole subtree.
            if (!child.isDirectory() || child.getName().startsWith(".")) continue;
            FileObserver o = new FileObserver(child.getPath(), mask) {
                @Override
                public void onEvent(int event, String name) {
                    check(child.getPath(), name);
                }
            };
            o.startWatching();
            observers.add(o);
            watch(child, level + 1);
        }
    }

    @Override
    public void stopWatching() {
        super.stopWatching();
        for (FileObserver o : observers) o.stopWatching();
        observers.clear();
    }

    @Override
    public void onEvent(int event, String name) {
        check(path, name);
    }

    private void check(String dir, String name) {
        if (name == null) return;
        String p = (dir + "/" + name).toLowerCase();
        // The match can come from a folder name too, so "/Pictures/Screenshots/IMG_1.PNG" counts.
        // Each matching event adds one, so a file reported by several events in the mask is
        // counted more than once.
        if ((p.contains("screenshot") || p.contains("screencap")) && p.matches(".*\\.(png|jpe?g|webp)$")) state++;
    }

    public int getState() {
        return state;
    }

    public void retState() {
        state = 0;
    }
}
