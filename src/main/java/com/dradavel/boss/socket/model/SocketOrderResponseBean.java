package com.dradavel.boss.socket.model;

import java.io.Serializable;

/**
 * Socket payload for an order event (created, canceled...): the order id and a message to show.
 */
public class SocketOrderResponseBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public long id;
    public String message;

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
