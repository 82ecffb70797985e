/*
 * Shows an order's photo categories as alternating header and photo-grid rows, lets the user add a
 * picked photo to a category or delete one, and uploads new photos. loadCategories fetches the
 * category list and expands each category into a header row followed by its grid row in the shared
 * categories list, which both the adapter and the index-based callbacks read. Adding a photo runs
 * handlePickedPhoto, then fetchUploadToken if no domain or token is cached, then uploadPhoto to
 * stamp the image, then uploadFileAndFinish, which reloads on success or queues the file for sync
 * on failure. selectedIndex, uploadParams and photoFile carry state between these asynchronous
 * steps and must be set before uploadPhoto runs.
 */
package com.dradavel.boss.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.evneto.photal.Photal;
import com.evneto.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.ChoosePhotoDialog;
import com.dradavel.boss.basic.view.InnerGridView;
import com.dradavel.boss.basic.view.PullScrollView;
import com.dradavel.boss.file.model.PendingSynchronizedFileBean;
import com.dradavel.boss.file.model.SychronizedType;
import com.dradavel.boss.file.model.UploadFileTokenBean;
import com.dradavel.boss.file.model.UploadOrderImageParams;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderPhotoCategoryBean;
import com.dradavel.boss.profile.model.UserBean;
import com.dradavel.ciara.model.PhotoParam;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ToastUtils2;
import app.core.FileUtils;
import app.core.AppApi;
import app.core.UploadImageManager;
import app.callback.ResponseCallback;
import app.notice.ImageLoader;
import app.notice.AppSession;
import app.notice.PhotoProcessor;
import app.order.dispatch.OrderPolicy;
import app.map.overlay.MapOverlayUtil;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;
import app.util.JsonUtils;
import app.util2.LogUtils2;
import app.util2.ScreenUtils;
import e.d.a.p.orderphoto.OrderPhotoAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Most methods return early or dereference order, so setArguments must supply an OrderBean under
 * "ORDER" before initListeners runs.
 */
public class OrderDetailPhotoFragment extends BaseFragment {

    private static final String TAG = "OrderDetailPhotoFragment";
    public RecyclerViewAdapter categoryAdapter;
    public RecyclerView rescueRecycler;
    public TextView rescueTitleView;
    public TextView endPeriodText;
    public RecyclerViewAdapter rescueAdapter;
    public OrderBean order;
    /**
     * Flat row list built by loadCategories: each server category appears as a synthetic header
     * copy with isLocalGroup true, followed directly by the original object carrying its assets,
     * so headers sit at even indices and grids at odd ones.
     */
    public List<OrderPhotoCategoryBean> categories;
    public RecyclerView categoryRecycler;
    public PullScrollView scrollView;
    public ChoosePhotoDialog choosePhotoDialog;
    /**
     * Set for each picked photo; uploadPhoto uses it only on the path without location stamping,
     * where it decides whether the file is recompressed with an empty PhotoParam.
     */
    public boolean hasWatermark;
    public OnSituationChangeListener situationListener;
    /**
     * uploadTokenText and uploadDomain are cached after the first successful fetchUploadToken, and
     * handlePickedPhoto skips the token request once both are non-empty.
     */
    public String uploadTokenText;
    public String uploadDomain;
    /**
     * Zero means not yet read from the session; handlePickedPhoto fills it together with
     * uploadToken on the first pick.
     */
    public long personId;
    public String uploadToken;
    /**
     * Starts true and is only ever set to false, by updateEndPeriodHint; once false,
     * canUploadCategory returns false for every category and empty grids are hidden.
     */
    public boolean appendEnabled = true;
    public File photoFile;
    public ConfirmDialog confirmDialog;
    /**
     * -1 means no grid row was chosen; onAddPhoto stores the row index given by the photo adapter,
     * and handlePickedPhoto and uploadPhoto use it to index categories.
     */
    public int selectedIndex = -1;
    /**
     * Built in handlePickedPhoto, read by uploadPhoto and uploadFileAndFinish, and set back to
     * null in every upload callback.
     */
    public UploadOrderImageParams uploadParams;

