/*
 * Holds the reply for one return-goods record of an order. DetailReturnGoodsRecordData wraps a
 * single DetailReturnGoodsRecordObj, which carries the rejection and order codes, a status, a
 * description, an image list, return shipping details and a list of DetailReturnGoodsRecordLogsObj
 * entries. getModelBaseData returns the wrapper held in data. The nested classes are non-static
 * inner classes, so each needs an enclosing ModelDetailReturnGoodsRecord.
 */
package com.pelvetec.xyj.http.model.order;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

import java.util.List;

//订单详情拒收记录

public class ModelDetailReturnGoodsRecord extends ModelBase {

    private DetailReturnGoodsRecordData data = null;

    public DetailReturnGoodsRecordData getData() {
        return data;
    }

    public void setData(DetailReturnGoodsRecordData data) {
        this.data = data;
    }

    @Override
    public ModelBaseData getModelBaseData() {
        return data;
    }

    /**
     * Carries one detail object rather than a list, which is why this model does not override
     * getListData. detail is null until it is set.
     */
    public class DetailReturnGoodsRecordData extends ModelBaseData {

        private DetailReturnGoodsRecordObj detail = null;

        public DetailReturnGoodsRecordObj getDetail() {
            return detail;
        }

        public void setDetail(DetailReturnGoodsRecordObj detail) {
            this.detail = detail;
        }
    }

    public class DetailReturnGoodsRecordObj {
        private String rejectedCode;
        private String orderCode;
        /**
         * Kept as a raw int. This class gives no meaning to its values and does no range check.
         */
        private int status;
        private String description;
        //图片
        private List<String> rejectImg = null;
        //退货物流编号
        private String logisCompanyNo;
        //退货物流公司名称
        private String logisCompany;
        //退货时间
        private String postTime;

        /**
         * Entries stay in whatever order the list was filled, since nothing here sorts them. Each
         * entry's createTime is plain text.
         */
        private List<DetailReturnGoodsRecordLogsObj> logs = null;

        public String getRejectedCode() {
            return rejectedCode;
        }

        public void setRejectedCode(String rejectedCode) {
            this.rejectedCode = rejectedCode;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns the stored list itself, so edits made through it change this object. It is null
         * until setRejectImg is called.
         */
        public List<String> getRejectImg() {
            return rejectImg;
        }

        public void setRejectImg(List<String> rejectImg) {
            this.rejectImg = rejectImg;
        }

        public String getLogisCompanyNo() {
            return logisCompanyNo;
        }

        public void setLogisCompanyNo(String logisCompanyNo) {
            this.logisCompanyNo = logisCompanyNo;
        }

        public String getPostTime() {
            return postTime;
        }

        public void setPostTime(String postTime) {
            this.postTime = postTime;
        }

        public String getLogisCompany() {
            return logisCompany;
        }

        public void setLogisCompany(String logisCompany) {
            this.logisCompany = logisCompany;
        }

        /**
         * Returns the live list, or null if setLogs was never called.
         */
        public List<DetailReturnGoodsRecordLogsObj> getLogs() {
            return logs;
        }

        public void setLogs(List<DetailReturnGoodsRecordLogsObj> logs) {
            this.logs = logs;
        }
    }

    /**
     * One log line: a remark plus a createTime string. Neither value is parsed or checked.
     */
    public class DetailReturnGoodsRecordLogsObj {

        private String remark;

        private String createTime;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
