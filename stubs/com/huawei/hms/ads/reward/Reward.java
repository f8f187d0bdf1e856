// Stand-in for the Huawei rewarded ad's reward, which no registry serves. The project reads
// nothing from it.
package com.huawei.hms.ads.reward;

public class Reward {
}
