/*
 * Wraps Glide to show images in ImageViews, fetch image files and their pixel sizes, and look up
 * files already in Glide's disk cache; it also builds the Photal picker configuration. The two
 * fallback loaders first show a default image, then run a downloadOnly preload whose
 * RequestListener passes the downloaded file or the failure to an ImageLoadCallback that redraws
 * the view. getCachedFile opens the disk cache itself and rebuilds the entry key rather than going
 * through a Glide request. URL sizing is delegated to UrlConfig.
 */
package app.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evneto.photal.Photal;
import com.evneto.photal.config.PhotalConfig;
import com.evneto.recyclerviewdecoration.RecyclerViewGridItemDecoration;
import com.dradavel.boss.R;
import com.dradavel.boss.file.model.DataCacheKey;

import app.config.UrlConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.EmptySignature;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public final class ImageLoader {

    /**
     * 图片下载-> 获取size
     */
    public static void downloadImageSize(final Context context, final String url, final ImageSizeCallback callback) {
        // With no callback the result would have nowhere to go, so no thread is started.
        if (callback == null) {
            return;
        }
        // A plain thread is used because get() below blocks; the callback therefore runs on this
        // background thread, not the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the source is fetched
                    // at full size; get() waits until the download finishes or fails.
                    File get = Glide.with(context)
                            .downloadOnly()
                            .load(url)
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    // A missing or empty file is reported as 0 by 0, still passing the file
                    // object, which may be null.
                    if (get == null || !get.exists() || get.length() == 0) {
                        callback.onSizeReady(get, 0, 0);
                        return;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding reads just the image header into outWidth and outHeight
                    // without allocating a bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(get.getPath(), options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    callback.onSizeReady(get, width, height);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    callback.onSizeReady(null, 0, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag that throwing InterruptedException cleared.
                    Thread.currentThread().interrupt();
                    callback.onSizeReady(null, 0, 0);
                }
            }
        }.start();
    }

    /**
     * Receives the downloaded file and its pixel size; on failure width and height are 0 and the
     * file may be null.
     */
    public interface ImageSizeCallback {
        void onSizeReady(File file, int width, int height);
    }

    /**
     * 从缓存获取图片
     */
    public static File getCachedFile(Context context, String imgUrl) {
        // Returns null at once for a null context or a null or empty URL.
        if (context == null || TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        // The key is rebuilt from a GlideUrl of the URL and the empty signature, then turned into
        // the cache's string name by Glide's SafeKeyGenerator; a lookup only hits when this equals
        // the key the entry was stored under.
        DataCacheKey dataCacheKey = new DataCacheKey(new GlideUrl(imgUrl), EmptySignature.obtain());
        String keyWithCacheKey = new SafeKeyGenerator().getSafeKey(dataCacheKey);
        DiskLruCache diskLruCache = null;
        try {
            // Opens the folder in the app cache directory with app version 1, one value per entry
            // and a size limit of 1000 * 1000 * 100 = 100,000,000 bytes.
            diskLruCache = DiskLruCache.open(new File(context.getCacheDir(), "image_manager_disk_cache"), 1, 1, 1000 * 1000 * 100);
            DiskLruCache.Value value = diskLruCache.get(keyWithCacheKey);
            if (value != null) {
                // Each entry holds a single value, so its file is at index 0; the finally block
                // still closes the cache before the caller gets this file.
                return value.getFile(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (diskLruCache != null) {
                try {
                    diskLruCache.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached on a cache miss or after an IOException.
        return null;
    }

    /**
     * 添加缩略图URL的参数
     */
    public static String getThumbnailUrl(String imgUrl) {
        // Fixed 200 by 200 thumbnail size.
        return buildImageUrl(imgUrl, 200, 200);
    }

    /**
     * 构建带图片参数的URL
     *
     * @param imgUrl 原图链接
     * @param width  图片宽度
     * @param height 图片高度
     */
    public static String buildImageUrl(String imgUrl, int width, int height) {
        return UrlConfig.buildImageUrl(imgUrl, width, height);
    }

    /**
     * 初始化 Photal 配置
     */
    public static void configurePhotal(Context context) {
        // All fields are set on a fresh config, which is installed on the Photal singleton only at
        // the end; both theme colors use colorPrimary.
        PhotalConfig photalConfig = new PhotalConfig(context);
        photalConfig.setThemeColor(ContextCompat.getColor(context, R.color.colorPrimary));
        photalConfig.setThemeDarkColor(ContextCompat.getColor(context, R.color.colorPrimary));
        photalConfig.setGalleryBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // Passes the dimen resource id itself, whereas the back-icon padding below is first
        // resolved to pixels.
        photalConfig.setTextTitleSize(R.dimen.num_18);
        photalConfig.setTextTitleColor(ContextCompat.getColor(context, R.color.black));
        photalConfig.setBtnBackIcon(R.mipmap.photal_action_back);
        int backPadding = context.getResources().getDimensionPixelOffset(R.dimen.num_8);
        photalConfig.setBtnBackIconPadding(backPadding, backPadding, backPadding, backPadding);
        photalConfig.setPreviewTextColor(ContextCompat.getColor(context, R.color.black));
        photalConfig.setAlbumTextColor(ContextCompat.getColor(context, R.color.black));
        // Grid divider in divider1 with spacing 4 both horizontally and vertically.
        photalConfig.setGalleryDiver(new RecyclerViewGridItemDecoration.Builder(context)
                .color(ContextCompat.getColor(context, R.color.divider1))
                .horizontalSpacing(4)
                .verticalSpacing(4)
                .create());
        // The authority is the package name plus ".fileprovider", so for package a.b it is
        // a.b.fileprovider.
        photalConfig.setFileProviderAuthorities(context.getPackageName() + ".fileprovider");
        photalConfig.setAccessGPS(true);

        Photal.getInstance().setConfig(photalConfig);
    }

    /**
     * 加载文件到ImageView
     */
    public static void loadFile(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file)
                .into(imageView);
    }

    /**
     * 加载url到ImageView
     */
    public static void loadUrl(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .into(imageView);
    }

    /**
     * 加载图片，先显示默认占位图，再加载目标图片覆盖默认图片
     *
     * @param placeholderRes 默认占位图资源
     * @param url            目标图片地址
     */
    public static void loadImageWithPlaceholder(final Context context, final ImageView imageView,
                                                final @DrawableRes int placeholderRes,
                                                final String url) {
        // The placeholder is shown at once so the view is not blank while the download runs.
        Glide.with(context).load(placeholderRes)
                .into(imageView);
        // With an empty URL the placeholder simply stays.
        if (TextUtils.isEmpty(url)) {
            // 图片链接为空，直接返回
            return;
        }
        // On success the file is drawn center-cropped; on failure the placeholder is loaded again.
        final ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
            @Override
            public void onSuccess(File file) {
                Glide.with(context).load(file)
                        .centerCrop()
                        .into(imageView);
            }

            @Override
            public void onError() {
                Glide.with(context).load(placeholderRes)
                        .into(imageView);
            }
        };

        // downloadOnly plus preload stores the file in Glide's cache without binding a view; the
        // listener forwards the outcome to the callback.
        Glide.with(context).downloadOnly()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        imageLoadCallback.onSuccess(resource);
                        // Returning false lets Glide go on with its normal handling instead of
                        // marking the event consumed.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        imageLoadCallback.onError();
                        return false;
                    }
                })
                .preload();
    }

    /**
     * 加载图片，先加载默认图片，图片加载成功后再替换，失败则重新加载默认图片
     *
     * @param defaultImgUrl 默认图片的链接
     * @param url           目标图片链接
     */
    public static void loadImageWithFallback(final Context context, final ImageView imageView,
                                             final String defaultImgUrl,
                                             final String url) {
        // Unlike loadImageWithPlaceholder, the default is a URL, the target URL is not checked for
        // emptiness, and the success image is not center-cropped.
        Glide.with(context)
                .load(defaultImgUrl)
                .into(imageView);
        final ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
            @Override
            public void onSuccess(File file) {
                Glide.with(context)
                        .load(file)
                        .into(imageView);
            }

            @Override
            public void onError() {
                Glide.with(context)
                        .load(defaultImgUrl)
                        .into(imageView);
            }
        };
        // Same preload-and-forward path as loadImageWithPlaceholder.
        Glide.with(context).downloadOnly()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        imageLoadCallback.onSuccess(resource);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        imageLoadCallback.onError();
                        return false;
                    }
                })
                .preload();
    }

    /**
     * Links the preload listener to the code that redraws the view.
     */
    public interface ImageLoadCallback {
        void onSuccess(File file);

        void onError();
    }

    /**
     * 加载gif或者普通图片
     */
    @SuppressLint("CheckResult")
    public static void loadImageOrGif(Context context, ImageView imageView, String imgUrl,
                                      Integer defaultImg) {
        // Integer.MIN_VALUE again means original size; defaultImg is unboxed here, so it must be
        // non-null or a NullPointerException is thrown.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        requestOptions.error(defaultImg.intValue());
        requestOptions.placeholder(defaultImg.intValue());
        // The suffix test is case-sensitive and needs no dot: "a.gif" takes the GIF path, "a.GIF"
        // does not.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.endsWith("gif")) {
            // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk.
            Glide.with(context)
                    .applyDefaultRequestOptions(requestOptions)
                    .asGif()
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(defaultImg.intValue())
                    .error(defaultImg)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .applyDefaultRequestOptions(requestOptions)
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(defaultImg.intValue())
                    .error(defaultImg)
                    .into(imageView);
        }
    }

    /**
     * 加载图片并设置默认失败时的图片
     */
    public static void loadImageWithDefault(Context context, ImageView imageView, String imgUrl) {
        // The load-failed icon is used both as the placeholder and as the image shown on error.
        ImageLoader.loadImageWithPlaceholder(context,
                imageView,
                R.mipmap.icon_default_image_load_failed,
                imgUrl);
    }
}
