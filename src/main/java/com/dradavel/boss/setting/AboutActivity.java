/*
 * Shows the app version and three links. Check update and agreement open web pages through
 * WebNavigator, and guide starts GuideActivity. onCreate sets the layout and then calls setupViews
 * from BaseActivity. Here initListeners sets the title bar and version text, and initData attaches
 * the click listener. Both use the views that initView finds, so they need initView to have run
 * first.
 */
package com.dradavel.boss.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.guide.GuideActivity;

import app.web.WebNavigator;
import app.util2.AppUtils;

/**
 * 关于——显示APP基本信息、当前版本、检查更新等
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    public TextView versionView;
    public TextView checkUpdateView;
    public TextView guideView;
    public TextView agreementView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupViews();
    }

    @Override
    public void initView() {
        versionView = findViewById(R.id.text_version);
        checkUpdateView = findViewById(R.id.text_check_update);
        guideView = findViewById(R.id.text_guide);
        agreementView = findViewById(R.id.text_agreement);
    }

    @Override
    public void initListeners() {
        setTitle(R.string.setting_about);
        setLeftIcon(R.drawable.ic_back);
        setRightTextVisible(true);
        // The version name from AppUtils gets a "v" prefix, so a version name of 2.1.0 shows as
        // v2.1.0.
        versionView.setText("v" + AppUtils.getVersionName(this));
    }

    @Override
    public void initData() {
        checkUpdateView.setOnClickListener(this);
        guideView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initData reach this method; any other id falls
        // through the switch and does nothing.
        switch (v.getId()) {
            case R.id.text_agreement:
                WebNavigator.openAgreementPage(getHostContext());
                break;
            case R.id.text_guide:
                Intent intent = new Intent(this, GuideActivity.class);
                // The ACTION_FROM_ABOUT action is the only thing that sets this launch of
                // GuideActivity apart from a plain one.
                intent.setAction("ACTION_FROM_ABOUT");
                startActivity(intent);
                break;
            case R.id.text_check_update:
                WebNavigator.openUpdatePage(getHostContext());

                break;
        }
    }
}
