// Stand-in for the Huawei in-app purchase error, which no registry serves.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;

public class IapApiException extends ApiException {
    private final int m_statusCode;

    public IapApiException(int statusCode, String message) {
        super(message);
        m_statusCode = statusCode;
    }

    public int getStatusCode() {
        return m_statusCode;
    }
}
