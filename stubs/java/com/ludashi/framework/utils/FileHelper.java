// Stand-in for the outside helper library com.ludashi.framework.utils, written for this project.
package com.ludashi.framework.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Finds lines starting with a key in a text file. */
public final class FileHelper {
    private FileHelper() {
    }

    public static String findLine(String path, String key) {
        List<String> lines = findLines(path, key);
        return lines.isEmpty() ? null : lines.get(0);
    }

    /** Every line starting with key, in order; never null. */
    public static List<String> findLines(String path, String key) {
        List<String> result = new ArrayList<>();
        if (path == null || key == null) {
            return result;
        }
        String text = FileUtil.readString(new File(path));
        if (text == null) {
            return result;
        }
        for (String line : text.split("\\r?\\n")) {
            if (line.startsWith(key)) {
                result.add(line);
            }
        }
        return result;
    }
}
