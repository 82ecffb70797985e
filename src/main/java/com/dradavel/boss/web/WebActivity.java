/*
 * Shows one web page chosen by the launching intent's action: a bundled terms asset, a fixed
 * privacy policy address, or a caller-supplied address from the BUNDLE_URL extra, run through
 * normalizeUrl. initListeners uses the webView set up in initView, so initView has to run first.
 * initListeners also stores intentAction, which the page-finished callback reads later to decide
 * whether the page title replaces the screen title. A progress bar follows loading: it is shown on
 * page start, updated with progress and hidden on finish.
 */
package com.dradavel.boss.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;

/**
 * 功能说明：载入网页
 */

public class WebActivity extends BaseActivity {

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Launching intent's action, assigned in initListeners and read again by the WebViewClient.
     */
    public String intentAction;

    /**
     * 没有 http 前缀的地址补上 https://
     */
    public final String normalizeUrl(String url) {
        // A null or empty address gives null, which is then handed to loadUrl.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith("http")) {
            return "https://" + url;
        }
        return url;
    }

    @Override
    public void initView() {
        setLeftIcon(R.drawable.ic_back);
        setRightTextVisible(true);
        progressBar = findViewById(R.id.progressbar);
        webView = findViewById(R.id.web_view);
        // Removes these named JavaScript interfaces so that no page can call them; scripting
        // itself is turned off just after.
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and goes straight to the bar.
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden on each finish and shown again on each start, so redirects flash the bar
                // back on.
                progressBar.setVisibility(View.GONE);
                // Only customer addresses take the page's own title; the terms and policy pages
                // keep the string-resource titles set in initListeners.
                if ("ACTION_CUSTOMER_URL".equals(intentAction)) {
                    setTitleText(view.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setupViews();
    }

    @Override
    public void initListeners() {
        // The action is stored as part of this first comparison, so the later branches and the
        // page callbacks all see it; an unmatched action loads nothing.
        if ("ACTION_TERMS".equals(intentAction = getIntent().getAction())) {
            setTitle(R.string.text_terms);
            webView.loadUrl("file:////android_asset/terms.html");
            // Text zoom is 50% for the terms asset and 80% for the policy page.
            webView.getSettings().setTextZoom(50);
        } else if ("ACTION_PRIVATE_POLICY".equals(intentAction)) {
            setTitle(R.string.text_private_policy);
            webView.loadUrl("https://www.vendor.example/app/privacyPolicyBoss.html");
            webView.getSettings().setTextZoom(80);
        } else if ("ACTION_CUSTOMER_URL".equals(intentAction)) {
            String url = getIntent().getStringExtra("BUNDLE_URL");
            webView.loadUrl(normalizeUrl(url));
        }
    }

}
