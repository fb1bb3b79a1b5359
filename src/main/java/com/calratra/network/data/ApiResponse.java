/*
 * Holds the backend's result code and message. successk and fail build a success or error result,
 * and isSuccess checks the code against CommError.REQ_CODE_SUC.
 */
package com.calratra.network.data;

import com.calratra.network.common.CommError;

/**
 * The backend's answer without data: {"code": 9999, "message": "..."}. Success means code
 * CommError.REQ_CODE_SUC.
 */
public class ApiResponse {

    /**
     * Package-private so DataResponseCallAdapter.handle can read it directly when it checks for
     * code 20001.
     */
    int code;
    String message;

    ApiResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ApiResponse successk() {
        return new ApiResponse(CommError.REQ_CODE_SUC, "");
    }

    public static ApiResponse fail(String msg) {
        return new ApiResponse(CommError.ERR_REQEST_CODE, msg);
    }

    public boolean isSuccess() {
        return code == CommError.REQ_CODE_SUC;
    }

    public String getMessage() {
        return message;
    }
}
