// Stand-in for a signed-in Huawei account, which no registry serves. Its fields are the extras
// "openId", "unionId", "displayName", "accessToken" and "authorizationCode" of the sign-in result.
package com.huawei.hms.support.account.result;

import android.os.Bundle;

public class AuthAccount {
    private final Bundle m_fields;

    public AuthAccount(Bundle fields) {
        m_fields = fields;
    }

    public String getOpenId() {
        return m_fields.getString("openId");
    }

    public String getUnionId() {
        return m_fields.getString("unionId");
    }

    public String getDisplayName() {
        return m_fields.getString("displayName");
    }

    public String getAccessToken() {
        return m_fields.getString("accessToken");
    }

    public String getAuthorizationCode() {
        return m_fields.getString("authorizationCode");
    }
}
