/*
 * Groups a work order's photo attachments. assets holds OrderPhotoBean items beside a title,
 * command id and type, expected and maximum asset counts, and an appended-set flag. localCount,
 * localGroupPosition and localGroup are further values, each with its own getter and setter. No
 * method checks the counts against the asset list; every value is stored exactly as given.
 */
package com.dradavel.boss.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * 工单附件集合
 */
public class OrderPhotoCategoryBean implements Serializable {
    public static final long serialVersionUID = -6819518788254410436L;

    public List<OrderPhotoBean> assets;
    public String commandId;
    public String commandType;
    /**
     * expectedAssetCount is a primitive defaulting to 0. maxAssetCount is a boxed Integer that
     * stays null when unset, so code reading it must check for null before unboxing.
     */
    public int expectedAssetCount;
    /**
     * The field is named isAppenedSet, but its accessors are isAppenedSet() and setAppenedSet(),
     * so JavaBeans-style introspection sees the property as appenedSet.
     */
    public boolean isAppenedSet;
    public boolean localGroup;
    public Integer maxAssetCount;
    public String title;

    public int localCount;
    public int localGroupPosition;

    public OrderPhotoCategoryBean() {
        // A boolean field already defaults to false, so this assignment only makes the starting
        // state explicit.
        this.localGroup = false;
    }

    public List<OrderPhotoBean> getAssets() {
        return assets;
    }

    public String getCommandId() {
        return commandId;
    }

    public String getCommandType() {
        return commandType;
    }

    public int getExpectedAssetCount() {
        return expectedAssetCount;
    }

    public int getLocalCount() {
        return localCount;
    }

    public int getLocalGroupPosition() {
        return localGroupPosition;
    }

    public Integer getMaxAssetCount() {
        return maxAssetCount;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAppenedSet() {
        return isAppenedSet;
    }

    public boolean isLocalGroup() {
        return localGroup;
    }

    public void setAppenedSet(boolean isAppenedSet) {
        this.isAppenedSet = isAppenedSet;
    }

    public void setAssets(List<OrderPhotoBean> assets) {
        this.assets = assets;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public void setExpectedAssetCount(int expectedAssetCount) {
        this.expectedAssetCount = expectedAssetCount;
    }

    public void setLocalCount(int localCount) {
        this.localCount = localCount;
    }

    public void setLocalGroup(boolean localGroup) {
        this.localGroup = localGroup;
    }

    public void setLocalGroupPosition(int localGroupPosition) {
        this.localGroupPosition = localGroupPosition;
    }

    public void setMaxAssetCount(Integer maxAssetCount) {
        this.maxAssetCount = maxAssetCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
