// Stand-in for the 7moor chat SDK's FromToMessage (stubs/7moor): one chat message held by IMChatManager.
package com.moor.imkf.model.entity;

public class FromToMessage {

    public String displayName;
    public String userId;
    public String message;
    /** 如 "text"、"image"、"file"、"voice" */
    public String msgType;
}
