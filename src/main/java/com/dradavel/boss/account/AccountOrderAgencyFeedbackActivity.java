/*
 * Shows an agency's feedback form for one order service and lets the user edit its recorded
 * values, attach up to ten photos, give a reason and submit the changes. The screen starts from a
 * feedback bean passed in the launching intent: its processed values are bound to read-only texts
 * and pickers, then a snapshot request overlays any values the server returns. Every picker
 * dialog, text watcher and image action writes into that same bean and calls updateSubmitButton,
 * which enables submission only while hasChanges finds an edited value that differs from its
 * processed counterpart. Photos are copied, compressed and uploaded with an upload token fetched
 * on first need, and the resulting URLs are kept in the image list. Submission validates the
 * reason, copies the typed numbers into the bean and posts the changed feedback, closing the
 * screen with RESULT_OK on success.
 */
package com.dradavel.boss.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.evneto.photal.Photal;
import com.evneto.photal.model.MediaFileItem;
import com.dradavel.boss.R;
import com.dradavel.boss.account.model.AccountOrderFeedbackBean;
import com.dradavel.boss.account.model.OrderCarTonnage;
import com.dradavel.boss.account.view.AccountOrderRescueDialog;
import com.dradavel.boss.account.view.AccountPickView;
import com.dradavel.boss.account.view.OrderAttachWheelSelectorDialog;
import com.dradavel.boss.account.view.OrderEnvironmentSelectorDialog;
import com.dradavel.boss.account.view.TrailerWeightSelectorDialog;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.ChoosePhotoDialog;
import com.dradavel.boss.file.model.UploadFileTokenBean;
import com.dradavel.boss.file.model.UploadOrderImageParams;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.OrderImageActivity;
import com.dradavel.boss.order.model.OrderDisasterFlag;
import com.dradavel.boss.order.model.OrderRescueEnvironment;
import com.dradavel.boss.order.model.OrderStatus;
import com.dradavel.boss.order.view.OrderWeatherTagDialog;
import com.dradavel.boss.profile.model.UserBean;

import app.http.HttpManager;
import app.util.JsonUtils;
import app.util2.LogUtils2;
import app.util2.PermissionUtils;
import app.callback.ResponseCallback;
import app.notice.AppSession;
import app.notice.ImageLoader;
import app.api.MerchantApi;
import app.order.feedback.OrderFeedbackUtils;
import app.core.AppApi;
import app.core.FileUtils;
import app.core.UploadImageManager;
import app.order.dispatch.OrderPolicy;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ToastUtils2;
import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The view and dialog fields below are assigned in initView and findDialogViews, and the other
 * methods dereference them without null checks, so those two must have run first.
 */
public class AccountOrderAgencyFeedbackActivity extends BaseActivity {
    public AccountPickView cranePicker;    //吊机
    public AccountPickView forkliftPicker; //叉车

    public AccountPickView diggerPicker; //挖机

    public TextView trailerTonnageText;
    public TextView craneTonnageText;
    public TextView forkliftTonnageText;
    public TextView diggerText;

    /**
     * One selector dialog per equipment row; updateTonnageViews loads each with its own option
     * set, and initData wires each choice back into feedback.
     */
    public TrailerWeightSelectorDialog trailerWeightDialog;
    public TrailerWeightSelectorDialog craneWeightDialog;
    public TrailerWeightSelectorDialog forkliftWeightDialog;

    public TrailerWeightSelectorDialog diggerWeightDialog;



      // 救援 / 气象标签
    public AccountPickView rescueStatusPicker; //救援状态
    public TextView rescueStatusText;
    public AccountPickView disasterFlagPicker; //气象标签
    public TextView disasterFlagText;

    public AccountOrderRescueDialog rescueDialog;
    public OrderWeatherTagDialog weatherTagDialog;
    public ConfirmDialog confirmDialog;

    public TextView balanceAmountText;
    public TextView floatAmountText;
    public EditText payablesEdit;
    public TextView payablesText;



    public RecyclerView imageRecyclerView;

    public RecyclerViewAdapter imageAdapter;
     /**
      * Grid contents: uploaded image URLs in order, followed by the PHOTO_ADD marker tile while
      * there are fewer than ten images. Uploads insert before the last element and deletion
      * re-appends the marker, so the marker is only ever last, and with ten images it is absent.
      */
     public List<String> imagePaths;
     public EditText reasonEdit;
    public Button submitButton;
    public Button payButton;
    public OrderEnvironmentSelectorDialog environmentDialog;
    public OrderAttachWheelSelectorDialog attachWheelDialog;
    public ChoosePhotoDialog choosePhotoDialog;

    /**
     * Read from the launching intent in initListeners; orderCode goes to the preview screen,
     * payableId and billPayableNo to the pay action.
     */
    public String orderCode;
    public String payableId;
    public String billPayableNo;
    public String serviceName;
    /**
     * Bean edited in place: the plain getters and setters hold the user's current choices, while
     * the getProcessed values are the recorded ones that the read-only texts show and that
     * hasChanges compares against.
     */
    public AccountOrderFeedbackBean feedback;
    /**
     * Requested by choosePhoto when the session's permission check fails; the request uses code 2,
     * which onRequestPermissionsResult watches for.
     */
    public String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Set by onActivityResult before uploading so that, if the upload token has to be fetched
     * first, fetchUploadToken can retry the same image; cleared in the upload callback whatever
     * the outcome.
     */
    public String pendingImagePath;
    public TextView serviceNameText;
    public AccountPickView environmentPicker;
    public TextView environmentText;
    public ConstraintLayout attachWheelLayout;
    public AccountPickView attachWheelPicker;
    public TextView attachWheelText;
    public EditText processMilesEdit;
    public TextView processMilesText;
    public ConstraintLayout trailerLayout;
    public EditText trailerMilesEdit;
    public TextView trailerMilesText;
    public AccountPickView trailerPicker;
    /**
     * Fetched once and reused for later uploads; while uploadToken is null, uploadImage fetches it
     * first. uploadDomain prefixes each stored image URL as domain/key.
     */
    public String uploadToken;
    public String uploadDomain;
    /**
     * Cached from the session user on the first upload.
     */
    public String userToken;
    /**
     * From the IS_TRAILER_SERVICE extra; gates the trailer miles row and whether the snapshot's
     * trailer miles are applied.
     */
    public boolean trailerService = false;
    /**
     * From the SERVICE_ID extra, 0 when absent; updateTonnageViews uses it to decide whether the
     * equipment rows are shown, and initListeners whether the attach wheel row is.
     */
    public int serviceId;

