/*
 * Holds the reply to adding a return-goods record. The outer model keeps one
 * AddReturnGoodsRecordData, which carries the new rejectedId, and getModelBaseData returns that
 * same object so code written against ModelBase can reach it.
 */
package com.pelvetec.xyj.http.model.order;

import com.pelvetec.xyj.http.model.ModelBase;
import com.pelvetec.xyj.http.model.ModelBaseData;

public class ModelAddReturnGoodsRecord extends ModelBase {

    private AddReturnGoodsRecordData data = null;

    public AddReturnGoodsRecordData getData() {
        return data;
    }

    public void setData(AddReturnGoodsRecordData data) {
        this.data = data;
    }

    @Override
    public ModelBaseData getModelBaseData() {
        return data;
    }

    public class AddReturnGoodsRecordData extends ModelBaseData {

        private long rejectedId;

        public long getRejectedId() {
            return rejectedId;
        }

        public void setRejectedId(long rejectedId) {
            this.rejectedId = rejectedId;
        }
    }

}
