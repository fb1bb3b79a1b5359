package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

/**
 * One page of photo repair orders with the given pay status. pageNum starts at 1.
 */
public class QueryPhotoRepairOrderReq extends BaseReq {

    private int payStatus;
    private int pageNum;
    private int pageSize;

    public QueryPhotoRepairOrderReq(int payStatus, int pageNum, int pageSize) {
        this.payStatus = payStatus;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
