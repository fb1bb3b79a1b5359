/*
 * Carries a request to change a photo repair order's deal status, with its id, an image URL and a
 * photo image id. The constructor sets all four, and each can later be read or replaced.
 */
package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

public class UpdatePhotoRepairOrderReq extends BaseReq {
    private int dealStatus;
    private String id;
    private String imageUrl;
    private String photoImageId;

    /**
     * Three arguments are Strings, so swapping id, imageUrl or photoImageId still compiles.
     */
    public UpdatePhotoRepairOrderReq(int dealStatus, String id, String imageUrl, String photoImageId) {
        this.dealStatus = dealStatus;
        this.id = id;
        this.imageUrl = imageUrl;
        this.photoImageId = photoImageId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPhotoImageId() {
        return photoImageId;
    }

    public void setPhotoImageId(String photoImageId) {
        this.photoImageId = photoImageId;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }
}
