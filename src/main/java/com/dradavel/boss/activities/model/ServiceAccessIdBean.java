/*
 * Serializable holder of one access id string; the fixed serialVersionUID pins its serialized form
 * to that number instead of a computed one.
 */
package com.dradavel.boss.activities.model;

import java.io.Serializable;

public class ServiceAccessIdBean implements Serializable {

    public static final long serialVersionUID = -6968251512419884043L;

    public String accessId;

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }
}
