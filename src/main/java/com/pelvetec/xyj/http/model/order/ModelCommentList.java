/*
 * Holds a comment-list reply. CommentListData wraps a list of CommentListObj rows, and each row
 * describes one purchased item plus, through commentMap, its comment. getListData returns that
 * same list and getModelBaseData returns the wrapper. All three nested types are non-static inner
 * classes, so each instance is tied to an enclosing ModelCommentList and cannot be created without
 * one.
 */
package com.pelvetec.xyj.http.model.order;

import com.app.librock.util.Arith;
import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

import java.util.List;

public class ModelCommentList extends ModelBase {

    /**
     * Starts null and stays null until setData runs; both overrides below read it.
     */
    private CommentListData data = null;

    public CommentListData getData() {
        return data;
    }

    public void setData(CommentListData data) {
        this.data = data;
    }

    @Override
    public ModelBaseData getModelBaseData() {
        return data;
    }

    /**
     * Returns the live cocomments list, not a copy, so changes made through it show in this model.
     * If data is still null this throws NullPointerException, and if cocomments was never set it
     * returns null.
     */
    @Override
    public List getListData() {
        return data.getCocomments();
    }

    public class CommentListData extends ModelBaseData {

        private List<CommentListObj> cocomments = null;

        public List<CommentListObj> getCocomments() {
            return cocomments;
        }

        public void setCocomments(List<CommentListObj> cocomments) {
            this.cocomments = cocomments;
        }
    }

    /**
     * One row per item: company, sku and product ids, display text, unit price and count.
     * isCommented is kept as a raw int, and this class attaches no meaning to its values.
     */
    public class CommentListObj {

        private long companyId;
        private long skuId;
        private long pId;
        private int isCommented;
        private String imgUrl;
        private String pName;
        private String property;
        private float pPrice;
        private int pCount;
        /**
         * Null when no comment object was supplied, so check it before reading pelevel, contents
         * or postTime.
         */
        private CommentMapObj commentMap = null;

        public long getCompanyId() {
            return companyId;
        }

        public void setCompanyId(long companyId) {
            this.companyId = companyId;
        }

        public long getSkuId() {
            return skuId;
        }

        public void setSkuId(long skuId) {
            this.skuId = skuId;
        }

        public long getpId() {
            return pId;
        }

        public void setpId(long pId) {
            this.pId = pId;
        }

        public int getIsCommented() {
            return isCommented;
        }

        public void setIsCommented(int isCommented) {
            this.isCommented = isCommented;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getpName() {
            return pName;
        }

        public void setpName(String pName) {
            this.pName = pName;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public float getpPrice() {
            return pPrice;
        }

        /**
         * Passes the current pPrice through Arith.formatDotTwoStr on every call. The stored float
         * is not changed and no formatted string is cached.
         */
        public String getpPriceStr() {
            return Arith.formatDotTwoStr(pPrice);
        }

        public void setpPrice(float pPrice) {
            this.pPrice = pPrice;
        }

        public int getpCount() {
            return pCount;
        }

        public void setpCount(int pCount) {
            this.pCount = pCount;
        }

        public CommentMapObj getCommentMap() {
            return commentMap;
        }

        public void setCommentMap(CommentMapObj commentMap) {
            this.commentMap = commentMap;
        }

    }

    /**
     * Holds one comment. pelevel is a raw int with no range check, and postTime is kept as text
     * that is never parsed here.
     */
    public class CommentMapObj {

        private int pelevel;
        private String contents;
        private String postTime;

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public int getPelevel() {
            return pelevel;
        }

        public void setPelevel(int pelevel) {
            this.pelevel = pelevel;
        }

        public String getPostTime() {
            return postTime;
        }

        public void setPostTime(String postTime) {
            this.postTime = postTime;
        }
    }

}
