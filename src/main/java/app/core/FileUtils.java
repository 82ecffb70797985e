/*
 * Static file helpers: per-app external folders for logs, images, downloads and zips, the public
 * Pictures/cyy928/boss tree, image downscaling before upload, copying, deleting and gallery
 * publishing. compressImage takes its decode factor from calculateSampleSize and replaces its
 * output through writeBytesToFile. deleteExpiredLogs parses the date-named folders that LogCleaner
 * creates under getLogDir and removes the old ones.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.util2.LogUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class FileUtils {

    /**
     * Relative path cyy928/boss, shared by getBossPath and by the MediaStore RELATIVE_PATH in
     * saveImageToGallery; getPicturesDir builds the same segments by hand.
     */
    public static final String BASE_DIR = "cyy928" + File.separator + "boss";

    /**
     * 删除30天前的日志目录
     */
    public static void deleteExpiredLogs(Context context) {
        File dir = new File(context.getExternalFilesDir("logs").getAbsolutePath());
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // The cutoff is now minus 30 days and keeps the current time of day. A folder name parses
        // to midnight, so a folder dated exactly 30 days back is already before the cutoff and is
        // deleted, while one dated 29 days back is kept.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -30);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        for (File file : files) {
            try {
                // Loose .log files at this level are left alone, so only date-named folders are
                // candidates; names that fail to parse are printed and skipped.
                if (file.getName().contains(".log")) {
                    continue;
                }
                if (format.parse(file.getName()).getTime() < calendar.getTimeInMillis()) {
                    FileUtils.deleteRecursively(file);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static int[] compressImageInPlace(String targetFilePath) throws Exception {
        return compressImage(targetFilePath, targetFilePath);
    }

    /**
     * Reads targetFilePath and writes oriFilePath. The decode is subsampled by calculateSampleSize
     * and re-encoded as JPEG at quality 60. The returned array holds the decoded width and then
     * the height, which is the size after subsampling: a 4000x3000 photo gets sample size 2 and
     * returns {2000, 1500}.
     */
    public static int[] compressImage(String targetFilePath, String oriFilePath) throws Exception {
        int[] sizeArray = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize(targetFilePath);
        LogUtils2.info("compressImage", "图片SampleSize：" + options.inSampleSize);
        Bitmap bitmap = BitmapFactory.decodeFile(targetFilePath, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
        sizeArray[0] = bitmap.getWidth();
        sizeArray[1] = bitmap.getHeight();
        bitmap.recycle();
        writeBytesToFile(baos.toByteArray(), oriFilePath);
        baos.close();
        return sizeArray;
    }

    public static int calculateSampleSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated; outWidth and outHeight
        // carry the file's size.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;

        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;

        if (width % 2 == 1) {
            width += 1;
        }
        if (height % 2 == 1) {
            height += 1;
        }


        int compressPixel = 1280;

        int thumbnailMax = Math.max(width, height);
        int thumbnailMin = Math.min(width, height);
        // scale is the short side over the long side; the branches split shapes wider than 9:16,
        // shapes between 1:2 and 9:16, and narrower ones.
        float scale = ((float) thumbnailMin / (float) thumbnailMax);

        int longSide = compressPixel;//长边

        // Wider than 9:16, e.g. 4000x3000 at 0.75: a long side under 1664 keeps full size, under
        // 4990 it is halved (4000 gives 2), between 4990 and 10240 it is quartered, and beyond
        // that it is divided by 1280.
        if (scale <= 1 && scale > 0.5625) {

            if (thumbnailMax < 1664) {
                return 1;
            } else if (thumbnailMax < 4990) {
                return 2;
            } else if (thumbnailMax > 4990 && thumbnailMax < 10240) {
                return 4;
            } else {
                int size = thumbnailMax / longSide;
                return size == 0 ? 1 : size;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            int size = thumbnailMax / longSide;
            return size == 0 ? 1 : size;
        } else {
            // The long side over (1280 / scale) equals the short side over 1280, rounded up:
            // 9000x3000 gives ceil(2.34) = 3.
            return (int) Math.ceil(thumbnailMax / (longSide / (double) scale));
        }

    }


    /**
     * Returns false when the source is missing, when the empty destination cannot be created, or
     * when the delegated copy throws; it returns true only after app.util2.FileUtils.copyFile
     * returns normally.
     */
    public static boolean copyFile(String src, String dst) {
        boolean success = false;
        File file = new File(src);
        if (!file.exists()) {
            return success;
        }

        File dstFile = new File(dst);
        if (!dstFile.exists()) {
            try {
                dstFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return success;
            }
        }
        if (dstFile.exists()) {
            try {
                app.util2.FileUtils.copyFile(src, dst);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return success;
            }
        }
        return success;
    }

    public static String createImageName(Context context) {
        // A millisecond timestamp of 17 digits before .jpg, so names sort by capture time; the
        // first eight characters, which uploadImage takes for its key folder, are the yyyyMMdd
        // part.
        String imageName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        return imageName + ".jpg";
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete removes a
     * directory only when it is empty.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        file.delete();
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String getCacheDirPath(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    public static String getDownloadDir(Context context) {
        File dir = new File(context.getExternalFilesDir("download").getAbsolutePath());
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    public static String getImageDir(Context context) {
        return context.getExternalFilesDir("images").getAbsolutePath();
    }

    public static String getImagePath(Context context, String fileName) {
        return getImageDir(context) + File.separator + fileName;
    }

    /**
     * mkdir creates only one level, so cyy928, boss and the sub-folder are each made in turn under
     * the public Pictures folder.
     */
    public static String getPicturesDir(String dirName) {
        String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsoluteFile() + File.separator + "cyy928";
        File dir = new File(picturesPath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        dir = new File(picturesPath + File.separator + "boss");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File subDir = new File(picturesPath + File.separator + "boss" + File.separator + dirName);
        if (!subDir.exists()) {
            subDir.mkdir();
        }
        return subDir.getAbsolutePath();
    }

    public static String getLogDir(Context context) {
        File dir = new File(context.getExternalFilesDir("logs").getAbsolutePath());
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    public static String getOrderPicturesDir() {
        return getPicturesDir("orders");
    }

    public static String getBossPath(String dirName) {
        return BASE_DIR + File.separator + dirName;
    }

    public static String getZipDir(Context context) {
        File dir = new File(context.getExternalFilesDir("zip").getAbsolutePath());
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
        }
        LogUtils2.info("zip file dir", dir.getAbsolutePath());
        return dir.getAbsolutePath();
    }

    public static Uri getFileUri(Context context, File file, String authority) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, authority, file);
        } else {
            fileUri = Uri.parse("file://" + file.getAbsolutePath());
        }
        return fileUri;
    }

    /**
     * Missing parent folders are created, and an exception is thrown if that fails. An existing
     * file is deleted and recreated, so the write replaces the old content and never appends.
     */
    public static void writeBytesToFile(byte[] bytes, String path) throws Exception {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            boolean created = file.getParentFile().mkdirs();
            if (!created) {
                throw new Exception("创建目标文件所在目录失败:" + path);
            }
        }
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(bytes);
        fos.flush();
        fos.close();
    }

    /**
     * Returns false only for a null context, a null file or a missing file; otherwise it returns
     * true after either branch.
     */
    public static boolean saveImageToGallery(Context context, File srcFile, String imageName) {
        if (context == null || srcFile == null || !srcFile.exists()) {
            return false;
        }
        // From Android Q the image is inserted through MediaStore under
        // Pictures/cyy928/boss/orders with IS_PENDING 1, so other apps do not see it half-written;
        // clearing the flag after the copy publishes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
            contentValues.put(MediaStore.Images.Media.DESCRIPTION, imageName);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + File.separator + FileUtils.getBossPath("orders"));
            ContentResolver resolver = context.getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Images.Media.getContentUri("external"), contentValues);
            app.util2.FileUtils.copyFileToUri(context, insertUri.toString(), srcFile);
            //update finish
            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(insertUri, contentValues, null, null);
        } else {
            // Older versions copy into the public folder directly and ask the media scanner to
            // index the new file so it appears in the gallery.
            String targetFilePath = getOrderPicturesDir()
                    + File.separator + imageName;
            app.util2.FileUtils.copyFile(srcFile.getAbsolutePath(), targetFilePath);
            MediaScannerConnection.scanFile(context, new String[]{targetFilePath}, null, null);
        }
        return true;
    }


}
