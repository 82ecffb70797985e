/*
 * A serializable holder for the message that opened the app from a system notification, with plain
 * getters and setters. n_extras carries the app's own PushMessageBean, which
 * PushSysNotificationActivity passes to PushManager or stores, while the title, content, message
 * id and rom type are carried alongside it.
 */
package com.dradavel.boss.push.model;

import java.io.Serializable;

/**
 * 由系统通知打开APP的消息Bean。
 */
public class JPushSysMessageBean implements Serializable {

    /**
     * A fixed serial id keeps serialized forms compatible as long as the fields stay the same.
     */
    public static final long serialVersionUID = -5605749300300502742L;
    public String n_title;
    public String n_content;
    public long msg_id;
    public int rom_type;
    public PushMessageBean n_extras;

    public long getMsg_id() {
        return msg_id;
    }

    public String getN_content() {
        return n_content;
    }

    public PushMessageBean getN_extras() {
        return n_extras;
    }

    public String getN_title() {
        return n_title;
    }

    public int getRom_type() {
        return rom_type;
    }

    public void setMsg_id(long msg_id) {
        this.msg_id = msg_id;
    }

    public void setN_content(String n_content) {
        this.n_content = n_content;
    }

    public void setN_extras(PushMessageBean n_extras) {
        this.n_extras = n_extras;
    }

    public void setN_title(String n_title) {
        this.n_title = n_title;
    }

    public void setRom_type(int rom_type) {
        this.rom_type = rom_type;
    }
}
