/*
 * Wraps the order whose status a payment poll reads. getOrder returns null when the response has
 * no order.
 */
package com.calratra.network.res;

public class OrderStatus {

    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    /**
     * status: 1 unpaid, 2 paid, 3 refunded, 4 closed.
     */
    public static class OrderBean {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
