/*
 * Serializable data holder with an id, a message text and a personId. Each is a public field that
 * can also be reached through plain getters and setters, with no checks and only Java's zero and
 * null defaults.
 */
package com.dradavel.boss.socket.model;

import java.io.Serializable;

public class SocketOrderDispatchResponseBean implements Serializable {
    public static final long serialVersionUID = 5623063906535576925L;

    public long id;
    public String message;
    public long personId;

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public long getPersonId() {
        return personId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }
}
