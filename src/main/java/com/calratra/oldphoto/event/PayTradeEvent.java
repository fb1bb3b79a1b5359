package com.calratra.oldphoto.event;

/**
 * Posted when a purchase ends; successFlag tells whether it was paid.
 */
public class PayTradeEvent {

    private boolean successFlag;

    public PayTradeEvent(boolean successFlag) {
        this.successFlag = successFlag;
    }

    public boolean isSuccessFlag() {
        return successFlag;
    }
}
