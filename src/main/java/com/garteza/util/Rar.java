/*
 * Extracts a RAR archive with junrar into a directory. The public method normalises the target
 * path, then the private overload walks the entry headers in order, creating directories or
 * streaming file contents. Before writing any entry, it checks that the entry's resolved path
 * stays under the target.
 */
package com.garteza.util;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Rar {
    public static void unrar(String sRarFileName, String sFilePath) throws RarException,
    IOException, Exception {
        File file = new File(sRarFileName);
        // A null or empty target defaults to the archive's own directory. The target then gets a
        // trailing separator so entry names can be appended directly.
        if (sFilePath == null || "".equals(sFilePath)) {
            File pFile = file.getAbsoluteFile().getParentFile();
            sFilePath = pFile.getPath();
        }
        char lastChar = sFilePath.charAt(sFilePath.length() - 1);
        if (lastChar != '/' && lastChar != '\\') {
            sFilePath += File.separator;
        }
        L.d("unrar file to :" + sFilePath);
        unrar(file, sFilePath);
    }

    private static void unrar(File file, String sFilePath) throws RarException,
    IOException, Exception {
        FileOutputStream fos = null;
        Archive archive = null;
        try {
            archive = new Archive(file);
        } catch (Exception e) {
            throw e;
        }
        FileHeader fh = null;
        try {
            fh = archive.nextFileHeader();
            while (fh != null) {
                String entrypath = fh.isUnicode() ? fh.getFileNameW() : fh
                                                  .getFileNameString();
                // Backslashes become forward slashes so entries named with backslash separators
                // map to subdirectories.
                entrypath = entrypath.trim().replaceAll("\\\\", "/");
                File outFile = new File(sFilePath + entrypath);
                // An entry that resolves outside the target, such as "../x", stops extraction with
                // IOException. Entries already written are kept.
                if (!isInside(sFilePath, outFile)) {
                    throw new IOException("Entry is outside of the target dir: " + entrypath);
                }
                L.d("unrar entry file :" + outFile.getPath());
                if (fh.isDirectory()) {
                    outFile.mkdirs();
                } else {
                    File parent = outFile.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // The stream is closed and nulled after each entry, so the finally block only
                    // closes one left open by an exception.
                    fos = new FileOutputStream(outFile);
                    archive.extractFile(fh, fos);
                    fos.close();
                    fos = null;
                }
                fh = archive.nextFileHeader();
            }

            archive.close();

        } catch (Exception e) {
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (archive != null) {
                try {
                    archive.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The separator added
     * to the prefix keeps a base "/out" from accepting "/outer/a", and a target equal to the base
     * is accepted.
     */
    private static boolean isInside(String basePath, File outFile) throws IOException {
        String base = new File(basePath).getCanonicalPath();
        String target = outFile.getCanonicalPath();
        if (target.equals(base)) {
            return true;
        }
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }


}
