package app.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.exifinterface.media.ExifInterface;
import com.dradavel.ciara.model.PhotoParam;

import app.map.overlay.GeoUtils;
import app.util2.CoordinateUtils;
import app.util2.LogUtils2;
import app.util2.ScreenUtils;

import lombok.SneakyThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PhotoProcessor {

    public static int calculateTextSize(int width, int height) {
        LogUtils2.debug("ImageProcessManager", "当前摄像头选好的照片分辨率：" + (float) width + "," + (float) height);
        // Scales a base size of 18 by the smaller of width/480 and height/800, never below 1. For
        // example, 720x1280 gives min(1.5, 1.6) = 1.5, which yields 27. Results from 31 to 33
        // become 30, and anything above 33 becomes 33; 1080x1920 gives 2.25, 40.5 rounds to 41,
        // and the result is 33.
        float base=Math.min((float) width/480,(float) height/800);
        if (base<=1) base=1;
        int size = Math.round(18 * base);
        LogUtils2.debug("ImageProcessManager", "size:" + size + ",ratio:" + base);
        if (size > 33) size = 33;
        else if (size > 30) size = 30;
        return size;
    }

    /**
     * 读取照片参数
     */
    @SneakyThrows
    public static PhotoParam readPhotoParam(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        ExifInterface ei = null;
        // Content URIs are read through the ContentResolver stream, and a missing one only logs
        // and leaves ei null, which returns null. Other IOExceptions from either branch propagate
        // unchecked through @SneakyThrows.
        if (filePath.startsWith("content://")) {
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(Uri.parse(filePath));
                ei = new ExifInterface(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ei = new ExifInterface(filePath);
        }
        if (ei == null) return null;
        if ("todayCam".equals(ei.getAttribute("Artist"))) return null;
        if (!TextUtils.isEmpty(ei.getAttribute("Copyright"))) return null;
        PhotoParam param = new PhotoParam();
        double lat = 0, lng = 0;
        // getLatLong is tried first; if it gives nothing, the raw GPSLatitude and GPSLongitude
        // strings are parsed by GeoUtils. A value of exactly 0 on either axis counts as missing.
        double[] latlng =ei.getLatLong();
        if (null != latlng) {
            lat = latlng[0];
            lng = latlng[1];
        } else {
            String latStr = ei.getAttribute("GPSLatitude");
            String lngStr = ei.getAttribute("GPSLongitude");
            if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lngStr)) {
                lat = GeoUtils.parseCoordinate(latStr);
                lng = GeoUtils.parseCoordinate(lngStr);
            }
        }
        if (lat != 0 && lng != 0) {
            boolean isFromApple = false;
            String make = ei.getAttribute("Make");
            if (!TextUtils.isEmpty(make) && make.toUpperCase().contains("APPLE")) {
                isFromApple = true;
            }
            double[] latLngWGS84;
            if (isFromApple) {
                latLngWGS84 = GeoUtils.transformLatLng(lat, lng);
            } else {
                latLngWGS84 = GeoUtils.transformLatLng(lat, lng);
            }
            // The transformed pair is formatted by GeoUtils before it is stored in the param.
            param.latitude = GeoUtils.formatCoordinate(latLngWGS84[0]);
            param.longitude = GeoUtils.formatCoordinate(latLngWGS84[1]);
        }
        String gpsdate = ei.getAttribute("GPSDateStamp");
        String gpstime = ei.getAttribute("GPSTimeStamp");
        // GPS time is kept only when both stamps exist, joined with one space, which writeExifInfo
        // later splits on.
        if (!TextUtils.isEmpty(gpsdate) && !TextUtils.isEmpty(gpstime)) {
            param.setGpsTime(gpsdate + " " + gpstime);
        }
        String datetime = ei.getAttribute("DateTime");
        if (!TextUtils.isEmpty(datetime)) param.setTime(datetime);

        // A result needs a nonzero latitude and longitude plus a DateTime value; otherwise null is
        // returned even if a GPS time was found.
        return param.latitude != 0 && param.longitude != 0 && !TextUtils.isEmpty(param.getTime()) ? param : null;
    }

    /**
     * 文件是否被打过水印
     *
     * @return false 文件被打过水印
     */
    @SneakyThrows
    public static boolean isWatermarkable(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) return false;
        ExifInterface ei = null;
        if (filePath.startsWith("content://")) {
            InputStream is = null;
            try {
                is = context.getContentResolver().openInputStream(Uri.parse(filePath));
                ei = new ExifInterface(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ei = new ExifInterface(filePath);
        }
        if (ei == null) return true;
        if (!TextUtils.isEmpty(ei.getAttribute("Copyright"))) return false;
        return true;
    }

    /**
     * 压缩照片
     *
     * @param isWatermark 是否打水印
     * @return 返回图片的长宽
     */
    public static int[] compressPhoto(final Context context, String photoPath, final PhotoParam param, final boolean isWatermark) throws Exception {
        // Uses the source path as the target, so the original file is overwritten.
        return compressAndSave(context, photoPath, photoPath, param, isWatermark);
    }

    public static int[] compressAndSave(final Context context, String sourcePath, String targetPath, final PhotoParam param, final boolean isWatermark) throws Exception {

        int[] widthAndHeight = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();

        // The sample size is worked out from the file's bounds before the full decode, so large
        // photos are decoded already reduced.
        options.inSampleSize = calculateInSampleSize(sourcePath);
        Bitmap bmp = BitmapFactory.decodeFile(sourcePath, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The byte count of the unrotated decoded bitmap selects the quality below; for example,
        // 2000x1500 at 4 bytes per pixel is 12,000,000, which is above 10240000, so quality 75 is
        // used.
        int byteCount = bmp.getByteCount();
        LogUtils2.info("压缩前大小", byteCount + ",bitmap:" + bmp.getWidth() + "," + bmp.getHeight());

        // Rotation happens before encoding, so the saved JPEG is upright and the returned size is
        // the rotated width and height.
        Bitmap bitmap = rotateBitmap(sourcePath, bmp);
        // 按位图大小选择压缩质量
        if (byteCount > 10240000) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        } else if (byteCount > 1024000) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        } else if (byteCount > 526000) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        } else if (byteCount > 100000) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        }

        // At 100000 bytes or less no branch above writes anything, so the stream is empty and the
        // bitmap is encoded at quality 100 instead.
        if (baos.size() > 0) {
            LogUtils2.info("压缩后大小", baos.size() + "");
        } else {
            LogUtils2.info("压缩", "文件太小无需压缩");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        widthAndHeight[0] = bitmap.getWidth();
        widthAndHeight[1] = bitmap.getHeight();
        // The bitmap is recycled once its size has been read; the watermark path decodes the
        // compressed bytes again instead of reusing it.
        bitmap.recycle();

        // With a watermark, the text is drawn on a fresh decode and re-encoded at quality 100;
        // without one, the compressed bytes are written unchanged.
        if (isWatermark) {
            bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
            Bitmap tempBitmap = drawWatermark(context, bitmap, param);
            ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
            tempBitmap.recycle();
            writeBytesToFile(baos2.toByteArray(), targetPath);
            baos2.close();
        } else {
            writeBytesToFile(baos.toByteArray(), targetPath);
        }
        baos.close();
        if (isWatermark) {
            // Must follow the write, because writeExifInfo opens the finished file by its path.
            writeExifInfo(targetPath, param);
        }
        return widthAndHeight;
    }

    /**
     * 压缩的时候根据图片的宽度选择压缩比
     */
    public static int calculateInSampleSize(String filePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are filled without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(filePath, options);

        int width = options.outWidth;
        int height = options.outHeight;
        // Odd dimensions are rounded up to even before the ratio is computed.
        if (width % 2 == 1) {
            width += 1;
        }
        if (height % 2 == 1) {
            height += 1;
        }
        int max = Math.max(width, height);
        int min = Math.min(width, height);

        // scale is the short side over the long side, so 1 means square and 0.5625 means 9:16. For
        // example, 4000x3000 gives 0.75 with max 4000, which is below 4990, so the result is 2;
        // 6000x4000 gives 4.
        float scale = ((float) min) / max;
        if (scale <= 1 && scale > 0.5625) {
            if (max < 1664) {
                return 1;
            } else if (max < 4990) {
                return 2;
            } else if (max > 4990 && max < 10240) {
                return 4;
            } else {
                // Divides the long side by 1280 with a minimum of 1; for example, 12000x9000 gives
                // 9.
                int super_ = max / 1280;
                return super_ == 0 ? 1 : super_;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // For ratios from 9:16 down to just above 1:2, such as 1080x1920 (scale 0.5625), this
            // gives 1920/1280 = 1.
            int super_ = max / 1280;
            return super_ == 0 ? 1 : super_;
        } else {
            // max / (1280 / scale) works out to min / 1280 rounded up; for example, 1000x3000
            // gives ceil(0.78) = 1.
            return (int) Math.ceil(max / (1280.0 / scale));
        }
    }

    /**
     * 绘制水印信息
     */
    public static Bitmap drawWatermark(Context context, Bitmap bitmap, PhotoParam param) {
        //像素密度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        StringBuilder text = new StringBuilder();
        // The text has four lines separated by CRLF: name, source label with time, address, and
        // longitude with latitude.
        text.append("救援师傅：").append(param.getUserName()).append("\r\n");


        if (!TextUtils.isEmpty(param.getTime())) {
            // The date part has ':' and '/' replaced by '-', so yyyy:MM:dd HH:mm:ss becomes
            // yyyy-MM-dd HH:mm:ss. The param itself is changed and anything after a second space
            // is dropped; writeExifInfo later reads this rewritten time.
            String[] times = param.getTime().split(" ");
            if (times.length > 1) {
                if (times[0].contains(":")) {
                    times[0] = times[0].replace(":", "-");
                }
                if (times[0].contains("/")) {
                    times[0] = times[0].replace("/", "-");
                }
                param.setTime(times[0] + " " + times[1]);
            }
        }
        text.append(getSelectedFromLabel(param) + param.getTime()).append("\r\n");

        String address = param.getAddress();
        if (!TextUtils.isEmpty(address)) {
            // A leading 中国 prefix is removed from the address before it is drawn.
            if (address.startsWith("中国")) {
                address = address.substring(2);
            }
        }

        text.append(address == null ? "" : address).append("\r\n");
        text.append("lng：").append(param.getLongitude()).append("；lat：").append(param.getLatitude());

        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.RGB_565;
        }
        // Drawing happens on a mutable copy, so the input bitmap is not changed; a null config
        // falls back to RGB_565 for the copy.
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        //设置画笔
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        Typeface create = Typeface.createFromAsset(context.getAssets(), "fonts/SimSun.ttf");
        textPaint.setTypeface(create);
        textPaint.setColor(Color.RED);//设置字体颜色
        int textSize = calculateTextSize(bitmap.getWidth(), bitmap.getHeight());
        textPaint.setTextSize(textSize);//设置字体大小
        textPaint.setDither(true);//防抖动
        textPaint.setFilterBitmap(true);//对位图进行滤波处理
        textPaint.setFakeBoldText(false);
        textPaint.setShadowLayer(ScreenUtils.px2dp(context, 1.5f),
                ScreenUtils.px2dp(context, 1.0f), ScreenUtils.px2dp(context, 1.0f), Color.RED);//字体的阴影效果

        //文字换行
        StaticLayout staticLayout;
        // The wrap width is the image width minus one dp (rounded) and 16 pixels; for example,
        // 1080 px at density 3 gives 1080 - 3 - 16 = 1061.
        int maxWidth = width - (int) (1 * density + 0.5f) - 8 * 2;
        // StaticLayout.Builder is used from API 23 (M) on; older versions use the constructor with
        // the same opposite-side alignment, 1.2 spacing multiplier and padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = StaticLayout.Builder.obtain(text.toString(), 0, text.toString().length(), textPaint, maxWidth)
                    .setAlignment(Layout.Alignment.ALIGN_OPPOSITE)  //设置右对齐
                    .setLineSpacing(0f, 1.2f)
                    .setIncludePad(true)
                    .build();
        } else {
            staticLayout = new StaticLayout(text.toString(), textPaint, maxWidth, Layout.Alignment.ALIGN_OPPOSITE, 1.2f, 0f, true);
        }
        //图片中显示文字部分的位置
        canvas.translate(0, staticLayout.getHeight() / 8);
        staticLayout.draw(canvas);
        return bitmap;
    }

    public static String getSelectedFromLabel(PhotoParam param) {
        // selectedFrom 0 labels the camera and 1 the album; a null param or any other value gives
        // an empty label.
        if (param == null) {
            return "";
        }
        if (param.selectedFrom == 0) {
            return "(相机)";
        } else if (1 == param.selectedFrom) {
            return "(相册)";
        }
        return "";
    }

    /**
     * 根据图片旋转的角度判断是否需要旋转图片
     */
    public static Bitmap rotateBitmap(String filePath, Bitmap mBitmap) {
        Bitmap bitmap = null;
        Matrix m = new Matrix();
        int degree = 0;

        try {
            androidx.exifinterface.media.ExifInterface ei = new androidx.exifinterface.media.ExifInterface(filePath);
            // EXIF方向值：1 正常，6 旋转90度，3 旋转180度，8 旋转270度
            int orientation = ei.getAttributeInt("Orientation", 1);
            switch (orientation) {
                case 6:
                    degree = 90;
                    break;
                //将mBitmap进行180度旋转
                case 3:
                    degree = 180;
                    break;
                //将mBitmap进行270度旋转
                case 8:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        m.postRotate(degree);
        // The whole source is redrawn through the rotation matrix with filtering, so a rotated
        // result has width and height swapped for 90 and 270 degrees.
        bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
        return bitmap;
    }

    public static void writeBytesToFile(byte[] bytes, String filePath) throws Exception {
        File desFile = new File(filePath);
        File dir = desFile.getParentFile();
        // Missing parent directories are created, and an Exception is thrown if that fails; an
        // existing file is deleted and recreated before the bytes are written in one call.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new Exception("创建目标文件所在目录失败:" + filePath);
        }
        if (desFile.exists()) desFile.delete();
        desFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(desFile);
        fos.write(bytes);
        fos.flush();
        fos.close();
    }

    public static void writeExifInfo(String imgPath, PhotoParam param) {
        ExifInterface exifInfo = null;
        try {
            exifInfo = new ExifInterface(imgPath);

            // The hemisphere refs are taken from the param's coordinates before they are
            // converted.
            String[] lnglat = CoordinateUtils.getHemispheres(param.getLatitude(), param.getLongitude());
            exifInfo.setAttribute("Artist", "救援师傅：" + param.getUserName());
            //DateTimeOriginal 第一次数码化时间
            exifInfo.setAttribute("DateTimeOriginal", param.getTime().replace("-", ":"));
            exifInfo.setAttribute("Copyright", "Example Corp");

            //用户备注：地址
            exifInfo.setAttribute("UserComment", param.getAddress());
            try {
                // The coordinates are converted from BD-09 to WGS-84 before setLatLong; the inner
                // catch means a GPS failure still lets the other tags be saved.
                CoordTransform.LatLng2 latLng2 = CoordTransform.bd09ToWgs84(new CoordTransform.LatLng2(param.getLatitude(), param.getLongitude()));
                exifInfo.setLatLong(latLng2.lat,latLng2.lng);
                exifInfo.setAttribute("GPSLatitudeRef", lnglat[0]);
                exifInfo.setAttribute("GPSLongitudeRef", lnglat[1]);
                if (!TextUtils.isEmpty(param.getGpsTime())) {
                    // The GPS time is split on its space into date and time, and the date's '-'
                    // become ':'; without a GPS time, both stamps are set empty.
                    String[] gpsTimes = param.getGpsTime().split(" ");
                    exifInfo.setAttribute("GPSDateStamp", gpsTimes[0].replace("-", ":"));
                    exifInfo.setAttribute("GPSTimeStamp", gpsTimes[1]);
                } else {
                    exifInfo.setAttribute("GPSDateStamp", "");
                    exifInfo.setAttribute("GPSTimeStamp", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rewrites the file with the tags; any exception in this method is only logged, and
            // the image data written earlier stays as it is.
            exifInfo.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
