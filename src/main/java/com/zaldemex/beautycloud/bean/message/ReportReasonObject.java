package com.zaldemex.beautycloud.bean.message;

import com.zaldemex.beautycloud.model.ApplyRefundResionModel;

/**
 * Report reason (举报原因): one row of adapter/ReportAdapter, its id and text kept in
 * ApplyRefundResionModel's fields; not picked until the user picks it.
 */
public class ReportReasonObject extends ApplyRefundResionModel {
    public ReportReasonObject() {
        setIsSelect(false);
    }

    public String getReasonId() {
        return getReasonID();
    }

    public void setReasonId(String reasonId) {
        setReasonID(reasonId);
    }

    public void setReasonContent(String reasonContent) {
        setApplyRefundResion(reasonContent);
    }
}
