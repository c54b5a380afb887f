/*
 * Copies one bundled asset into a file on disk. AssetsCopy opens the asset by name and a
 * FileOutputStream at dirPath joined to fileName. copyAndClose then streams the bytes in 1024-byte
 * chunks and closes both streams. Any IOException, such as a missing asset or a target directory
 * that does not exist, is printed and turned into a false result.
 */
package com.zenvidex.mame4droid.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class F {

    /**
     * 将assets的需要的文件拷贝出来
     * @param context 需要上下文对象Context
     * @param dirPath 目标文件夹路径 例如：mypath/test/
     * @param fileName 将assets下的文件导出 例如：test.txt
     * @return 是否拷贝成功
     */
    public static boolean AssetsCopy(Context context,String dirPath, String fileName) {
        AssetManager assetManager=context.getAssets();
        // Example: dirPath "mypath/test" and fileName "test.txt" give "mypath/test/test.txt"; a
        // dirPath that already ends in a separator yields a doubled separator.
        String targetfile=dirPath +File.separator+ fileName;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(fileName);
            // FileOutputStream opens without append, so an existing target file is overwritten.
            out = new FileOutputStream(targetfile);
            copyAndClose(in, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Both streams are closed even when the copy stops midway.
            closeQuietly(in);
            closeQuietly(out);
            return false;
        }
        return true;
    }

    /**
     * Close failures are printed and swallowed, so a failure on one stream never stops the other
     * from being closed.
     */
    private static void closeQuietly(OutputStream out) {
        try {
            if (out!=null) {
                out.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private static void closeQuietly(InputStream in) {
        try {
            if (in!=null) {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 将输入流的数据 拷贝到 输出流当中去
    private static void copyAndClose(InputStream in, OutputStream out) throws IOException {
        // The streams are closed here only after copy returns normally; if copy throws, the
        // exception passes up to AssetsCopy's catch, which closes them.
        copy(in, out);
        closeQuietly(in);
        closeQuietly(out);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {

        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 only at end of stream, and each write uses the count actually read, so a
        // final partial chunk of, say, 300 bytes is written without the stale bytes behind it.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }

    }
}
