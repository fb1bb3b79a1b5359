/*
 * Lists the purchasable products, each with id, name, price, description and state as parsed from
 * the response. getList returns null when the response has no list.
 */
package com.calratra.network.res;

import java.util.List;

public class ProductRes {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * state "1" marks a recommended product.
     */
    public static class ListBean {

        private String id;
        private String productName;
        /**
         * A double, the same type CreatePhotoRepairOrder sends back as price.
         */
        private double price;
        private String productDesc;
        private String state;

        public String getId() {
            return id;
        }

        public String getProductName() {
            return productName;
        }

        public double getPrice() {
            return price;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getState() {
            return state;
        }
    }
}
