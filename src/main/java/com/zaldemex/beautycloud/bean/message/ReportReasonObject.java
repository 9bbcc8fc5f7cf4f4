package com.zaldemex.beautycloud.bean.message;

import com.zaldemex.beautycloud.bean.order.RefundReasonObject;

/**
 * Report reason (举报原因): an id and its text, the same shape as a refund reason.
 */
public class ReportReasonObject extends RefundReasonObject {
}
