package com.calratra.oldphoto.event;

/**
 * Posted when WeChat reports a successful payment.
 */
public class PaySuccessEvent {
}
