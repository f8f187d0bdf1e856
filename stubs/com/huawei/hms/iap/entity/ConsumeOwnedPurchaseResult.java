// Stand-in for the Huawei in-app purchase consume result, which no registry serves. The project
// reads nothing from it.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
