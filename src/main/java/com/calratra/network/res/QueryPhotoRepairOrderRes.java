/*
 * Models a paged query result of photo repair orders that Android can pass between components as a
 * Parcel. The outer object wraps one PageInfo, which holds paging counters and a list of
 * OrderDetail records. Each class writes its fields in writeToParcel and reads them back in its
 * Parcel constructor, which is reached through its static CREATOR. The reads must follow exactly
 * the same order and types as the writes.
 */
package com.calratra.network.res;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QueryPhotoRepairOrderRes implements Parcelable {

    /**
     * May be null: writeParcelable records a null marker and readParcelable then yields null.
     */
    public PageInfo pageInfo;

    protected QueryPhotoRepairOrderRes(Parcel in) {
        // PageInfo's own class loader is passed so the nested class can be found when
        // unparcelling.
        pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild objects from a Parcel;
     * renaming it breaks unparcelling.
     */
    public static final Creator<QueryPhotoRepairOrderRes> CREATOR = new Creator<QueryPhotoRepairOrderRes>() {
        @Override
        public QueryPhotoRepairOrderRes createFromParcel(Parcel in) {
            return new QueryPhotoRepairOrderRes(in);
        }

        @Override
        public QueryPhotoRepairOrderRes[] newArray(int size) {
            return new QueryPhotoRepairOrderRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(pageInfo, i);
    }

    /**
     * Paging state of the query: the page number and size, counts, and the row range, with the
     * page's records in list.
     */
    public static class PageInfo implements Parcelable {

        public int pageNum;
        public int pageSize;

        public int size;

        public int startRow;

        public int endRow;

        public int total;

        public int pages;

        public List<OrderDetail> list;

        /**
         * The seven ints are read in the order writeToParcel writes them. Swapping any two would
         * silently assign values to the wrong fields, since all are ints.
         */
        protected PageInfo(Parcel in) {
            pageNum = in.readInt();
            pageSize = in.readInt();
            size = in.readInt();
            startRow = in.readInt();
            endRow = in.readInt();
            total = in.readInt();
            pages = in.readInt();
            // Returns null when a null list was written, because writeTypedList marks null with a
            // length of -1.
            list = in.createTypedArrayList(OrderDetail.CREATOR);
        }

        public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
            @Override
            public PageInfo createFromParcel(Parcel in) {
                return new PageInfo(in);
            }

            @Override
            public PageInfo[] newArray(int size) {
                return new PageInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // This order is the wire layout that the Parcel constructor relies on, so add new
            // fields at the same position in both methods.
            parcel.writeInt(pageNum);
            parcel.writeInt(pageSize);
            parcel.writeInt(size);
            parcel.writeInt(startRow);
            parcel.writeInt(endRow);
            parcel.writeInt(total);
            parcel.writeInt(pages);
            // Each element is written through its own OrderDetail.writeToParcel, after a length
            // prefix.
            parcel.writeTypedList(list);
        }
    }

    /**
     * One order record: ids, product and app details, price, status codes with display names,
     * image URLs, and timestamps kept as strings.
     */
    public static class OrderDetail implements Parcelable {

        public String id;
        public String application;
        public int orderType;
        public String productId;
        public String productName;
        public String userid;
        public String username;
        public String appPackage;
        public double price;
        public int dealStatus;
        public int payStatus;
        public int payType;
        public String paymentData;
        public String payDesc;
        public String appMarket;
        public String appName;
        public String agencyChannel;
        public String appVersion;
        public String paymentTime;
        public String condi;
        public String imageUrlOne;
        public String imageUrlTwo;
        public String payStatusName;
        public String dealStatusName;
        public String photoImageId;
        public String createTime;
        public String updateTime;
        public String remark;

        /**
         * Strings, ints and one double are interleaved. A read out of step with writeToParcel
         * misreads every field that follows, e.g. reading price as an int shifts all later values.
         */
        protected OrderDetail(Parcel in) {
            id = in.readString();
            application = in.readString();
            orderType = in.readInt();
            productId = in.readString();
            productName = in.readString();
            userid = in.readString();
            username = in.readString();
            appPackage = in.readString();
            // Read with readDouble to match writeDouble; the types, not only the order, must pair
            // up.
            price = in.readDouble();
            dealStatus = in.readInt();
            payStatus = in.readInt();
            payType = in.readInt();
            paymentData = in.readString();
            payDesc = in.readString();
            appMarket = in.readString();
            appName = in.readString();
            agencyChannel = in.readString();
            appVersion = in.readString();
            paymentTime = in.readString();
            condi = in.readString();
            imageUrlOne = in.readString();
            imageUrlTwo = in.readString();
            payStatusName = in.readString();
            dealStatusName = in.readString();
            photoImageId = in.readString();
            createTime = in.readString();
            updateTime = in.readString();
            remark = in.readString();
        }

        /**
         * Same CREATOR rule as above; createTypedArrayList in PageInfo uses this instance to
         * rebuild each list element.
         */
        public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
            @Override
            public OrderDetail createFromParcel(Parcel in) {
                return new OrderDetail(in);
            }

            @Override
            public OrderDetail[] newArray(int size) {
                return new OrderDetail[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Order mirrors the Parcel constructor field for field, ending with remark.
            parcel.writeString(id);
            parcel.writeString(application);
            parcel.writeInt(orderType);
            parcel.writeString(productId);
            parcel.writeString(productName);
            parcel.writeString(userid);
            parcel.writeString(username);
            parcel.writeString(appPackage);
            parcel.writeDouble(price);
            parcel.writeInt(dealStatus);
            parcel.writeInt(payStatus);
            parcel.writeInt(payType);
            parcel.writeString(paymentData);
            parcel.writeString(payDesc);
            parcel.writeString(appMarket);
            parcel.writeString(appName);
            parcel.writeString(agencyChannel);
            parcel.writeString(appVersion);
            parcel.writeString(paymentTime);
            parcel.writeString(condi);
            parcel.writeString(imageUrlOne);
            parcel.writeString(imageUrlTwo);
            parcel.writeString(payStatusName);
            parcel.writeString(dealStatusName);
            parcel.writeString(photoImageId);
            parcel.writeString(createTime);
            parcel.writeString(updateTime);
            parcel.writeString(remark);
        }
    }
}
