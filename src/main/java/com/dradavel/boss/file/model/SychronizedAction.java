/*
 * String constants naming the outcome of a single image upload; the success constant's value lacks
 * the _SUCCESS suffix.
 */
package com.dradavel.boss.file.model;

public class SychronizedAction {

    public static final String ACTION_ONE_IMAGE_UPLOADED_FAILURE = "ACTION_ONE_IMAGE_UPLOADED_FAILURE";
    public static final String ACTION_ONE_IMAGE_UPLOADED_NEED_NOTICE = "ACTION_ONE_IMAGE_UPLOADED_NEED_NOTICE";
    public static final String ACTION_ONE_IMAGE_UPLOADED_SUCCESS = "ACTION_ONE_IMAGE_UPLOADED";
}
