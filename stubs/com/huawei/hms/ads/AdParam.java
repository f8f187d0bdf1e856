// Stand-in for the Huawei ads request parameters, which no registry serves.
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public Builder setAppLang(String appLang) {
            return this;
        }

        public Builder setAppCountry(String appCountry) {
            return this;
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}
