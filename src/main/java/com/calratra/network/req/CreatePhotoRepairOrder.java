package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

/**
 * Request body for a photo repair order. The arguments come in the order
 * PhotoIdentifViewModel.uploadImage passes them through HttpUtils.createPhotoRepairOrder; the
 * field names follow QueryPhotoRepairOrderRes.OrderDetail.
 */
public class CreatePhotoRepairOrder extends BaseReq {

    /**
     * The login's isChargeXf: 1 when the order must be paid.
     */
    private int isChargeXf;
    private String imageUrlOne;
    private int payType;
    private String productId;
    private String productName;
    private double price;
    private String phone;
    private String payDesc;
    private String remark;
    /**
     * The repair type (e.g. 人工修复); OrderViewModel sends it back on update.
     */
    private String photoImageId;

    public CreatePhotoRepairOrder(int isChargeXf, String imageUrlOne, int payType, String productId, String productName,
                                  double price, String phone, String payDesc, String remark, String photoImageId) {
        this.isChargeXf = isChargeXf;
        this.imageUrlOne = imageUrlOne;
        this.payType = payType;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.phone = phone;
        this.payDesc = payDesc;
        this.remark = remark;
        this.photoImageId = photoImageId;
    }
}
