/*
 * Signs a user in with an 11-digit phone number and a password of at least six characters. Each
 * keystroke re-checks both fields silently to enable the login button, and a click re-checks them
 * with toasts, then requires the agreement box before the network login runs. A successful login
 * stores the user in AppSession, opens MainActivity and closes this screen. A verify-code request
 * starts the resend countdown, which onDestroy cancels. Taps outside a focused input hide the
 * keyboard.
 */
package com.dradavel.boss.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.basic.view.ResendButton;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.main.MainActivity;
import com.dradavel.boss.profile.model.UserBean;

import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.notice.AppSession;
import user.api.AuthApi;
import app.http.HttpManager;
import app.web.WebNavigator;

import retrofit2.Call;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public EditText phoneInput;
    public EditText passwordInput;
    public Button loginButton;
    public TextView userAgreementText;
    public TextView privacyText;
    public ResendButton resendButton;
    /**
     * Its selected state is the agreement flag: it starts false and flips on each tap, and only
     * attemptLogin reads it.
     */
    public ImageView agreementCheck;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login);
        setupViews();
    }

    @Override
    public void initView() {
        phoneInput = findViewById(R.id.et_phone);
        passwordInput = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        userAgreementText = findViewById(R.id.tv_user_agreement);
        privacyText = findViewById(R.id.tv_privacy);
        resendButton = findViewById(R.id.btn_resend);
        agreementCheck = findViewById(R.id.iv_agreement_check);
        // This view's click listener is set here; the other four clickable views get theirs in
        // initData, and all of them route to onClick.
        agreementCheck.setOnClickListener(this);
        agreementCheck.setSelected(false);
    }

    @Override
    public void initListeners() {
        setTitle(R.string.user_login);
        setRightTextVisible(true);
    }

    @Override
    public void initData() {
        loginButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        // The same watcher serves both fields, so an edit to either one re-checks the pair.
        phoneInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_agreement_check:
                // 勾选同意协议
                agreementCheck.setSelected(!agreementCheck.isSelected());
                break;
            case R.id.btn_resend:
                // 发送验证码
                if (checkPhone(true)) {
                    sendVerifyCode();
                }
                break;
            case R.id.btn_login:
                // 尝试登录
                attemptLogin();
                break;
            case R.id.tv_user_agreement:
                // 用户协议
                WebNavigator.openUserAgreement(getHostContext());
                break;
            case R.id.tv_privacy:
                // 隐私政策
                WebNavigator.openPrivacyPolicy(getHostContext());
                break;
            default:
                break;
        }
    }

    /**
     * 尝试登录
     */
    public final void attemptLogin() {
        /*
            为了确保用户已经看过用户协议，登录前一定要先勾选协议
         */
        if (checkPhone(true) && checkPassword(true)) {
            // checkPhone runs first and checkPassword only if it passes, so at most one input
            // toast appears, and the agreement toast shows only once both inputs are valid.
            if (!agreementCheck.isSelected()) {
                ToastUtils2.showToastText(this, "登录前请阅读并勾选同意以下条款");
                return;
            }
            // 登录
            login();
        }
    }

    /**
     * 密码校验
     */
    public final boolean checkPassword(boolean isToast) {
        String password = passwordInput.getText().toString();
        // Empty text is already shorter than 6, so the rule is length of at least 6: "12345" fails
        // and "123456" passes, with no upper limit or character rule.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            if (isToast) {
                ToastUtils2.showToastRes(this, R.string.input_error_password);
            }
            return false;
        }
        return true;
    }

    /**
     * 手机号校验
     */
    public final boolean checkPhone(boolean isToast) {
        String phone = phoneInput.getText().toString();
        // The silent mode (isToast false) lets the text watcher reuse this check on every
        // keystroke without flashing toasts.
        if (!isValidPhone(phone)) {
            if (isToast) {
                ToastUtils2.showToastRes(this, R.string.input_error_phone);
            }
            return false;
        }
        return true;
    }

    /**
     * 验证手机号
     */
    public static boolean isValidPhone(String phone) {
        // TextUtils.isEmpty also treats null as empty, so matches is never called on null.
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // Only exactly 11 digits pass: 11 digits match, while 10 or 12 digits, a leading '+'
            // or any space fail.
            return phone.matches("^\\d{11}$");
        }
    }

    /**
     * 输入内容监听器
     */
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The agreement box is not part of this condition, so the button can be enabled while
            // it is unticked; attemptLogin catches that case.
            if (checkPhone(false) && checkPassword(false)) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, the keyboard is hidden when the touch lands outside the focused input,
        // and the event is then dispatched normally, so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // v is non-null here, because isTouchOutside returns false for a null view.
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public  boolean isTouchOutside(View view, MotionEvent event) {
        // Only a focused EditText counts; any other focused view, or none, never hides the
        // keyboard.
        if ((view != null) && (view instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Bounds are strict, e.g. a field at left 40, top 300, 600 wide and 120 high keeps the
            // keyboard only for 40 < x < 640 and 300 < y < 420, so a touch exactly on an edge
            // counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText 的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Does no validation itself; onClick calls it only after checkPhone passes, and the phone is
     * read before the request starts.
     */
    public final void sendVerifyCode() {
        String phone = phoneInput.getText().toString();
        HttpManager.request(this, new ResponseCallback<ResponseBean>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(AuthApi.class)
                        .requestCaptcha(phone);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the resend button usable at once.
                resendButton.startCountDown();
            }

            @Override
            public void onFailure(Exception exception) {
                ToastUtils2.showToastText(getHostContext(), exception.getMessage());
            }
        });
    }

    public final void login() {
        // The progress dialog is dismissed in both callbacks, so every outcome of the request
        // closes it.
        showProgressDialog();
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();
        HttpManager.request(this, new ResponseCallback<ResponseBean<UserBean>>() {
            @Override
            public Call createCall() {
                return HttpManager.createService(AuthApi.class)
                        .login(phone, password);
            }

            @Override
            public void onSuccess(ResponseBean<UserBean> response) {
                // The user is stored before MainActivity opens, so the session already holds it
                // there; KeepAliveReceiver's wake-up check also relies on this user being
                // non-null.
                AppSession.getInstance(getHostContext()).setUser(response.getData());
                dismissProgressDialog();
                startActivity(new Intent(getHostContext(), MainActivity.class));
                LoginActivity.this.finish();
            }

            @Override
            public void onFailure(Exception exception) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), exception.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown that sendVerifyCode may have started, so it does not keep running
        // after the screen is gone.
        resendButton.cancelCountDown();
    }
}
