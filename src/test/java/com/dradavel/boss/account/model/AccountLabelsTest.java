package com.dradavel.boss.account.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Labels of the account screens: tonnage values in the selector wheels and account order status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLabelsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tonnageNamesByForm() {
        assertEquals("无", OrderCarTonnage.getTrailerToneName(context, OrderCarTonnage.TONNAGE_NONE_OLD));
        assertEquals("其他", OrderCarTonnage.getTrailerToneName(context, OrderCarTonnage.TONNAGE_T));
        assertEquals("5吨", OrderCarTonnage.getTrailerToneName(context, "5"));
        assertEquals("12吨拖车", OrderCarTonnage.getTrailerToneName(context, "T_12"));
        // trailers take no "T_n_m" form; cranes show it as tons and metres
        assertEquals("T_12_3", OrderCarTonnage.getTrailerToneName(context, "T_12_3"));
        assertEquals("12吨3米", OrderCarTonnage.getCraneToneName(context, "T_12_3"));
        assertEquals("有", OrderCarTonnage.getDiggerOptionName(context, OrderCarTonnage.TONNAGE_HASED));
        assertEquals("无", OrderCarTonnage.getDiggerOptionName(context, OrderCarTonnage.TONNAGE_NONE_OLD));
    }

    @Test
    public void accountStatusNames() {
        assertEquals("审核中", AccountOrderStatus.getName(context, AccountOrderStatus.VERIFYING));
        assertEquals("未确认", AccountOrderStatus.getName(context, AccountOrderStatus.NO_CONFIRMED));
        assertEquals("-", AccountOrderStatus.getName(context, "confirmed"));
        assertEquals("-", AccountOrderStatus.getName(context, null));
    }
}
