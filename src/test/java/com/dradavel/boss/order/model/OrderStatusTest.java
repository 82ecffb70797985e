package com.dradavel.boss.order.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The order title shows the status label; a completed order shows its rescue result instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderStatusTest {

    private static OrderBean order(String status, String result) {
        OrderBean order = new OrderBean();
        order.setStatus(status);
        order.setRequestResult(result);
        return order;
    }

    @Test
    public void statusNameFollowsStatusAndRescueResult() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("待受理", OrderStatus.getStatusName(context, order(OrderStatus.STATUS_AGENCY_PENDING, null)));
        assertEquals("救援中", OrderStatus.getStatusName(context, order(OrderStatus.STATUS_TELEPHONE, null)));
        assertEquals("救援失败", OrderStatus.getStatusName(context, order(OrderStatus.STATUS_COMPLETED, OrderStatus.RESCUE_STATUS_FAILURE)));
        assertEquals("已完成", OrderStatus.getStatusName(context, order(OrderStatus.STATUS_COMPLETED, "UNKNOWN")));
        assertNull(OrderStatus.getStatusName(context, order(OrderStatus.ALL, null)));
    }

    @Test
    public void judgeNameShowsUnknownAsPassed() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("审核不通过", OrderStatus.getJudgeStatusName(context, OrderStatus.JUDGE_STATAUS_INNER_FALED));
        assertEquals("待补充资料", OrderStatus.getJudgeStatusName(context, OrderStatus.JUDGE_STATAUS_SUPPLEMENT));
        assertEquals("审核通过", OrderStatus.getJudgeStatusName(context, "OTHER"));
    }
}
