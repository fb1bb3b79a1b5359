/*
 * Holds the URL the backend returns for an uploaded image.
 */
package com.calratra.network.res;

public class UploadImageRes {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