    /**
     * Copies the picked image into a new app image file and starts its upload into the category at
     * selectedIndex; nothing happens when no category was chosen.
     */
    public void handlePickedPhoto(String uri) {
        if (selectedIndex == -1) {
            return;
        }

        // Reads location and time metadata from the image; when it is null, lat, lng and capture
        // time stay unset, which later sends uploadPhoto down the path without location stamping.
        PhotoParam param = PhotoProcessor.readPhotoParam(getActivity(), uri);
        hasWatermark = PhotoProcessor.isWatermarkable(getActivity(), uri);
        String fileName = FileUtils.createImageName(getActivity());
        String photoPath = FileUtils.getImagePath(getActivity(), fileName);
        final File file = new File(photoPath);
        try {
            // A failure to create the file is only printed; the copy below is still attempted.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From Android N the copy goes through the content-uri helper; on older versions copyFile
        // is given the uri string as the source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            app.util2.FileUtils.copyUriToFile(getActivity(), uri, file);
        } else {
            FileUtils.copyFile(uri, file.getAbsolutePath());
        }

        // Fills personId and the upload token from the logged-in user on first use; with no user
        // both stay unset (0 and null).
        if (personId == 0) {
            UserBean userBean = AppSession.getInstance(getActivity()).getUser();
            if (userBean != null) {
                personId = userBean.getPersonId();
                uploadToken = userBean.getToken();
            }
        }

        // If the list shrank since the row was chosen (for example after a reload), the copied
        // file is deleted and the upload is abandoned.
        if (categories.size() <= selectedIndex) {
            file.delete();
            return;
        }
        final OrderPhotoCategoryBean entity = categories.get(selectedIndex);

        // Request id is the order id, name is the category title, and parent id and image type
        // come from the category's command id and type; commonId is always "100".
        UploadOrderImageParams uploadData = new UploadOrderImageParams();
        uploadData.setToken(uploadToken);
        uploadData.setRequestId(order.getId());
        uploadData.setName(entity.getTitle());
        uploadData.setParentCommonId(entity.getCommandId());
        uploadData.setImgType(entity.getCommandType());
        uploadData.setCommonId("100");

        if (param != null) {
            uploadData.setLat(param.getLatitude());
            uploadData.setLng(param.getLongitude());
            uploadData.setCaptureTime(param.getTime());
            uploadData.setGpsTime(param.getGpsTime());
        }

        // Kept in fields because the token request and the geocode callback continue the flow
        // after this method returns.
        uploadParams = uploadData;
        photoFile = file;

        // When either cached value is missing the token is fetched first, and its success callback
        // calls uploadPhoto; fetchUploadToken shows the progress dialog in that case.
        if (TextUtils.isEmpty(uploadDomain) || TextUtils.isEmpty(uploadTokenText)) {
            fetchUploadToken();
        } else {
            showProgressDialog();
            uploadPhoto();
        }
    }

    /**
     * False when there is no order, the audit status is INNER_APPROVED, a PLATFORM order is
     * CANCELED, or the category is titled 结算凭证 or has command id 103; otherwise appendEnabled
     * decides.
     */
    public final boolean canUploadCategory(OrderPhotoCategoryBean category) {
        if (order == null) {
            return false;
        }
        if ("INNER_APPROVED".equals(order.getAuditStatus())) {
            return false;
        }
        if ("PLATFORM".equals(order.getOrderType()) &&
                "CANCELED".equals(order.getStatus())) {
            return false;
        }
        if (category != null && ("结算凭证".equals(category.getTitle()) ||
                "103".equals(category.getCommandId()))) {
            return false;
        }
        return appendEnabled;
    }

    /**
     * Uses the same 结算凭证 / 103 exclusion as canUploadCategory, then defers to the order's
     * isAssetsDeletable; audit status and end period are not checked here.
     */
    public final boolean canDeleteCategoryAssets(OrderPhotoCategoryBean category) {
        if (order == null) {
            return false;
        }
        if (category != null && ("结算凭证".equals(category.getTitle()) ||
                "103".equals(category.getCommandId()))) {
            return false;
        }
        return order.isAssetsDeletable();
    }

