/*
 * File helpers for copying an asset into a directory once, creating directories, checking
 * existence and renaming. AssetsCopy opens the asset and the target stream, and copyAndClose sends
 * the bytes across in 1 KB chunks and then closes both. On error the streams are closed again,
 * which closeQuietly tolerates by ignoring null and printing close failures.
 */
package com.garteza.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class F {

    /**
     * Copies only when path/filename is absent; an existing file is kept as is and reported as
     * success. An IOException gives false and leaves no file behind.
     */
    public static boolean AssetsCopy(Context context, String path, String filename) {
        // Built by plain concatenation; for example ("/data/x", "a.db") gives "/data/x/a.db". The
        // directory must already exist (mkdirUnlessExist can create it), or FileOutputStream
        // throws and the method returns false.
        String target = path + File.separator + filename;
        if (new File(target).exists())
            return true;

        InputStream input = null;
        OutputStream output = null;
        try {
            // The asset name also becomes the file name under path.
            input = context.getAssets().open(filename);
            output = new FileOutputStream(target);
            copyAndClose(input, output);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // The streams are closed and a partial file removed, so a later call copies again.
            closeQuietly(input);
            closeQuietly(output);
            new File(target).delete();
            return false;
        }
    }

    private static void closeQuietly(final OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeQuietly(final InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The streams are closed only after a complete copy. If copy throws, they stay open for the
     * caller to close.
     */
    private static void copyAndClose(final InputStream is, final OutputStream os) throws IOException {
        copy(is, os);
        closeQuietly(is);
        closeQuietly(os);
    }

    private static void copy(final InputStream is, final OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream. Each pass writes only the bytes actually read, so a
        // last chunk of 300 bytes writes 300, not 1024.
        while (-1 != (length = is.read(buffer))) {
            os.write(buffer, 0, length);
        }
    }

    public static void mkdirUnlessExist(String path) {
        final File file = new File(path);
        // mkdirs also creates missing parents; its result is ignored, so a failure is silent.
        if (!file.exists())
            file.mkdirs();
    }

    public static boolean CheckExist(String path) {
        final File file = new File(path);
        return file.exists();
    }
    public static boolean CheckExist(String path, String name) {
        final File file = new File(path, name);
        return file.exists();
    }

    /**
     * Returns the destination File on success. A null or empty path, or a failed renameTo, gives
     * null.
     */
    public static File Rename(String fromPath, String toPath) {
        if (TextUtils.isEmpty(fromPath))
            return null;
        if (TextUtils.isEmpty(toPath))
            return null;

        File from = new File(fromPath);
        File to = new File(toPath);

        if (from.renameTo(to))
            return to;
        return null;
    }
}