    public ConstraintLayout trailerTonnageLayout;
    public ConstraintLayout craneLayout;
    public ConstraintLayout forkliftLayout;

    public ConstraintLayout diggerLayout;

    /**
     * Shared by the miles, payables and reason edits; only afterTextChanged does work, recomputing
     * the submit button state after every edit, including setText calls made once the watcher is
     * attached.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    /**
     * Shows the photo source dialog when the session's permissions are held; otherwise requests
     * the storage permissions with code 2. The flag is false on a tap of the add tile and true on
     * the retry from onRequestPermissionsResult, which calls back here so the check runs again.
     */
    public void choosePhoto(boolean permissionEnable) {
        if (PermissionUtils.hasPermissions(getHostContext(), AppSession.getInstance(getHostContext()).getPermissions())) {
            choosePhotoDialog.showDialog(getSupportFragmentManager());
        } else {
            PermissionUtils.requestPermissionsInternal(
                    getHostContext(), storagePermissions, permissionEnable, 2);
        }
    }




    /**
     * Fetches the server snapshot for the bean's request id and passes its data to applyFeedback;
     * a failure only dismisses the progress dialog and shows the exception message. It runs last
     * in initListeners, so snapshot values override the processed values bound just before.
     */
    public final void loadFeedback() {
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean<AccountOrderFeedbackBean>>() {
            @Override
            public Call<ResponseBean<AccountOrderFeedbackBean>> createCall() {
                MerchantApi api = HttpManager.createService(MerchantApi.class);
                return api.initFeedbackSnapshot(feedback.getRequestId());
            }

            @Override
            public void onSuccess(ResponseBean<AccountOrderFeedbackBean> response) {
                applyFeedback(response.getData());
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(AccountOrderAgencyFeedbackActivity.this.getHostContext(), e.getMessage());
            }
        });
    }

    /**
     * Expects the submit button handler to have validated the reason and copied the typed numbers
     * into feedback before this runs.
     */
    public final void submitFeedback() {
        if (feedback == null) {
            return;
        }

        // The add tile, when present, is left out. A list holding only that tile
        // has size 1 and sends null images rather than an empty list.
        if (imagePaths.size() > 1) {
            // Copied so the grid list keeps its marker tile. Example: [url1, url2, PHOTO_ADD]
            // sends [url1, url2]; ten URLs with no marker are sent as they are.
            List<String> images = new ArrayList<>();
            images.addAll(imagePaths);
            images.remove("PHOTO_ADD");
            feedback.setImages(images);
        } else {
            feedback.setImages(null);
        }

        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean>() {
            @Override
            public Call<ResponseBean> createCall() {
                MerchantApi api = HttpManager.createService(MerchantApi.class);
                // Only what OrderFeedbackUtils.buildChangedFeedback derives from the bean is
                // serialized to JSON and posted.
                return api.submitAgencyFeedback(JsonUtils.toJson(OrderFeedbackUtils.buildChangedFeedback(
                        AccountOrderAgencyFeedbackActivity.this.getHostContext(), feedback)));
            }

            @Override
            public void onSuccess(ResponseBean response) {
                ToastUtils2.showToastRes(AccountOrderAgencyFeedbackActivity.this.getHostContext(), R.string.order_feedback_save_successfully);
                dismissProgressDialog();
                // setResult and finish run one second after the success toast, on the main thread,
                // so the caller only sees RESULT_OK after a successful save.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    setResult(RESULT_OK);
                    finish();
                }, 1000);
            }

            @Override
            public void onFailure(Exception e) {
                dismissProgressDialog();
                ToastUtils2.showToastText(AccountOrderAgencyFeedbackActivity.this.getHostContext(), e.getMessage());
            }
        });
    }

    /**
     * Requests an upload token and domain, then resumes the upload waiting in pendingImagePath.
     * Null data or a failure ends the wait by dismissing the progress dialog without retrying;
     * because uploadToken stays null, the next upload attempt fetches again.
     */
    public final void fetchUploadToken() {
        HttpManager.request(this, new ResponseCallback<ResponseBean<UploadFileTokenBean>>() {
            @Override
            public Call<ResponseBean<UploadFileTokenBean>> createCall() {
                AppApi appApi = HttpManager.createService(AppApi.class);
                return appApi.getQiniuToken(false, false);
            }

            @Override
            public void onSuccess(ResponseBean<UploadFileTokenBean> response) {
                // Token and domain are both stored before the retry, because the upload callback
                // builds each image URL from the domain.
                if (response.getData() != null) {
                    uploadToken = response.getData().getToken();
                    uploadDomain = response.getData().getDomain();
                    if (!TextUtils.isEmpty(pendingImagePath)) {
                        uploadImage(pendingImagePath);
                    }
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Exception e) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Runs in two passes when no token is cached: the first pass returns after starting
     * fetchUploadToken, which calls back here with pendingImagePath. A missing session user aborts
     * with a login hint. Otherwise the picked image is copied into a new app file, compressed in
     * place and uploaded with the feedback's request id.
     */
    public final void uploadImage(String imagePath) {
        showProgressDialog();
        if (userToken == null) {
            UserBean user = AppSession.getInstance(getHostContext()).getUser();
            if (user == null) {
                ToastUtils2.showToastRes(getHostContext(), R.string.session_expired_please_login_again);
                dismissProgressDialog();
                return;
            }
            userToken = user.getToken();
        }
        if (uploadToken == null) {
            fetchUploadToken();
            return;
        }

        // Ties the image to this feedback's request id under the user's token; the name, image
        // type and common id are fixed values.
        UploadOrderImageParams uploadParams = new UploadOrderImageParams();
        uploadParams.setToken(userToken);
        uploadParams.setRequestId(feedback.getRequestId());
        uploadParams.setName("\u670d\u52a1\u5546\u4e0a\u4f20");
        uploadParams.setImgType("SHOOT");
        uploadParams.setCommonId("104");

        // The copy goes to a new file under the app's image path; failures creating or compressing
        // it are only logged, and the upload still goes ahead with whatever the file holds.
        String new_file_name = FileUtils.createImageName(getHostContext());
        String compressFilePath = FileUtils.getImagePath(getHostContext(), new_file_name);
        File newFile = new File(compressFilePath);
        try {
            newFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // From API 24 the picked path is the Uri string that onActivityResult takes from
        // getUriPath, so it is copied through the Uri; older versions copy from a plain file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            app.util2.FileUtils.copyUriToFile(getHostContext(), imagePath, newFile);
        } else {
            FileUtils.copyFile(imagePath, newFile.getAbsolutePath());
        }

        try {
            FileUtils.compressImageInPlace(compressFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UploadImageManager.getInstance(getHostContext()).initUploader(uploadDomain);
        UploadImageManager.getInstance(getHostContext()).uploadImage(uploadParams, newFile, uploadToken, false,
                (key, info, response) -> {
                    // Only a successful upload changes the list; a failure shows a toast and
                    // leaves the grid as it was.
                    if (info.isOK()) {
                        LogUtils2.info("AccountOrderAgencyFeedbackActivity", "image upload successfully:" + "host=" + uploadDomain + "key=" + key);
                        // Inserts before the marker tile. Example: [url1, PHOTO_ADD] becomes
                        // [url1, url2, PHOTO_ADD]; with nine images the list reaches eleven and
                        // index 10, the marker, is dropped, leaving ten images and no add tile.
                        imagePaths.add(imagePaths.size() - 1, uploadDomain + "/" + key);
                        if (imagePaths.size() > 10) {
                            imagePaths.remove(10);
                        }
                        imageAdapter.b(imagePaths);
                        updateSubmitButton();
                    } else {
                        ToastUtils2.showToastRes(getHostContext(), R.string.order_image_upload_failed);
                    }
                    // Cleared on success and failure alike, so a later token fetch does not upload
                    // this image again.
                    pendingImagePath = null;
                    dismissProgressDialog();
                });
    }

    /**
     * Ignores the tap while a confirm dialog is already showing. On OK it removes the item at
     * position and, once below ten items, appends the marker tile again if the last item is an
     * image. Example: ten images, delete one, nine remain and PHOTO_ADD is appended.
     */
    public final void showDeleteImageDialog(int position) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.setTitle(R.string.hint);
        builder.setMessageRes(R.string.order_feedback_delete_image);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.OK, () -> {
            // The position comes from the binder; removing the only image leaves the list as just
            // the marker, which is already last and is not added twice.
            imagePaths.remove(position);
            if (imagePaths.size() < 10) {
                if (!"PHOTO_ADD".equals(imagePaths.get(imagePaths.size() - 1))) {
                    imagePaths.add("PHOTO_ADD");
                }
            }
            imageAdapter.b(imagePaths);
            updateSubmitButton();
        });
        confirmDialog = builder.create(getHostContext());
        confirmDialog.show();
    }

    /**
     * The marker tile is last whenever present, so dropping it leaves the real images' positions
     * unchanged and the bound position still points at the tapped image.
     */
    public final void previewImage(int position) {
        Intent pictureIntent = new Intent(getHostContext(), OrderImageActivity.class);
        pictureIntent.setAction("ACTION_BIG_IMAGE_FROM_SERVICE_FEEDBACK");
        List<String> images = new ArrayList<>();
        if ("PHOTO_ADD".equals(imagePaths.get(imagePaths.size() - 1))) {
            images.addAll(imagePaths.subList(0, imagePaths.size() - 1));
        } else {
            images.addAll(imagePaths);
        }
        pictureIntent.putExtra("PHOTO_LIST", JsonUtils.toJson(images));
        pictureIntent.putExtra("PHOTO_LIST_CURRENT_POSITION", position);
        pictureIntent.putExtra("ORDER_CODE", orderCode);
        startActivity(pictureIntent);
    }

    /**
     * Called from every edit path; the button is enabled exactly when hasChanges returns true.
     */
    public final void updateSubmitButton() {
        if (hasChanges()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * When OrderPolicy.isFinalStatus accepts serviceId, shows the four equipment rows, fills both
     * the read-only text and the picker from the processed values, and loads each dialog's options
     * before selecting the processed value in it. Otherwise all four rows are hidden and the
     * dialogs stay unloaded.
     */
    public final void updateTonnageViews() {

        if (OrderPolicy.isFinalStatus(serviceId)) {
            trailerTonnageLayout.setVisibility(View.VISIBLE);
            craneLayout.setVisibility(View.VISIBLE);
            forkliftLayout.setVisibility(View.VISIBLE);
            diggerLayout.setVisibility(View.VISIBLE);
            //平拖车
            trailerTonnageText.setText(OrderCarTonnage.getTrailerToneName(getHostContext(), feedback.getProcessedTrailerTonnage()));
            trailerPicker.setText(OrderCarTonnage.getTrailerToneName(getHostContext(), feedback.getProcessedTrailerTonnage()));
            trailerWeightDialog.loadOptions(0);
            trailerWeightDialog.selectByValue(feedback.getProcessedTrailerTonnage());

            //吊车
            craneTonnageText.setText(OrderCarTonnage.getCraneToneName(getHostContext(), feedback.getProcessedCraneTonnage()));
            cranePicker.setText(OrderCarTonnage.getCraneToneName(getHostContext(), feedback.getProcessedCraneTonnage()));
            craneWeightDialog.loadOptions(1);
            craneWeightDialog.selectByValue(feedback.getProcessedCraneTonnage());

            //叉车
            forkliftTonnageText.setText(OrderCarTonnage.getForkLiftToneName(getHostContext(), feedback.getProcessedForkliftTonnage()));
            forkliftPicker.setText(OrderCarTonnage.getForkLiftToneName(getHostContext(), feedback.getProcessedForkliftTonnage()));
            forkliftWeightDialog.loadOptions(2);
            forkliftWeightDialog.selectByValue(feedback.getProcessedForkliftTonnage());

            //挖机
            diggerText.setText(OrderCarTonnage.getDiggerOptionName(getHostContext(), OrderCarTonnage.getDiggerType(feedback.getProcessedIsNeedDigger())));
            diggerPicker.setText(OrderCarTonnage.getDiggerOptionName(getHostContext(), OrderCarTonnage.getDiggerType(feedback.getProcessedIsNeedDigger())));
            diggerWeightDialog.loadOptions(3);
            diggerWeightDialog.setPositionByFlag(feedback.getProcessedIsNeedDigger());

        } else {
            trailerTonnageLayout.setVisibility(View.GONE);
            craneLayout.setVisibility(View.GONE);
            forkliftLayout.setVisibility(View.GONE);
            diggerLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Accepts a reason of 10 to 200 characters and stores it in feedback; empty or out-of-range
     * text shows the same hint and returns false. Example: 9 characters fails, 10 passes, 201
     * fails.
     */
    public final boolean validateReason() {
        String reason = reasonEdit.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils2.showToastRes(getHostContext(), R.string.order_fill_reason_hint);
            return false;
        } else if (reason.length() < 10 || reason.length() > 200) {
            ToastUtils2.showToastRes(getHostContext(), R.string.order_fill_reason_hint);
            return false;
        }
        if (feedback != null) {
            feedback.setReason(reason);
        }
        return true;
    }

    /**
     * Returns true at the first field whose current value differs from its processed one, checking
     * environment, wheels, tonnages, digger, miles, rescue result, weather flag, payables, images
     * and reason in that order; returns false when none differ or feedback is null.
     */
    public final boolean hasChanges() {
        if (feedback == null) {
            return false;
        }

        String environment = environmentPicker.getText();
        if (!TextUtils.isEmpty(environment) && !environment.equals(feedback.getProcessedDragEnvironment())) {
            return true;
        }
        // Picker text that is not a number leaves the count at 0, so it is compared as 0 against
        // the processed count.
        Integer attachWheel = 0;
        try {
            attachWheel = Integer.valueOf(attachWheelPicker.getText());
        } catch (Exception e) {
        }
        if (attachWheel != null && !attachWheel.equals(feedback.getProcessedAttachWheel())) {
            return true;
        }

        if (OrderFeedbackUtils.isTonnageChanged(feedback.getTrailerTonnage(), feedback.getProcessedTrailerTonnage())) {
            return true;
        }

        if (OrderFeedbackUtils.isTonnageChanged(feedback.getCraneTonnage(), feedback.getProcessedCraneTonnage())) {
            return true;
        }

        if (OrderFeedbackUtils.isTonnageChanged(feedback.getForkliftTonnage(), feedback.getProcessedForkliftTonnage())) {
            return true;
        }

        if (null != feedback.getNeedDigger() && !feedback.getNeedDigger().equals(feedback.getProcessedIsNeedDigger())) {
            return true;
        }

        // Empty or non-numeric text leaves the value null and skips the check, as does a null
        // processed value. Double.equals compares the parsed values, so typing 12 or 12.0 both
        // match a processed 12.0; trailer miles and payables work the same way.
        Double processMiles = null;
        try {
            processMiles = Double.valueOf(processMilesEdit.getText().toString());
        } catch (Exception e) {
        }
        if (processMiles != null && feedback.getProcessedProcessMiles() != null && !processMiles.equals(feedback.getProcessedProcessMiles())) {
            return true;
        }
        Double trailerMiles = null;
        try {
            trailerMiles = Double.valueOf(trailerMilesEdit.getText().toString());
        } catch (Exception e) {
        }
        if (trailerMiles != null && feedback.getProcessedTrailerMiles() != null && !trailerMiles.equals(feedback.getProcessedTrailerMiles())) {
            return true;
        }

        if (!TextUtils.isEmpty(feedback.getRequestResult()) && !feedback.getRequestResult().equals(feedback.getProcessedRequestResult())) {
            return true;
        }

        // T_NULL only counts as a change when a processed flag exists. Example: T_NULL with an
        // empty processed flag is no change; T_NULL with a processed flag holding another value is
        // a change.
        if (!TextUtils.isEmpty(feedback.getDisasterFlag()) &&
                ( !"T_NULL".equals(feedback.getDisasterFlag()) || !TextUtils.isEmpty(feedback.getProcessedDisasterFlag()) )
                && !feedback.getDisasterFlag().equals(feedback.getProcessedDisasterFlag())) {
            return true;
        }

        Double payables = null;
        try {
            payables = Double.valueOf(payablesEdit.getText().toString());
        } catch (Exception e) {
        }
        if (payables != null && feedback.getProcessedPayables() != null && !payables.equals(feedback.getProcessedPayables())) {
            return true;
        }

        // A list longer than one item holds at least one uploaded image, so adding a single photo
        // is enough to enable submit.
        if (imagePaths != null && imagePaths.size() > 1) {
            return true;
        }

        String reason = reasonEdit.getText().toString();
        // A non-empty reason that differs from the processed one counts as a change even before
        // validateReason checks its length.
        if (!TextUtils.isEmpty(reason) && !reason.equals(feedback.getProcessedReason())) {
            return true;
        }

        return false;
    }

    /**
     * Overlays the snapshot onto the pickers and the edited bean fields, only for values the
     * snapshot carries; empty or null fields keep what initListeners bound. The processed fields
     * are left untouched, so snapshot values that differ from them count as changes in hasChanges.
     */
    public final void applyFeedback(AccountOrderFeedbackBean response) {
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.getDragEnvironment())) {

            environmentPicker.setText(OrderRescueEnvironment.getEnvironmentName(getHostContext(), response.getDragEnvironment()));
            environmentDialog.selectByName(getHostContext(), response.getDragEnvironment());
            feedback.setDragEnvironment(response.getDragEnvironment());
        }
        if (response.getAttachWheel() != null) {
            attachWheelDialog.selectByValue(response.getAttachWheel());
            attachWheelPicker.setText(attachWheelDialog.getCurrentOption());
            feedback.setAttachWheel(response.getAttachWheel());
        }

        //平拖载重
        if (!TextUtils.isEmpty(response.getTrailerTonnage())) {
            // The snapshot tonnage goes through transferTonnage before display, dialog selection
            // and the need flag, which is set unless isNone reports the tonnage as none; crane and
            // forklift follow the same steps.
            feedback.setTrailerTonnage(OrderCarTonnage.transferTonnage(response.getTrailerTonnageValue()));

            trailerPicker.setText(OrderCarTonnage.getTrailerToneName(getHostContext(), feedback.getTrailerTonnage()));
            trailerWeightDialog.selectByValue(feedback.getTrailerTonnage());
            feedback.setTrailerTonnage(feedback.getTrailerTonnage());
            feedback.setNeedTrailer(!OrderCarTonnage.isNone(feedback.getTrailerTonnage()));
        }

        //吊机载重
        if (!TextUtils.isEmpty(response.getCraneTonnage())) {
            feedback.setCraneTonnage(OrderCarTonnage.transferTonnage(response.getCraneTonnageValue()));
            cranePicker.setText(OrderCarTonnage.getCraneToneName(getHostContext(), feedback.getCraneTonnage()));
            craneWeightDialog.selectByValue(feedback.getCraneTonnage());
            feedback.setCraneTonnage(feedback.getCraneTonnage());
            feedback.setNeedCrane(!OrderCarTonnage.isNone(feedback.getCraneTonnage()));
        }

        //叉车载重
        if (!TextUtils.isEmpty(response.getForkliftTonnage())) {
            feedback.setForkliftTonnage(OrderCarTonnage.transferTonnage(response.getForkliftTonnageValue()));
            forkliftPicker.setText(OrderCarTonnage.getForkLiftToneName(getHostContext(), feedback.getForkliftTonnage()));
            forkliftWeightDialog.selectByValue(feedback.getForkliftTonnage());
            feedback.setForkliftTonnage(feedback.getForkliftTonnage());
            feedback.setNeedForklift(!OrderCarTonnage.isNone(feedback.getForkliftTonnage()));
        }

        //挖机
        if (null != response.getNeedDigger()) {
            feedback.setNeedDigger(response.getNeedDigger());
            diggerPicker.setText(OrderCarTonnage.getDiggerOptionName(getHostContext(), OrderCarTonnage.getDiggerType(feedback.getNeedDigger())));
            diggerWeightDialog.setPositionByFlag(feedback.getNeedDigger());
        }


        if (response.getProcessMiles() != null) {
            processMilesEdit.setText(OrderPolicy.formatNumber(response.getProcessMiles()));
            feedback.setProcessMiles(response.getProcessMiles());
        }
        // Trailer miles are applied only for trailer services, matching the trailer miles row that
        // initListeners shows or hides.
        if (trailerService && response.getTrailerMiles() != null) {
            trailerMilesEdit.setText(OrderPolicy.formatNumber(response.getTrailerMiles()));
            feedback.setTrailerMiles(response.getTrailerMiles());
        }

        if (!TextUtils.isEmpty(response.getRequestResult())) {
            // The dialog resolves the result first, and the picker then shows the name of the
            // option it selected.
            rescueDialog.selectOption(response.getRequestResult());
            rescueStatusPicker.setText(OrderStatus.getRescueStatusName(getHostContext(), rescueDialog.getSelectedOption()));
            feedback.setRequestResult(response.getRequestResult());
        }
        if (!TextUtils.isEmpty(response.getDisasterFlag())) {
            weatherTagDialog.selectByValue(response.getDisasterFlag());
            disasterFlagPicker.setText(weatherTagDialog.getSelectedLabelResId());
            feedback.setDisasterFlag(response.getDisasterFlag());
        }
        if (response.getPayables() != null) {
            payablesEdit.setText(OrderFeedbackUtils.formatNumber(response.getPayables()));
            feedback.setPayables(response.getPayables());
        }
    }

    /**
     * Fills the amount texts from the bean; the float amount gets the formatted reason appended
     * only when a reason is present. The payables edit starts from the processed payables, and
     * because initListeners attaches the watcher first, this setText also refreshes the submit
     * button.
     */
    public final void bindAmounts() {

        balanceAmountText.setText(OrderFeedbackUtils.formatAmountWithUnit(getHostContext(), feedback.getBalanceAmount()));
        String floatAmountReason = feedback.getFloatAmountReason();
        String reasonDesc = TextUtils.isEmpty(floatAmountReason) ? "" : String.format(getString(R.string.format_account_order_float_amount_reason), floatAmountReason);
        floatAmountText.setText(OrderFeedbackUtils.formatAmountWithUnit(getHostContext(), feedback.getFloatAmount()) + reasonDesc);
        payablesText.setText(OrderFeedbackUtils.formatAmountWithUnit(getHostContext(), feedback.getProcessedPayables()));
        payablesEdit.setText(OrderFeedbackUtils.formatNumber(feedback.getProcessedPayables()));
    }

    /**
     * Preselects the processed rescue result and weather flag in their dialogs and shows each
     * dialog's selected label in its picker, while the read-only texts are resolved straight from
     * the processed values.
     */
    public final void bindRescueAndDisaster() {
        rescueStatusPicker.setHint(R.string.account_order_rescue_status_hint);
        rescueDialog.selectOption(feedback.getProcessedRequestResult());
        rescueStatusPicker.setText(OrderStatus.getRescueStatusName(getHostContext(), rescueDialog.getSelectedOption()));

        rescueStatusText.setText(OrderStatus.getRescueStatusNameResId(feedback.getProcessedRequestResult()));

        disasterFlagPicker.setHint(R.string.order_weather_hint);
        weatherTagDialog.selectByValue(feedback.getProcessedDisasterFlag());
        disasterFlagPicker.setText(weatherTagDialog.getSelectedLabelResId());
        disasterFlagText.setText(OrderDisasterFlag.getName(getHostContext(), feedback.getProcessedDisasterFlag()));
    }

    /**
     * Starts the list with only the marker tile. The adapter is created once over this list; later
     * calls take the else branch.
     */
    public final void setupImageGrid() {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
            imagePaths.add("PHOTO_ADD");
        }

        if (imageAdapter == null) {
            // The marker tile shows the add drawable with no delete button and opens choosePhoto
            // on tap; any other item loads its URL, opens the preview on tap and offers deletion.
            // Both listeners capture the position at bind time.
            HolderBinder<String> imageBinder = new HolderBinder<String>() {
                @Override
                public void onBindViewHolder(RecyclerViewViewHolder holder, int position, String imagePath) {
                    ImageView imageView = holder.getView(R.id.image_view);
                    ImageView deleteView = holder.getView(R.id.delete_view);
                    if ("PHOTO_ADD".equals(imagePath)) {
                        imageView.setImageResource(R.drawable.bg_add_picture);
                        deleteView.setVisibility(View.GONE);
                    } else {
                        ImageLoader.loadImageWithDefault(AccountOrderAgencyFeedbackActivity.this.getHostContext(), imageView, imagePath);
                        deleteView.setVisibility(View.VISIBLE);
                    }
                    holder.itemView.setOnClickListener(v -> {
                        if ("PHOTO_ADD".equals(imagePath)) {
                            choosePhoto(false);
                        } else {
                            previewImage(position);
                        }
                    });
                    deleteView.setOnClickListener(v -> showDeleteImageDialog(position));
                }
            };
            imageAdapter = new RecyclerViewAdapter<>(getHostContext(), imagePaths, R.layout.view_holder_image, imageBinder);
            imageRecyclerView.setAdapter(imageAdapter);
        } else {
            imageAdapter.b(imagePaths);
        }
    }

    /**
     * Finds the four equipment rows, pickers and texts and creates their selector dialogs;
     * initView calls it last, and updateTonnageViews and initData rely on these fields being set.
     */
    public final void findDialogViews() {
        trailerTonnageLayout = findViewById(R.id.account_order_trailer_weight_layout);
        craneLayout = findViewById(R.id.account_order_crane_layout);
        forkliftLayout = findViewById(R.id.account_order_forklift_layout);
        diggerLayout = findViewById(R.id.account_order_digger_layout);

        trailerPicker = findViewById(R.id.account_order_trailer_weight_picker_view);
        cranePicker = findViewById(R.id.account_order_crane_picker_view);
        forkliftPicker = findViewById(R.id.account_order_forklift_picker_view);
        diggerPicker = findViewById(R.id.account_order_digger_picker_view);

        trailerTonnageText = findViewById(R.id.account_order_trailer_weight_text);
        craneTonnageText = findViewById(R.id.account_order_crane_tonnage_text);

        forkliftTonnageText = findViewById(R.id.account_order_forklift_tonnage_text);

        diggerText = findViewById(R.id.account_order_digger_text);

        trailerPicker.setHint(R.string.order_trailer_tonnage_service);
        cranePicker.setHint(R.string.order_crane_tonnage_hint);
        forkliftPicker.setHint(R.string.order_fork_lift_tonnage_service);
        diggerPicker.setHint(R.string.order_need_digger_service);

        trailerWeightDialog = new TrailerWeightSelectorDialog();
        craneWeightDialog = new TrailerWeightSelectorDialog();
        forkliftWeightDialog = new TrailerWeightSelectorDialog();
        diggerWeightDialog = new TrailerWeightSelectorDialog();

    }

    /**
     * Finds the form views and creates the environment, wheel, rescue, weather and photo dialogs,
     * which every later setup step dereferences.
     */
    @Override
    public void initView() {
        setLeftIcon(R.drawable.navigation_back_icon);
        setRightTextVisible(true);
        serviceNameText = findViewById(R.id.account_order_details_service_text);
        environmentPicker = findViewById(R.id.account_order_environment_picker);
        environmentText = findViewById(R.id.account_order_environment_text);
        attachWheelLayout = findViewById(R.id.account_order_attach_wheel_layout);
        attachWheelPicker = findViewById(R.id.account_order_attach_wheel_picker);
        attachWheelText = findViewById(R.id.account_order_attach_wheel_text);
        processMilesEdit = findViewById(R.id.account_order_process_miles_edit);
        processMilesText = findViewById(R.id.account_order_process_miles_text);
        trailerLayout = findViewById(R.id.account_order_trailer_miles_layout);
        trailerMilesEdit = findViewById(R.id.account_order_trailer_miles_edit);
        trailerMilesText = findViewById(R.id.account_order_trailer_miles_text);

        rescueStatusPicker = findViewById(R.id.account_order_rescue_status_picker);
        rescueStatusText = findViewById(R.id.account_order_rescue_status_text);
        disasterFlagPicker = findViewById(R.id.account_order_disaster_flag_picker);
        disasterFlagText = findViewById(R.id.account_order_disaster_flag_text);
        balanceAmountText = findViewById(R.id.account_order_balance_amount_text);
        floatAmountText = findViewById(R.id.account_order_float_amount_text);
        payablesEdit = findViewById(R.id.account_order_payables_edit);
        payablesText = findViewById(R.id.account_order_payables_text);
        payButton = findViewById(R.id.pay_button);
        imageRecyclerView = findViewById(R.id.image_recycler_view);
        RecyclerLayouts.setGridLayoutManager(imageRecyclerView, 3);
        reasonEdit = findViewById(R.id.account_order_modify_reason_edit);
        submitButton = findViewById(R.id.submit_button);

        environmentDialog = new OrderEnvironmentSelectorDialog();
        attachWheelDialog = new OrderAttachWheelSelectorDialog();
        rescueDialog = new AccountOrderRescueDialog();
        weatherTagDialog = new OrderWeatherTagDialog(true);

        choosePhotoDialog = new ChoosePhotoDialog();
        ImageLoader.configurePhotal(getHostContext());

        environmentPicker.setHint(R.string.order_environment_hint);
        attachWheelPicker.setHint(R.string.order_attach_wheels_hint);
        findDialogViews();
    }

    /**
     * Reads the intent extras, then binds the processed values. With no FEEDBACK extra it shows a
     * login hint and returns before anything is bound or loaded.
     */
    @Override
    public void initListeners() {
        setTitle(R.string.account_agency_title);
        feedback = (AccountOrderFeedbackBean) getIntent().getSerializableExtra("FEEDBACK");
        orderCode = getIntent().getStringExtra("ORDER_CODE");
        serviceName = getIntent().getStringExtra("SERVICE_NAME");
        payableId = getIntent().getStringExtra("payableId");
        billPayableNo = getIntent().getStringExtra("billPayableNo");
        serviceId = getIntent().getIntExtra("SERVICE_ID", 0);
        trailerService = getIntent().getBooleanExtra("IS_TRAILER_SERVICE", false);

        if (feedback == null) {
            ToastUtils2.showToastRes(getHostContext(), R.string.session_expired_please_login_again);
            return;
        }
        serviceNameText.setText(serviceName);
        // The environment picker, dialog and read-only text all start from the processed
        // environment; the snapshot may later replace the picker text.
        environmentPicker.setText(feedback.getProcessedDragEnvironment());
        environmentDialog.selectByName(getHostContext(), feedback.getProcessedDragEnvironment());
        environmentText.setText(feedback.getProcessedDragEnvironment());
        // The attach wheel row only appears for workflow trailer services; a null or zero
        // processed count shows the fallback text.
        if (OrderFeedbackUtils.isWorkflowTrailerService(getHostContext(), serviceId)) {
            attachWheelDialog.selectByValue(feedback.getProcessedAttachWheel());
            attachWheelPicker.setText(attachWheelDialog.getCurrentOption());
            //[xx个], 或者无
            String nums = (feedback.getProcessedAttachWheel() == null || feedback.getProcessedAttachWheel() == 0 ? "无" : feedback.getProcessedAttachWheel() + "");
            attachWheelText.setText(nums);
            attachWheelLayout.setVisibility(View.VISIBLE);
        } else {
            attachWheelLayout.setVisibility(View.GONE);
        }
        processMilesEdit.setText(OrderPolicy.formatNumber(feedback.getProcessedProcessMiles()));
        processMilesText.setText(OrderPolicy.formatNumber(feedback.getProcessedProcessMiles()) + getString(R.string.unit_mileage));
        if (trailerService) {

            trailerMilesEdit.setText(OrderPolicy.formatNumber(feedback.getProcessedTrailerMiles()));
            trailerMilesText.setText(OrderPolicy.formatNumber(feedback.getProcessedTrailerMiles()) + getString(R.string.unit_mileage));
            trailerLayout.setVisibility(View.VISIBLE);
        } else {
            trailerLayout.setVisibility(View.GONE);
        }
        // The payables watcher is attached here, ahead of bindAmounts and the snapshot load; the
        // other edits get theirs in initData.
        payablesEdit.addTextChangedListener(textWatcher);

        updateTonnageViews();
        bindRescueAndDisaster();
        bindAmounts();
        setupImageGrid();
        //初始化反馈的快照
        loadFeedback();
    }

    /**
     * Wires each picker to open its dialog and each dialog choice to write into feedback, update
     * the picker text and refresh the submit button; each dismiss listener resets its picker's
     * arrow.
     */
    @Override
    public void initData() {
        environmentDialog.setOnOptionListener(name -> {
            environmentPicker.setText(OrderRescueEnvironment.getEnvironmentName(getHostContext(), name));
            if (feedback == null) {
                return;
            }
            feedback.setDragEnvironment(name);
            updateSubmitButton();
        });
        environmentDialog.setOnDismissListener(() -> environmentPicker.setArrowStatus(false));
        environmentPicker.setOnClickStateChangeListener(isClicked -> {
            if (isClicked) {
                environmentDialog.showDialog(getSupportFragmentManager());
            }
        });
        attachWheelDialog.setOnOptionListener(name -> {
            attachWheelPicker.setText(name);
            if (feedback == null) {
                return;
            }
            // An option name that is not a number stores 0 wheels.
            int wheels = 0;
            try {
                wheels = Integer.parseInt(name);
            } catch (Exception e) {
            }
            feedback.setAttachWheel(wheels);
            updateSubmitButton();
        });
        attachWheelDialog.setOnDismissListener(() -> attachWheelPicker.setArrowStatus(false));
        attachWheelPicker.setOnClickStateChangeListener(isExpanded -> {
            if (isExpanded) {
                attachWheelDialog.showDialog(getSupportFragmentManager());
            }
        });

        processMilesEdit.addTextChangedListener(textWatcher);
        trailerMilesEdit.addTextChangedListener(textWatcher);
        reasonEdit.addTextChangedListener(textWatcher);

        trailerPicker.setOnClickStateChangeListener(isExpanded -> {
            if (isExpanded) {
                trailerWeightDialog.showDialog(getSupportFragmentManager());
            }
        });
        // A tonnage choice also sets the need-trailer flag, false when isNone reports the choice
        // as none; crane and forklift follow the same pattern.
        trailerWeightDialog.setOnOptionListener(tonnage -> {
            trailerPicker.setText(OrderCarTonnage.getTrailerToneName(getHostContext(), tonnage));
            feedback.setTrailerTonnage(tonnage);
            feedback.setNeedTrailer(!OrderCarTonnage.isNone(tonnage));
            updateSubmitButton();
        });
        trailerWeightDialog.setOnDismissListener(() -> trailerPicker.setArrowStatus(false));
        cranePicker.setOnClickStateChangeListener(isExpanded -> {
            if (isExpanded) {
                craneWeightDialog.showDialog(getSupportFragmentManager());
            }
        });
        craneWeightDialog.setOnOptionListener(tonnage -> {
            cranePicker.setText(OrderCarTonnage.getCraneToneName(getHostContext(), tonnage));
            feedback.setCraneTonnage(tonnage);
            feedback.setNeedCrane(!OrderCarTonnage.isNone(tonnage));
            updateSubmitButton();
        });
        craneWeightDialog.setOnDismissListener(() -> cranePicker.setArrowStatus(false));

        forkliftPicker.setOnClickStateChangeListener(isExpanded -> {
            if (isExpanded) {
                forkliftWeightDialog.showDialog(getSupportFragmentManager());
            }
        });
        forkliftWeightDialog.setOnOptionListener(tonnage -> {
            forkliftPicker.setText(OrderCarTonnage.getForkLiftToneName(getHostContext(), tonnage));
            feedback.setForkliftTonnage(tonnage);
            feedback.setNeedForklift(!OrderCarTonnage.isNone(tonnage));
            updateSubmitButton();
        });
        forkliftWeightDialog.setOnDismissListener(() -> forkliftPicker.setArrowStatus(false));

        diggerPicker.setOnClickStateChangeListener(isExpanded -> {
            if (isExpanded) {
                diggerWeightDialog.showDialog(getSupportFragmentManager());
            }
        });
        // The digger dialog yields an option that isNeedDigger turns into the bean's flag.
        diggerWeightDialog.setOnOptionListener(needDigger -> {
            diggerPicker.setText(OrderCarTonnage.getDiggerOptionName(getHostContext(), needDigger));
            feedback.setNeedDigger(OrderCarTonnage.isNeedDigger(needDigger));
            updateSubmitButton();
        });
        diggerWeightDialog.setOnDismissListener(() -> diggerPicker.setArrowStatus(false));

        rescueStatusPicker.setOnClickStateChangeListener(isClicked -> rescueDialog.showDialog(getSupportFragmentManager()));
        rescueDialog.setOnOptionClickListener((value) -> {
            feedback.setRequestResult(value);
            // The picker text here comes from the value's name resource rather than from the
            // dialog's selection as in bindRescueAndDisaster.
            rescueStatusPicker.setText(OrderStatus.getRescueStatusNameResId(feedback.getRequestResult()));
            updateSubmitButton();
        });
        rescueDialog.setOnDismissListener(() -> rescueStatusPicker.setArrowStatus(false));

        disasterFlagPicker.setOnClickStateChangeListener(isClicked -> weatherTagDialog.showDialog(getSupportFragmentManager()));
        weatherTagDialog.setOnOptionClickListener(new OrderWeatherTagDialog.WeatherTagOptionListener() {
            @Override
            public void onOptionSelected(String optionValue) {
                feedback.setDisasterFlag(optionValue);
                disasterFlagPicker.setText(OrderDisasterFlag.getName(AccountOrderAgencyFeedbackActivity.this.getHostContext(), feedback.getDisasterFlag()));
                updateSubmitButton();
            }

            @Override
            public void onCancel() {

            }
        });
        weatherTagDialog.setOnDismissListener(() -> disasterFlagPicker.setArrowStatus(false));

        choosePhotoDialog.setOnOptionClickListener(() -> {
            // The selector opens for one image with request code 100 and returns items under the
            // key images, which onActivityResult reads.
            Photal.getInstance().startSingleSelector(
                    AccountOrderAgencyFeedbackActivity.this, 100, "images");
        });

        // Passes payableId as both the first and last argument, with PAYABLE, the session agency's
        // name and the bill number, to the inherited fetchSecondaryServiceNumber.
        payButton.setOnClickListener(v -> {
            String totalPayCode = AppSession.getInstance(getHostContext()).getUser().getAgency().getName();
            fetchSecondaryServiceNumber(payableId, "PAYABLE", totalPayCode, billPayableNo, payableId);
        });

        // The reason is validated first; each numeric field is then parsed into feedback, and text
        // that fails to parse leaves the bean's earlier value, such as one taken from the
        // snapshot, in place.
        submitButton.setOnClickListener(v -> {
            if (feedback == null) {
                return;
            }
            if (!validateReason()) {
                return;
            }

            String processMiles = processMilesEdit.getText().toString();
            try {
                feedback.setProcessMiles(Double.valueOf(processMiles));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String trailerMiles = trailerMilesEdit.getText().toString();
            try {
                feedback.setTrailerMiles(Double.valueOf(trailerMiles));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String payables = payablesEdit.getText().toString();
            try {
                feedback.setPayables(Double.valueOf(payables));
            } catch (Exception e) {
                e.printStackTrace();
            }
            submitFeedback();
        });


    }

    /**
     * Acts when resultCode is 100 and uses only the first returned item. The path variant chosen
     * by API level matches the copy branch in uploadImage for the same level.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == resultCode) {
            List<MediaFileItem> mediaFileItemList = data.getParcelableArrayListExtra("images");
            if (mediaFileItemList == null || mediaFileItemList.isEmpty()) {
                return;
            }
            MediaFileItem mediaFileItem = mediaFileItemList.get(0);
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = mediaFileItem.getUriPath();
            } else {
                path = mediaFileItem.getPath();
            }
            // Saved before uploading so that a token fetch can resume this image.
            pendingImagePath = path;
            uploadImage(path);
        }
    }

    /**
     * The layout is set before setupViews, so any view lookup made afterwards finds its view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_order_feedback_agency);
        setupViews();
    }

    /**
     * Releases each dialog that was created and dismisses a visible delete confirmation so it does
     * not stay open past the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (environmentDialog != null) {
            environmentDialog.onDestroy();
        }
        if (attachWheelDialog != null) {
            attachWheelDialog.onDestroy();
        }
        if (choosePhotoDialog != null) {
            choosePhotoDialog.onDestroy();
        }

        if (null != trailerWeightDialog) {
            trailerWeightDialog.onDestroy();
        }
        if (null != craneWeightDialog) {
            craneWeightDialog.onDestroy();
        }
        if (null != forkliftWeightDialog) {
            forkliftWeightDialog.onDestroy();
        }

        if (null != diggerWeightDialog) {
            diggerWeightDialog.onDestroy();
        }

        if (rescueDialog != null) {
            rescueDialog.onDestroy();
        }
        if (weatherTagDialog != null) {
            weatherTagDialog.onDestroy();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2 is the request code used by choosePhoto
        if (requestCode == 2) {
            // Passes true on this retry; choosePhoto checks the permissions again and requests
            // them once more if they are still missing.
            choosePhoto(true);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
