/*
 * Writes a file or a whole directory tree into a zip archive. zipWithComment opens the output file
 * and calls addToZip with an empty path. addToZip builds each entry name from the path so far, a
 * separator and the file name, recurses into directories, and adds an entry ending in "/" for an
 * empty directory. It copies file bytes in 1024-byte chunks, and a non-blank comment is set on
 * every entry.
 */
package app.util2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {


    /**
     * Returns true or throws; a false from a nested call stops the loop and is passed up. Example:
     * with path "" and a directory "logs" holding "a.txt", the entry is named "logs/a.txt" when
     * the separator is "/".
     */
    public static boolean addToZip(File file, String path, ZipOutputStream zos, String comment) throws IOException {
        // a null or all-whitespace path gets no separator
        boolean blankPath = true;
        if (path != null) {
            for (int i = 0; i < path.length(); i++) {
                if (!Character.isWhitespace(path.charAt(i))) {
                    blankPath = false;
                    break;
                }
            }
        }
        String relativePath = path + (blankPath ? "" : File.separator) + file.getName();
        if (file.isDirectory()) {
            File[] files;
            // listFiles gives null when the directory cannot be listed; that case and an empty
            // directory both get one directory entry.
            if ((files = file.listFiles()) != null && files.length > 0) {
                for (File fileEntry : files) {
                    if (!addToZip(fileEntry, relativePath, zos, comment)) {
                        return false;
                    }
                }
            } else {
                ZipEntry entry = new ZipEntry(relativePath + "/");
                if (!StringUtils.isEmpty(comment)) {
                    entry.setComment(comment);
                }
                zos.putNextEntry(entry);
                zos.closeEntry();
            }
        } else {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                ZipEntry entry = new ZipEntry(relativePath);
                if (!StringUtils.isEmpty(comment)) {
                    entry.setComment(comment);
                }
                zos.putNextEntry(entry);
                int len;
                byte[] read = new byte[1024];
                // Copies up to 1024 bytes per read until the end of the stream.
                while ((len = bis.read(read, 0, 1024)) != -1) {
                    zos.write(read, 0, len);
                }
                zos.closeEntry();
            } finally {
                // The input is closed even when reading or writing fails; the exception still
                // reaches the caller.
                IoUtils.closeQuietly(bis);
            }
        }
        return true;
    }

    /**
     * zip压缩
     *
     * @param src  需要压缩的文件
     * @param dest 压缩后的文件全路径 eg:folder/folder.zip
     * @return 如果压缩成功返回true，参数为null时返回false
     * @throws IOException 读写文件出错时
     */
    public static boolean zip(File src, File dest) throws IOException {
        return zipWithComment(src, dest, null);
    }

    /**
     * zipWithComment压缩
     *
     * @param src     需要压缩的文件
     * @param dest    压缩后的文件全路径 eg:folder/folder.zip
     * @param comment 压缩文件的注释，可为null
     * @return 如果压缩成功返回true，参数为null时返回false
     * @throws IOException 读写文件出错时
     */
    public static boolean zipWithComment(File src, File dest, String comment) throws IOException {
        if (src == null || dest == null) {
            return false;
        }
        boolean flag;
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(dest));
            // The top call uses an empty path, so the source's own name is the first part of every
            // entry name.
            flag = addToZip(src, "", zos, comment);
            // Closing writes out the end of the zip archive; if anything throws before this, the
            // finally block still closes the stream.
            zos.close();
        } finally {
            if (zos != null) {
                IoUtils.closeQuietly(zos);
            }
        }
        return flag;
    }

}
