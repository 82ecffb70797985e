/*
 * Shows a contract document in an AgentWeb browser view loaded from the url extra. For users whose
 * cached permissions include ELECTRONIC_CONTRACT_DOWNLOAD, a right-side icon shares the URL and
 * contract name through a system chooser. initView fills pdfUrl and contractName, which
 * onRightIconClick later reads.
 */
package com.dradavel.boss.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.profile.model.UserPermissionType;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.m7.imkfsdk.R;

import app.user.UserHelper;

public class EContractDetailActivity extends BaseActivity {

    /**
     * Both fields are replaced by the Intent extras in initView, and getStringExtra yields null
     * when an extra is missing.
     */
    public String pdfUrl = "";
    public String contractName = "";
    /**
     * Only defers to the default title handling; it is passed to the AgentWeb builder.
     */
    public WebChromeClient webChromeClient = new WebChromeClient(){

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_detail);
        setupViews();
    }

    @Override
    public void initView() {
        super.initView();
        LinearLayout linearLayoutContainer = (LinearLayout) findViewById(R.id.container);
        pdfUrl = getIntent().getStringExtra("url");
        contractName = getIntent().getStringExtra("titleName");

        // The -1 width and height equal MATCH_PARENT, so the web view fills the container.
        AgentWeb.CommonBuilder agentWebBuilder = AgentWeb.with(this).setAgentWebParent(linearLayoutContainer, new LinearLayout.LayoutParams(-1, -1)).useDefaultIndicator();
        agentWebBuilder.setWebChromeClient(webChromeClient);
        AgentWeb.PreAgentWeb agentWeb = agentWebBuilder.createAgentWeb();
        agentWeb.ready();
        agentWeb.go(pdfUrl);
    }

    @Override
    public void initListeners() {
        setTitle(R.string.navigation_e_contract_detail);
        setRightTextVisible(true);
        setLeftIcon(R.drawable.ic_back_black);
        if (UserPermissionType.hasPermission(UserHelper.getPermissionCache(), "ELECTRONIC_CONTRACT_DOWNLOAD")){
            setRightIcon(R.drawable.ic_download);
        } else {
            setRightIcon(0);
        }
    }

    @Override
    public void onRightIconClick() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The share sends the URL as plain text, not the file itself; the subject is added only
        // when a contract name is present.
        shareIntent.setType("text/*");
        if(!TextUtils.isEmpty(contractName)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, contractName);
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, pdfUrl);
        // The chooser title combines a fixed prefix with the app name.
        startActivity(Intent.createChooser(shareIntent, "来自" + getString(com.umeng.umzid.R.string.app_name)));
    }
}