    /**
     * A title containing 放空 with no server maximum gets a cap of 6; for example, a server maximum
     * of 4 stays 4, and other categories keep their server value, which may be null. category must
     * not be null.
     */
    public final Integer resolveMaxAssetCount(OrderPhotoCategoryBean category) {
        if (!TextUtils.isEmpty(category.getTitle()) &&
                category.getTitle().contains("放空") &&
                category.getMaxAssetCount() == null) {
            return 6;
        }

        return category.getMaxAssetCount();
    }

    /**
     * Header label: 结算凭证 shows its bare title, and others are formatted with the title, the local
     * photo count and a target count, which is the max count (0 if null) for OTHER and the
     * expected count otherwise.
     */
    public final SpannableString buildCategorySpan(OrderPhotoCategoryBean category) {
        if (category == null) {
            return null;
        }

        if ("结算凭证".equals(category.getTitle())) {
            return new SpannableString(category.getTitle());
        }

        int expectedCount = category.getExpectedAssetCount();
        int displayCount = category.getCommandType().equals("OTHER") ?
                (category.getMaxAssetCount() == null ? 0 : category.getMaxAssetCount()) : expectedCount;
        String text = String.format(getString(R.string.format_order_detail_photo_unit), category.getTitle(),

                category.getLocalCount(), displayCount);
        SpannableString span = new SpannableString(text);

        // Only non-OTHER categories below their expected count are highlighted, over the text from
        // the last full-width （ through the last ）; for example, 1 local photo against 3 expected
        // colours that bracketed part.
        if (!category.getCommandType().equals("OTHER") &&
                category.getLocalCount() < category.getExpectedAssetCount()) {
            int start = text.lastIndexOf("（");
            int end = text.lastIndexOf("）") + 1;

            if (start != end) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.color_text_collection_tips)),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * True only for a non-empty title containing 签名; uploadPhoto then skips reverse geocoding and
     * location stamping for that category.
     */
    public boolean isSignatureTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        if (title.contains("签名")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * groupIndex is the grid row's index in categories and position the asset's index within it;
     * on success the asset is removed locally and the header count lowered instead of reloading.
     */
    public final void requestDeleteAsset(final int groupIndex, final int position, final long id) {
        if (order == null) {
            return;
        }

        showProgressDialog();

        HttpManager.requestForFragment(OrderDetailPhotoFragment.this,
                new ResponseCallback<ResponseBean>() {
                    @Override
                    public void onError(Exception e) {
                        dismissProgressDialog();
                        ToastUtils2.showToastText(getActivity(), e.getMessage());
                    }

                    @Override
                    public Call createCall() {
                        return HttpManager.createService(MerchantTaskApi.class).deleteTaskAsset(order.getId(), id);
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        categories.get(groupIndex).getAssets().remove(position);
                        // The header sits directly before its grid row, so the second category's
                        // grid at index 3 has its header at index 2.
                        OrderPhotoCategoryBean header = categories.get(groupIndex - 1);
                        header.setLocalCount(header.getLocalCount() - 1);
                        categoryAdapter.b(categories);
                        dismissProgressDialog();
                    }
                });

    }

    /**
     * Fetches the upload domain and token, caches both, and continues straight into uploadPhoto
     * with the progress dialog still open; an error or missing data closes the dialog and ends the
     * flow.
     */
    public final void fetchUploadToken() {
        if (order == null) {
            return;
        }

        showProgressDialog();
        HttpManager.requestForFragment(OrderDetailPhotoFragment.this,
                new ResponseCallback<ResponseBean<UploadFileTokenBean>>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtils2.showToastText(getActivity(), e.getMessage());
                        dismissProgressDialog();
                    }

                    @Override
                    public Call createCall() {
                        return HttpManager.createService(AppApi.class).getQiniuToken(true, false);
                    }

                    @Override
                    public void onSuccess(ResponseBean<UploadFileTokenBean> result) {
                        if (result.getData() != null) {
                            final UploadFileTokenBean tb = result.getData();
                            uploadDomain = tb.getDomain();
                            uploadTokenText = tb.getToken();
                            uploadPhoto();
                        } else {
                            ToastUtils2.showToastRes(getActivity(), R.string.token_exception);
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Rebuilds categories from the task API; it shows no progress dialog itself but dismisses one
     * at the end, which closes the dialog left open by an upload that triggered the reload.
     */
    public final void loadCategories() {
        if (order == null) {
            return;
        }

        HttpManager.requestForFragment(OrderDetailPhotoFragment.this, new ResponseCallback<ResponseBean<List<OrderPhotoCategoryBean>>>() {
            @Override
            public void onError(Exception e) {
                // On failure the error state replaces the list only when it is empty, so rows from
                // an earlier load stay visible.
                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                    if (categories.isEmpty()) {
                        scrollView.toError();
                    }
                    ToastUtils2.showToastText(getActivity(), e.getMessage());
                }
                dismissProgressDialog();
            }

            @Override
            public Call createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getTaskAssets(order.getId());
            }

            @Override
            public void onSuccess(ResponseBean<List<OrderPhotoCategoryBean>> result) {
                // Cleared before rebuilding so a refresh replaces rows; a null or empty response
                // leaves the list empty and shows the empty state below.
                categories.clear();
                List<OrderPhotoCategoryBean> list = result.getData();
                if (list != null && !list.isEmpty()) {
                    int groupPosition = 0;
                    boolean hasMissingRequiredPhoto = false;
                    // each category becomes a header row followed by its photo grid row
                    for (OrderPhotoCategoryBean category : list) {
                        // The header copy takes the ids, title, type, append flag and counts, but
                        // not the assets, which stay on the grid row.
                        OrderPhotoCategoryBean categoryGroup = new OrderPhotoCategoryBean();
                        categoryGroup.setCommandId(category.getCommandId());
                        categoryGroup.setTitle(category.getTitle());
                        categoryGroup.setCommandType(category.getCommandType());
                        categoryGroup.setAppenedSet(category.isAppenedSet());
                        categoryGroup.setExpectedAssetCount(category.getExpectedAssetCount());
                        categoryGroup.setLocalGroup(true);
                        categoryGroup.setMaxAssetCount(resolveMaxAssetCount(category));
                        // groupPosition advances twice per category, giving headers 0, 2, 4 and
                        // grid rows 1, 3, 5, matching each row's index in categories.
                        categoryGroup.setLocalGroupPosition(groupPosition++);
                        if (category.getAssets() != null) {
                            categoryGroup.setLocalCount(category.getAssets().size());
                        } else {
                            categoryGroup.setLocalCount(0);
                        }
                        // The flag is raised when any non-OTHER category has fewer photos than
                        // expected.
                        if (categoryGroup.getLocalCount() < categoryGroup.getExpectedAssetCount() &&
                                !categoryGroup.getCommandType().equals("OTHER")) {
                            hasMissingRequiredPhoto = true;
                        }
                        categories.add(categoryGroup);
                        category.setLocalGroupPosition(groupPosition++);
                        category.setMaxAssetCount(resolveMaxAssetCount(category));
                        categories.add(category);
                    }
                    // The listener is only told when the response holds at least one category.
                    if (situationListener != null) {
                        situationListener.onCategoriesLoaded(hasMissingRequiredPhoto);
                    }
                }
                if (categoryAdapter != null) {
                    categoryAdapter.b(categories);
                }

                if (scrollView != null) {
                    scrollView.onRefreshComplete();
                    if (!categories.isEmpty()) {
                        // The rescue panel is rebuilt on each successful non-empty load.
                        showRescuePicsPanel();
                        scrollView.toContent();
                    } else {
                        scrollView.toEmpty();
                    }
                }

                // Each load re-checks the end period, which may turn appendEnabled off and refresh
                // the rows.
                updateEndPeriodHint();

                dismissProgressDialog();
            }
        });
    }

    /**
     * If lat, lng or capture time is missing, or the selected category is a signature, the photo
     * is uploaded without location stamping, recompressed with an empty PhotoParam only when
     * hasWatermark; otherwise the coordinates are reverse-geocoded first and the photo is stamped.
     */
    public void uploadPhoto() {
        if (!(uploadParams.getLat() != null && uploadParams.getLng() != null &&
                !TextUtils.isEmpty(uploadParams.getCaptureTime())) ||
                isSignatureTitle(categories.get(selectedIndex).getTitle())) {

            if (hasWatermark) {
                try {
                    PhotoProcessor.compressPhoto(getActivity(), photoFile.getAbsolutePath(), new PhotoParam(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uploadFileAndFinish();
            } else {
                uploadFileAndFinish();
            }

            return;
        }

        MapOverlayUtil.reverseGeocode(uploadParams.getLat(), uploadParams.getLng(), it -> {
            try {
                // An address is drawn only for non-OTHER categories whose geocode result has a
                // non-empty detail.
                boolean show = it != null && !TextUtils.isEmpty(it.getDetail());

                boolean showAddress = !categories.get(selectedIndex)
                        .getCommandType().equals("OTHER") && show;

                // The stamp carries the order person's name, coordinates, geocoded detail or null,
                // capture and GPS times.
                PhotoProcessor.compressPhoto(getActivity(), photoFile.getAbsolutePath(),
                        new PhotoParam(order.getPerson().getName(),
                                uploadParams.getLat(),
                                uploadParams.getLng(), it != null ? it.getDetail() : null,
                                uploadParams.getCaptureTime(),
                                uploadParams.getGpsTime(),
                                1), showAddress);
            } catch (Exception e) {
                // A compression failure is only printed, and the upload still sends the file as it
                // is.
                e.printStackTrace();
            }

            // The upload starts inside the geocode callback, so it runs after geocoding completes.
            uploadFileAndFinish();
        });
    }

    @Override
    public void initViews(View view) {
        // The categories list gets a vertical layout; the rescue pictures get a three-column grid
        // with 8dp spacing.
        endPeriodText = view.findViewById(R.id.txt_order_detail_end_period);
        scrollView = view.findViewById(R.id.pull_scroll_view);
        scrollView.setLoadMoreEnable(false);
        scrollView.setEmptyText(R.string.no_photo_file_found);
        categoryRecycler = view.findViewById(R.id.recycler_fragment_order_details_photo_category);
        expand.layout.RecyclerLayouts.setLinearLayoutManager(categoryRecycler, RecyclerView.VERTICAL);
        rescueTitleView = view.findViewById(R.id.txt_fragment_details_rescue_pics);
        rescueRecycler = view.findViewById(R.id.recycler_fragment_details_rescue_pics);
        expand.layout.RecyclerLayouts.setGridLayoutManager(rescueRecycler, 3);

        rescueRecycler.addItemDecoration(new RecyclerViewGridSpaceItemDecoration.Builder(getActivity())
                .margin(ScreenUtils.dp2px(getActivity(), 8f)).create());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail_photo,
                null);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initListeners() {
        // Without an order, categories and the adapter are never created and nothing is loaded.
        if (order == null) {
            return;
        }
        categories = new ArrayList<>();
        categoryAdapter =
                new RecyclerViewAdapter(getActivity(), categories, new int[]{R.layout.layout_group_vh,
                        R.layout.item_order_photo}, new expand.adapter.GroupAdapter<OrderPhotoCategoryBean>() {

                    @Override
                    public int getGroupViewType(int position) {
                        if (categories == null || categories.isEmpty()) {
                            return RecyclerView.INVALID_TYPE;
                        }

                        // Type 0 is a header row and type 1 a photo grid, decided by the
                        // isLocalGroup flag that loadCategories sets on header copies.
                        return categories.get(position).isLocalGroup() ? 0 : 1;
                    }

                    @Override
                    public void bindGroupItem(RecyclerViewViewHolder holder, int position,
                                  OrderPhotoCategoryBean category) {
                        if (getGroupViewType(position) == 0) {
                            TextView titleText = (TextView) holder.getView(R.id.txt_group_title);
                            TextView maxCountText = (TextView) holder.getView(R.id.txt_order_photo_max_count);
                            titleText.setText(buildCategorySpan(category));
                            // The max-count line shows when a cap exists, and OTHER categories
                            // always show it with the fixed text 五星好评照 instead.
                            if (category.getMaxAssetCount() != null) {
                                maxCountText.setText(String.format(getString(R.string.max_photo_count_tips),
                                        category.getMaxAssetCount()));
                                maxCountText.setVisibility(View.VISIBLE);
                            } else {
                                maxCountText.setVisibility(View.GONE);
                            }
                            if (category.getCommandType().equals("OTHER")) {
                                maxCountText.setVisibility(View.VISIBLE);
                                maxCountText.setText("五星好评照");
                            }
                        } else if (getGroupViewType(position) == 1) {
                            GridView gridView = (InnerGridView) holder.getView(R.id.order_detail_category_grid);
                            // Each bind creates a fresh OrderPhotoAdapter with the permission
                            // flags computed at bind time, so a change to appendEnabled reaches
                            // the grids when notifyDataSetChanged rebinds the rows.
                            gridView.setAdapter(new OrderPhotoAdapter(getActivity(),
                                    order.getRequestCode(),
                                    order.getEndPeriodDt(),
                                    category.getAssets(),
                                    category.getLocalGroupPosition(),
                                    canUploadCategory(category),
                                    canDeleteCategoryAssets(category),
                                    category.getMaxAssetCount(),
                                    new OrderPhotoAdapter.OnPhotoActionListener() {
                                        @Override
                                        public void onPermissionDenied() {
                                            // Re-checks the end period, which can disable
                                            // appending and rebind all rows.
                                            updateEndPeriodHint();
                                        }

                                        @Override
                                        public void onDeleteClick(int groupIndex,
                                                                  int position,
                                                                  long id) {
                                            showDeleteConfirmDialog(groupIndex, position, id);
                                        }

                                        @Override
                                        public void onAddPhoto(int index) {
                                            // The stored index is read later by handlePickedPhoto,
                                            // and the host is told through onPhotoSelected.
                                            selectedIndex = index;
                                            if (situationListener != null) {
                                                situationListener.onPhotoSelected();
                                            }
                                        }
                                    }));
                            // Once appending is off, grids with no photos are hidden while grids
                            // with photos stay visible.
                            if (!appendEnabled &&
                                    (category.getAssets() == null ||
                                            category.getAssets().isEmpty())) {
                                gridView.setVisibility(View.GONE);
                            } else {
                                gridView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
        categoryRecycler.setAdapter(categoryAdapter);

        loadCategories();
    }

    @Override
    public void initData() {
        // Pull-to-refresh reruns the full category load.
        scrollView.setOnRefreshListener(this::loadCategories);
    }

    public void showChoosePhotoDialog() {
        // The dialog is created and Photal configured once, then reused; its option starts the
        // single selector with request code 100 and "images".
        if (choosePhotoDialog == null) {
            choosePhotoDialog = new ChoosePhotoDialog();
            choosePhotoDialog.setOnOptionClickListener(() -> {
                Photal.getInstance().startSingleSelector(getActivity(), 100, "images");
            });
            ImageLoader.configurePhotal(getActivity());
        }

        choosePhotoDialog.showDialog(getParentFragmentManager());
    }

    public final void showDeleteConfirmDialog(final int groupIndex, final int position, final long id) {
        // Any open confirmation is dismissed and replaced so the confirm action captures the
        // current group, position and id.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        if (confirmDialog == null) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setMessageRes(R.string.delete_photo_alert);
            builder.setGravity(Gravity.CENTER);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.confirm, () -> requestDeleteAsset(groupIndex, position, id));
            confirmDialog = builder.create(getActivity());
        }

        confirmDialog.show();
    }

    /**
     * Hides the rescue title and list when the order has no rescue pictures; otherwise each tapped
     * picture opens OrderImageActivity with the whole list as JSON, the tapped index and the order
     * code.
     */
    public final void showRescuePicsPanel() {
        if (order == null) {
            return;
        }
        List<String> pics = order.getRescueSencePicUrls();
        if (pics == null || pics.isEmpty()) {
            rescueRecycler.setVisibility(View.GONE);
            rescueTitleView.setVisibility(View.GONE);
            return;
        }
        rescueAdapter = new RecyclerViewAdapter<>(getActivity(), pics, R.layout.item_order_rescue_pic, new expand.adapter.HolderBinder<String>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder holder, int position, String bean) {
                ImageView imgView = (ImageView) holder.getView(R.id.img_notice_order_form_photo);
                ImageLoader.loadImageWithDefault(getActivity(), imgView, bean);
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(getContext(), OrderImageActivity.class);
                    intent.setAction("ACTION_BIG_IMAGE_FROM_SERVICE_FEEDBACK");
                    intent.putExtra("PHOTO_LIST", JsonUtils.toJson(pics));
                    intent.putExtra("PHOTO_LIST_CURRENT_POSITION", position);
                    intent.putExtra("ORDER_CODE", order.getRequestCode());
                    startActivity(intent);
                });
            }
        });

        rescueRecycler.setAdapter(rescueAdapter);
        rescueRecycler.setVisibility(View.VISIBLE);
        rescueTitleView.setVisibility(View.VISIBLE);
    }

    public final void updateEndPeriodHint() {
        // When the end period is not over the hint is hidden; otherwise the hint shows the end
        // date, appending is turned off and all rows rebind. Needs order, endPeriodText and
        // categoryAdapter set.
        if (OrderPolicy.isNotExpired(getActivity(), order.getEndPeriodDt())) {
            endPeriodText.setVisibility(View.GONE);
        } else {
            endPeriodText.setText(String.format(getString(R.string.tips_end_period_hint), order.getEndPeriodDt()));
            endPeriodText.setVisibility(View.VISIBLE);
            appendEnabled = false;
            categoryAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // args must be non-null and carry the order under "ORDER".
        order = (OrderBean) args.getSerializable("ORDER");
    }

    public final void uploadFileAndFinish() {
        // The uploader is initialised with the cached domain before each upload, using the token
        // text from fetchUploadToken.
        UploadImageManager.getInstance(getContext()).initUploader(uploadDomain);

        UploadImageManager.getInstance(getContext()).uploadImage(uploadParams, photoFile, uploadTokenText,
                true,
                (host, info, response) -> {
                    if (info.isOK()) {
                        LogUtils2.info(TAG, "image upload successfully:host=" + uploadDomain + "/" + host);
                        // The file is kept on success and only the reference is dropped. On
                        // failure the local copy is queued for the next sync.
                        photoFile = null;
                        // The reload refreshes counts and dismisses the progress dialog opened for
                        // the upload.
                        loadCategories();
                    } else {
                        LogUtils2.info(TAG, "error:" + JsonUtils.toJson(info));
                        if (photoFile != null && photoFile.exists()) {
                            // 上传失败的照片加入待同步队列，UploadImageService 按参数里的文件名重传
                            uploadParams.setName(photoFile.getName());
                            PendingSynchronizedFileBean pendingFile = new PendingSynchronizedFileBean();
                            pendingFile.setPersionId(personId);
                            pendingFile.setOrderId(order.getId());
                            pendingFile.setSyncType(SychronizedType.UPLOAD_ORDER_IMAGE);
                            pendingFile.setMaxTryTimes(3);
                            pendingFile.setParamsJson(JsonUtils.toJson(uploadParams));
                            pendingFile.setAddTimestamp(System.currentTimeMillis());
                            AppSession.getInstance(getActivity()).saveFile(pendingFile);
                            photoFile = null;
                        }

                        dismissProgressDialog();
                        ToastUtils2.showToastRes(getContext(), R.string.fail_to_upload_image);
                    }

                    // Cleared after both outcomes so the next pick builds fresh params.
                    uploadParams = null;
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only after showChoosePhotoDialog has been called.
        if (choosePhotoDialog != null) {
            choosePhotoDialog.onDestroy();
        }
    }

    public void setOnSituationChangeListener(OnSituationChangeListener situationListener) {
        this.situationListener = situationListener;
    }

    /**
     * onPhotoSelected fires when a grid's add action is used; onCategoriesLoaded reports whether
     * any non-OTHER category is below its expected photo count.
     */
    public interface OnSituationChangeListener {
        void onPhotoSelected();

        void onCategoriesLoaded(boolean hasMissingRequiredPhoto);
    }
}
