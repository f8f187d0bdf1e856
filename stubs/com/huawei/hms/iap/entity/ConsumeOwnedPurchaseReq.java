// Stand-in for the Huawei in-app purchase consume request, which no registry serves.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String m_purchaseToken = null;

    public void setPurchaseToken(String purchaseToken) {
        m_purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return m_purchaseToken;
    }
}
