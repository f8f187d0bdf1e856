// Test helper: gives the billing stand-in an owned purchase, as a paid order would.
package com.huawei.hms.iap;

import org.json.JSONObject;

public class OwnedPurchases {
    public static void add(String orderId, String purchaseToken) throws Exception {
        IapClient.s_ownedPurchases.add(new JSONObject().put("orderId", orderId).put("purchaseToken", purchaseToken).toString());
    }
}
