/*
 * Extends the JPush common service and wraps unbindService so that any exception it throws is
 * printed instead of reaching the caller.
 */
package com.dradavel.boss.push;

import android.content.ServiceConnection;

import cn.jpush.android.service.JCommonService;

/**
 * 解决JPushService未绑定的异常
 */
public class JPushService extends JCommonService{

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
