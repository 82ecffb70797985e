/*
 * Copies files and content URIs, and creates files and folders. copyFile copies one path to
 * another with FileChannel.transferTo. copyUriToFile and copyFileToUri open the URI through the
 * ContentResolver and pass both streams to copyStream. createFile deletes an existing file and
 * relies on createDirectory for its parent. Most methods report failure as false and catch the
 * exceptions their I/O throws.
 */
package app.util2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {
    public static boolean copyFile(@NonNull String oldPath, @NonNull String newPath) {
        // Paths that differ only in letter case count as the same file and the copy is refused.
        // Opening the target for writing would otherwise truncate the source before it is read.
        if (oldPath.equalsIgnoreCase(newPath)) {
            return false;
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inputStream = new FileInputStream(new File(oldPath));
            inChannel = inputStream.getChannel();
            outputStream = new FileOutputStream(new File(newPath));
            outChannel = outputStream.getChannel();
            // Transfers the whole source size in one call, starting at position 0.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (Throwable t) {
            // Any failure, including a missing source, returns false after finally closes whatever
            // was opened.
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable t) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                }
            }
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (Throwable t) {
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (Throwable t) {
                }
            }
        }

        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean copyUriToFile(Context context, String uri, File file) {
        // The target must already exist, so callers create it first, for example with createFile.
        if (context == null || TextUtils.isEmpty(uri) || file == null || !file.exists()) {
            return false;
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(Uri.parse(uri), "r");
            FileInputStream fileInputStream =
                    new FileInputStream(parcelFileDescriptor.getFileDescriptor());
            FileOutputStream outputStream = new FileOutputStream(file);

            boolean copied = copyStream(fileInputStream, outputStream);

            fileInputStream.close();
            outputStream.close();

            return copied;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        } finally {
            IoUtils.closeQuietly(parcelFileDescriptor);
        }
        return false;



    }

    public static boolean copyFileToUri(Context context, String uri, File file) {
        // Same checks as copyUriToFile, but here the existing file is the source.
        if (context == null || TextUtils.isEmpty(uri) || file == null || !file.exists()) {
            return false;
        }
        boolean result = false;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(Uri.parse(uri), "w");
            FileOutputStream fileOutputStream =
                    new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            FileInputStream inputStream = new FileInputStream(file);
            result = copyStream(inputStream, fileOutputStream);
            inputStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        } finally {
            IoUtils.closeQuietly(parcelFileDescriptor);
        }
        return result;
    }

    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        // An existing regular file is deleted so that createNewFile starts from an empty file. A
        // directory at that path is left alone, and createNewFile then returns false.
        if (file.exists() && file.isFile()) {
            if (!file.delete()) {
                return false;
            }
        }
        File parentFile = file.getParentFile();
        // A bare name such as "a.txt" has a null parent, which createDirectory rejects, so such a
        // file is never created.
        if (!createDirectory(parentFile)) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean createDirectory(File file) {
        if (file == null) {
            return false;
        }
        // An existing path succeeds only if it is a directory. mkdirs also creates any missing
        // parents.
        if (file.exists()) {
            return file.isDirectory();
        }
        return file.mkdirs();
    }

    /**
     * Copies to end of stream through 8 KiB buffered wrappers in 1 KiB chunks. Both given streams
     * are closed through the wrappers on return, whether or not the copy succeeded. An IOException
     * gives false.
     */
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(inputStream, 8 * 1024);
            out = new BufferedOutputStream(outputStream, 8 * 1024);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Flushes before the finally block so that an IOException on the last buffered bytes
            // returns false; a failure inside the later close is ignored.
            out.flush();
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
        return true;
    }


}
