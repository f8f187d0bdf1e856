// Stand-in for the Huawei Mobile Services API error, which no registry serves.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
