/*
 * Groups two summaries, ar and ap, with a start date string. Each summary is a DetailBean holding
 * a total string and a list of CategoryBean rows. getTotalList flattens the two into a fresh
 * two-entry list of TotalBean, each tagged with its type string, so both summaries can be walked
 * in one loop.
 */
package com.dradavel.boss.account.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlockChainManagerBean implements Serializable{
    public DetailBean ar;
    public DetailBean ap;
    public String startDt;

    public DetailBean getAp() {
        return ap;
    }

    public DetailBean getAr() {
        return ar;
    }

    public String getStartDt() {
        return startDt;
    }

    /**
     * Builds a new list on each call, always with ar first and then ap, e.g. [("ar", ar), ("ap",
     * ap)]. The entries hold the same DetailBean objects, not copies, and hold null data for a
     * side that was never set.
     */
    public List<TotalBean> getTotalList() {
        List<TotalBean> list = new ArrayList<>();
        list.add(new TotalBean("ar", getAr()));
        list.add(new TotalBean("ap", getAp()));
        return list;
    }

    public void setAp(DetailBean ap) {
        this.ap = ap;
    }

    public void setAr(DetailBean ar) {
        this.ar = ar;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    /**
     * An inner class, not a static one, so each instance is bound to an enclosing
     * BlockChainManagerBean and can only be created through one.
     */
    public class DetailBean implements Serializable {
        /**
         * The total is kept as a string; nothing here parses it or sums it against the categories.
         */
        public String total;
        public List<CategoryBean> categories;

        public List<CategoryBean> getCategories() {
            return categories;
        }

        public String getTotal() {
            return total;
        }

        public void setCategories(List<CategoryBean> categories) {
            this.categories = categories;
        }

        public void setTotal(String total) {
            this.total = total;
        }

    }

    /**
     * Pairs a type tag with a DetailBean; getTotalList creates these with the tags "ar" and "ap".
     */
    public class TotalBean implements Serializable {
        public String type;
        public DetailBean data;

        public TotalBean(String type, DetailBean data) {
            this.type = type;
            this.data = data;
        }

        public DetailBean getData() {
            return data;
        }

        public String getType() {
            return type;
        }

        public void setData(DetailBean data) {
            this.data = data;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

    public class CategoryBean implements Serializable {

        /**
         * Stored as an int next to externalName; its values are not checked here.
         */
        public int external;
        public String externalName;
        public String tokenName;
        public String total;
        /**
         * Numeric id kept alongside typeName; nothing here looks one up from the other.
         */
        public int typeId;
        public String typeName;

        public int getExternal() {
            return external;
        }

        public String getExternalName() {
            return externalName;
        }

        public String getTokenName() {
            return tokenName;
        }

        public String getTotal() {
            return total;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setExternal(int external) {
            this.external = external;
        }

        public void setExternalName(String externalName) {
            this.externalName = externalName;
        }

        public void setTokenName(String tokenName) {
            this.tokenName = tokenName;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

}
