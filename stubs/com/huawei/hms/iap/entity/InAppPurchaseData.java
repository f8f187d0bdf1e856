// Stand-in for the Huawei in-app purchase data, which no registry serves: it parses the JSON of a
// purchase.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final String m_purchaseToken;

    public InAppPurchaseData(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("no purchase data");
        }
        m_purchaseToken = new JSONObject(json).getString("purchaseToken");
    }

    public String getPurchaseToken() {
        return m_purchaseToken;
    }
}
