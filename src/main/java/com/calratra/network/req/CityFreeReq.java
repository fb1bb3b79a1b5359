package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

/**
 * Sends only the BaseReq fields.
 */
public class CityFreeReq extends BaseReq {
}
