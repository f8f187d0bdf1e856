// Stand-in for the Huawei in-app purchase client, which no registry serves. It answers unpaid:
// nothing is owned unless code among the tests adds a purchase's JSON to s_ownedPurchases.
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class IapClient {
    // Status code of a consume whose purchase is not owned.
    public static final int ORDER_NOT_OWNED = 60051;

    static final List<String> s_ownedPurchases = new ArrayList<>();

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.success(new OwnedPurchasesResult(new ArrayList<>(s_ownedPurchases)));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String purchase : s_ownedPurchases) {
            try {
                if (new InAppPurchaseData(purchase).getPurchaseToken().equals(req.getPurchaseToken())) {
                    s_ownedPurchases.remove(purchase);
                    return Task.success(new ConsumeOwnedPurchaseResult());
                }
            } catch (JSONException e) {
            }
        }
        return Task.failure(new IapApiException(ORDER_NOT_OWNED, "no owned purchase has this token"));
    }
}
