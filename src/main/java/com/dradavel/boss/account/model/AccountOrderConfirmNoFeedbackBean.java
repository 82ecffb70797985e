/*
 * Holds one no-feedback confirmation entry: who created it, the comment and the creation date. All
 * three are unparsed strings behind plain getters and setters, and the class is Serializable so
 * the entry can travel with the other account-order beans.
 */
package com.dradavel.boss.account.model;

import java.io.Serializable;

public class AccountOrderConfirmNoFeedbackBean implements Serializable {

    public static final long serialVersionUID = 4587901682155981121L;

    public String createBy;

    public String comment;

    public String createDate;


    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateDate() {

        return createDate;
    }

    public void setCreateDate(String createDate) {

        this.createDate = createDate;
    }
}
