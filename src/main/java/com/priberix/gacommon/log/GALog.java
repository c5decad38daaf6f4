/*
 * Sends log lines to a shared list of Tree sinks. Instance methods tag lines with the owning
 * class's simple name, and the static calls use the fixed tag GALog. Forest.log passes each line
 * to every planted tree whose isLoggable accepts the priority. The list is guarded by its own
 * monitor, and logging iterates over a copy from forest(), so planting a tree while lines are
 * being logged does not disturb the loop.
 */
package com.priberix.gacommon.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Logger of the maker's SDK: instances tag their lines with a class name; the static calls go to
 * every planted {@link Tree} (nothing is printed before a tree is planted).
 */
public class GALog {
    /**
     * Shared by every logger, and only touched while holding its monitor.
     */
    private static final List<Tree> trees = new ArrayList<>();
    private final String tag;

    public GALog(Class<?> clazz) {
        tag = clazz.getSimpleName();
    }

    public void debug(String msg) {
        Forest.log(Log.DEBUG, tag, msg);
    }

    public void error(String msg) {
        Forest.log(Log.ERROR, tag, msg);
    }

    public static void d(String msg) {
        Forest.d(msg);
    }

    public static void e(String msg) {
        Forest.e(msg);
    }

    /** Plants a tree once per class: a later tree of the same class replaces the earlier. */
    public static void plant(Tree tree) {
        synchronized (trees) {
            for (int i = 0; i < trees.size(); i++) {
                // Matches on the exact runtime class, so a subclass counts as a different tree and
                // both stay planted.
                if (trees.get(i).getClass() == tree.getClass()) {
                    trees.set(i, tree);
                    return;
                }
            }
            trees.add(tree);
        }
    }

    public static List<Tree> forest() {
        synchronized (trees) {
            return new ArrayList<>(trees);
        }
    }

    /** The static entry that hands each line to all planted trees. */
    public static class Forest {
        public static void d(String msg) {
            log(Log.DEBUG, "GALog", msg);
        }

        public static void e(String msg) {
            log(Log.ERROR, "GALog", msg);
        }

        static void log(int priority, String tag, String msg) {
            for (Tree tree : forest()) {
                if (tree.isLoggable(priority)) {
                    // A null message is passed on as the text "null", so trees never receive null.
                    tree.log(priority, tag, msg == null ? "null" : msg);
                }
            }
        }
    }

    /** Where log lines go. */
    public abstract static class Tree {
        protected boolean isLoggable(int priority) {
            return true;
        }

        protected abstract void log(int priority, String tag, String message);
    }
}
