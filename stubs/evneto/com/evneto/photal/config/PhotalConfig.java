// Stand-in for the com.evneto photal photo picker's PhotalConfig (stubs/evneto): the picker's look (theme
// colours, title, back button, gallery divider) and its file provider and GPS settings.
package com.evneto.photal.config;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

public class PhotalConfig {

    private final Context context;
    private int themeColor;
    private int themeDarkColor;
    private int galleryBackgroundColor;
    @DimenRes
    private int textTitleSize;
    private int textTitleColor;
    @DrawableRes
    private int btnBackIcon;
    /** left, top, right, bottom */
    private int[] btnBackIconPadding = new int[4];
    private int previewTextColor;
    private int albumTextColor;
    private RecyclerView.ItemDecoration galleryDiver;
    private String fileProviderAuthorities;
    private boolean accessGPS;

    public PhotalConfig(Context context) {
        this.context = context;
    }

    public void setThemeColor(int color) {
        this.themeColor = color;
    }

    public void setThemeDarkColor(int color) {
        this.themeDarkColor = color;
    }

    public void setGalleryBackgroundColor(int color) {
        this.galleryBackgroundColor = color;
    }

    public void setTextTitleSize(@DimenRes int size) {
        this.textTitleSize = size;
    }

    public void setTextTitleColor(int color) {
        this.textTitleColor = color;
    }

    public void setBtnBackIcon(@DrawableRes int icon) {
        this.btnBackIcon = icon;
    }

    public void setBtnBackIconPadding(int left, int top, int right, int bottom) {
        this.btnBackIconPadding = new int[]{left, top, right, bottom};
    }

    public void setPreviewTextColor(int color) {
        this.previewTextColor = color;
    }

    public void setAlbumTextColor(int color) {
        this.albumTextColor = color;
    }

    public void setGalleryDiver(RecyclerView.ItemDecoration divider) {
        this.galleryDiver = divider;
    }

    public void setFileProviderAuthorities(String authorities) {
        this.fileProviderAuthorities = authorities;
    }

    public void setAccessGPS(boolean accessGPS) {
        this.accessGPS = accessGPS;
    }
}
