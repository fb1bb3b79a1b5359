package com.calratra.network.res;

public class CreateOrderRes {

    private OrderVoBean orderVo;

    public OrderVoBean getOrderVo() {
        return orderVo;
    }

    /**
     * id is numeric (the status poll parses it as a long). paymentData is the Alipay order string,
     * or for WeChat a JSON object read as WxPayAppOrderResult.
     */
    public static class OrderVoBean {

        private String id;
        private String paymentData;

        public String getId() {
            return id;
        }

        public String getPaymentData() {
            return paymentData;
        }
    }
}
