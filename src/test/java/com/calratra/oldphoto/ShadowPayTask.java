package com.calratra.oldphoto;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tests only: while {@link #paid} is set, the billing stand-in answers paid (9000) and the backend
 * gets the payment notice a provider would send; otherwise the stand-in answers as it is.
 */
@Implements(PayTask.class)
public class ShadowPayTask {
    public static volatile boolean paid;

    @RealObject
    private PayTask realPayTask;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) throws Exception {
        if (!paid) {
            return reflector(PayTaskReflector.class, realPayTask).payV2(orderInfo, showLoading);
        }
        Matcher matcher = Pattern.compile("out_trade_no=([^&]+)").matcher(orderInfo);
        TestSupport.BACKEND.sendPaymentNotice(matcher.find() ? matcher.group(1) : TestSupport.BACKEND.getLastOrderId());
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", orderInfo);
        return result;
    }

    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean showLoading);
    }
}
