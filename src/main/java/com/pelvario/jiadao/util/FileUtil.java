package com.pelvario.jiadao.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes files into the app's cache: pictures under "pictures/", text files under their name.
 * The cache is found through java.io.tmpdir, which Android points at the app's cache directory
 * when the process starts, so no Context is needed.
 */
public class FileUtil {

    private static File cacheDir() {
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * Compresses the bitmap as a JPEG into the cache's pictures directory under the given name and
     * returns the file's absolute path.
     */
    public static String createJpgFile(Bitmap bitmap, String name) {
        File file = new File(new File(cacheDir(), "pictures"), name);
        // The mkdirs result is ignored. If the directory can't be made, opening the stream throws
        // and the catch below handles it.
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            // Quality is on a 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when the write above failed.
        return file.getAbsolutePath();
    }

    /**
     * Writes the text as UTF-8 into the cache under the given name (sub-directories allowed).
     */
    public static void createFile(String content, String name) {
        // The file always has a parent, at least the cache directory, so getParentFile is not
        // null.
        File file = new File(cacheDir(), name);
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            // UTF-8 is named explicitly so the bytes don't depend on the platform's default
            // charset.
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
