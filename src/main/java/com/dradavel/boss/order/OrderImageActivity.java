/*
 * Shows an order's photos full-screen in a horizontally paging list, one photo per page, with a
 * "current/total" title and a button that saves the current photo to the gallery. The photo list
 * arrives in the launching intent as JSON. For the service-feedback action it is plain URL
 * strings; otherwise it is full photo objects. Either way it is copied into the adapter's backing
 * list. A scroll listener keeps currentPosition in step with the settled page. The download button
 * saves photos[currentPosition], shows a success or failure banner from the downloaded flag, and
 * starts a 1.5 second timer that hides the banner again.
 */
package com.dradavel.boss.order;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.order.model.OrderPhotoBean;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.reflect.TypeToken;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.core.FileUtils;
import app.notice.ImageLoader;
import app.util.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderImageActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Number of parsed photos. It stays 0 when the intent held no usable list, and then the scroll
     * listener skips title updates.
     */
    private int photoCount;
    private String orderCode;

    private List<OrderPhotoBean> photos;
    private RecyclerViewAdapter adapter;

    private ImageView downloadButton;
    /**
     * Hides the status banner 1.5 s after a download attempt; the 500 ms ticks do nothing. It is
     * cancelled and cleared in onDestroy.
     */
    private CountDownTimer hideTimer = new CountDownTimer(1500L, 500L) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            setStatusVisibility(OrderImageActivity.this, false);
        }
    };
    /**
     * Result of the last save. It must be set before updateStatusView runs, because that method
     * reads it to choose the success or failure text and icon.
     */
    private boolean downloaded;
    private String action;
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusText;
    /**
     * Index into photos of the page on screen. It starts from the intent extra and is updated
     * whenever scrolling settles.
     */
    private int currentPosition;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the content view is set, the layout-stable and layout-fullscreen flags let content
        // draw under the status bar, so the photo can fill the screen.
        setPlainContentView(R.layout.activity_orderimage);
        //设置沉浸式
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setupViews();
    }

    @Override
    public void initView() {
        setContentBackground(R.color.bg_activity);
        setTitleColor(R.color.white);
        setLeftIcon(R.drawable.fanhui_bai);
        recyclerView = findViewById(R.id.recyclerView);
        // The pager layout shows one photo per page horizontally. The scroll listener in initData
        // casts this layout manager to LinearLayoutManager.
        RecyclerLayouts.setPagerLayoutManager(recyclerView, OrientationHelper.HORIZONTAL);
        downloadButton = findViewById(R.id.iv_download);
        bindStatusViews();


    }

    @Override
    public void initListeners() {
        action = getIntent().getAction();
        // A missing extra gives position 0, the first photo.
        currentPosition = getIntent().getIntExtra("PHOTO_LIST_CURRENT_POSITION", 0);
        String photoListStr = getIntent().getStringExtra("PHOTO_LIST");
        orderCode = getIntent().getStringExtra("ORDER_CODE");
        photos = new ArrayList<>();
        // The adapter wraps the same photos list that is filled below, so what is added to photos
        // is what it shows.
        adapter = new RecyclerViewAdapter<OrderPhotoBean>(getHostContext(), photos, R.layout.item_orderimage, new HolderBinder<OrderPhotoBean>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, OrderPhotoBean itemData) {
                PhotoView imageView = (PhotoView) holder.getView(R.id.photo_view);
                // Passes the loader both a thumbnail URL derived from picUrl and picUrl itself.
                ImageLoader.loadImageWithFallback(getHostContext(), imageView, ImageLoader.getThumbnailUrl(itemData.getPicUrl()), itemData.getPicUrl());
            }
        });
        recyclerView.setAdapter(adapter);

        List<OrderPhotoBean> photosParsed;
        // The service-feedback action sends a JSON array of plain URL strings, which are wrapped
        // into beans holding only picUrl. Any other action sends serialized OrderPhotoBean
        // objects. An empty or null parse leaves photosParsed null.
        if ("ACTION_BIG_IMAGE_FROM_SERVICE_FEEDBACK".equals(action)) {
            List<String> list = JsonUtils.fromJsonList(photoListStr, new TypeToken<List<String>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                photosParsed = new ArrayList<>();
                for (String photoUrl : list) {
                    OrderPhotoBean orderPhotoBean = new OrderPhotoBean(false);
                    orderPhotoBean.setPicUrl(photoUrl);
                    photosParsed.add(orderPhotoBean);
                }
            } else {
                photosParsed = null;
            }
        } else {
            photosParsed = JsonUtils.fromJsonList(photoListStr, new TypeToken<List<OrderPhotoBean>>() {
            }.getType());
        }

        // An empty result leaves photos empty, photoCount 0 and the title unset. Example:
        // currentPosition 2 with 5 photos gives the title "3/5" and a scroll to the third page.
        if (photosParsed != null && !photosParsed.isEmpty()) {
            photos.addAll(photosParsed);
            photoCount = photos.size();
            setTitleText(currentPosition + 1 + "/" + photoCount);
            adapter.b(photos);
            // Position 0 is already on screen, so no scroll is needed.
            if (currentPosition != 0) {
                recyclerView.scrollToPosition(currentPosition);
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initData() {
        // 下载按钮点击监听
        downloadButton.setOnClickListener(v -> {
            // Saving first means downloaded holds this attempt's result before the banner reads
            // it.
            downloaded = saveCurrentImage();
            updateStatusView(true);
            hideTimer.start();
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacts only once the pager has settled, not during drags or flings.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (photoCount <= 0) {
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) OrderImageActivity.this.recyclerView.getLayoutManager();
                    int position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // NO_POSITION, meaning no page is fully visible, keeps the previous index
                    // instead of overwriting it.
                    if (position != RecyclerView.NO_POSITION) {
                        currentPosition = position;
                    }
                    setTitleText(currentPosition + 1 + "/" + photoCount);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Saves the loader's cached file for the current photo's full picUrl under the name from
     * getSaveFileName. It returns whether the gallery save succeeded, and false when there are no
     * photos.
     */
    private boolean saveCurrentImage() {
        if (photos == null || photos.isEmpty()) {
            return false;
        }
        OrderPhotoBean orderPhotoBean = photos.get(currentPosition);
        File cachedFile = ImageLoader.getCachedFile(getHostContext(), orderPhotoBean.getPicUrl());
        return FileUtils.saveImageToGallery(getHostContext(), cachedFile, getSaveFileName(orderPhotoBean));
    }

    /**
     * Static entry point used by the timer's onFinish to hide the banner through the activity
     * instance.
     */
    public static void setStatusVisibility(OrderImageActivity activity, boolean visible) {
        activity.updateStatusView(visible);
    }

    /**
     * Builds orderCode_title.jpg. Example: title "receipt.jpg" with order code "A1" gives
     * "A1_receipt.jpg". With no title, the last path segment of picUrl is used, so a URL ending in
     * "/p/x.png" gives "A1_x.png.jpg". A URL with no slash is used whole, since lastIndexOf
     * returns -1.
     */
    private String getSaveFileName(OrderPhotoBean orderPhotoBean) {
        if (orderPhotoBean == null) {
            return null;
        }

        String title = orderPhotoBean.getTitle();
        if (!TextUtils.isEmpty(title) && title.endsWith(".jpg")) {
            title = title.substring(0, title.length() - ".jpg".length());
        }

        if (TextUtils.isEmpty(title)) {
            try {
                // A null picUrl throws here, and the title falls back to the current time in
                // milliseconds.
                title = orderPhotoBean.getPicUrl().substring(orderPhotoBean.getPicUrl().lastIndexOf("/") + 1, orderPhotoBean.getPicUrl().length());
            } catch (Exception e) {
                e.printStackTrace();
                title = "" + System.currentTimeMillis();
            }
        }
        return orderCode + "_" + title + ".jpg";
    }

    private void bindStatusViews() {
        statusLayout = findViewById(R.id.ll_show_image_status);
        View inner = statusLayout;
        statusText = inner.findViewById(R.id.tv_show_image_status);
        statusIcon = inner.findViewById(R.id.img_show_image_status);
    }

    /**
     * When visible, the banner's text and icon are chosen from downloaded. When hidden, GONE is
     * used so the banner takes no space.
     */
    private void updateStatusView(boolean visible) {
        if (visible) {
            statusLayout.setVisibility(View.VISIBLE);
            if (downloaded) {
                statusText.setText(R.string.download_image_success);
                statusIcon.setImageResource(R.drawable.down_sucess);
            } else {
                statusText.setText(R.string.download_image_fail);
                statusIcon.setImageResource(R.drawable.down_fail);
            }
        } else {
            statusLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from touching views of the destroyed activity;
        // nulling it marks the timer as released.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }
}
