package com.calratra.network.data;

/**
 * The backend's answer with its data: {"code": 9999, "message": "...", "data": {...}}.
 */
public class DataResponse<T> extends ApiResponse {

    private T data;

    DataResponse(int code, String message) {
        super(code, message);
    }

    public T getData() {
        return data;
    }
}
