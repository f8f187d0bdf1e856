// Stand-in for the Huawei in-app purchase query, which no registry serves.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public void setPriceType(int priceType) {
    }
}
