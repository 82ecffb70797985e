/*
 * Serializable holder for one text string, with a fixed serialVersionUID so serialized copies keep
 * matching the class.
 */
package app.message.model;

import java.io.Serializable;

public class MessageText implements Serializable {
    public static final long serialVersionUID = 4283974727152309318L;
    public String text;

    public MessageText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
