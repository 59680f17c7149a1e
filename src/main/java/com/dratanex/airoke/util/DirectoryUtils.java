package com.dratanex.airoke.util;

import java.io.File;

public class DirectoryUtils {

    /**
     * Deletes what the directory holds and keeps the directory itself.
     */
    public static void clearDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteDirectory(child);
        }
    }

    /**
     * Deletes the file or the directory with all it holds.
     */
    public static void deleteDirectory(File directory) {
        clearDirectory(directory);
        directory.delete();
    }
}
