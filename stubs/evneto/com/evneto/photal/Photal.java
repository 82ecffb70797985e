// Stand-in for the com.evneto photal photo picker's Photal entry point (stubs/evneto): holds the picker
// configuration the app installs and starts the single-image selector.
package com.evneto.photal;

import android.app.Activity;
import android.content.Intent;

import com.evneto.photal.config.PhotalConfig;

public class Photal {

    private static final Photal INSTANCE = new Photal();

    private PhotalConfig config;

    public static Photal getInstance() {
        return INSTANCE;
    }

    public void setConfig(PhotalConfig config) {
        this.config = config;
    }

    public PhotalConfig getConfig() {
        return config;
    }

    /** 单选一张图片：结果以 code 为 resultCode 返回，选中项列表放在 key 下 */
    public void startSingleSelector(Activity activity, int code, String key) {
        Intent intent = new Intent(activity, SingleSelectorActivity.class);
        intent.putExtra(SingleSelectorActivity.EXTRA_CODE, code);
        intent.putExtra(SingleSelectorActivity.EXTRA_KEY, key);
        activity.startActivityForResult(intent, code);
    }
}
