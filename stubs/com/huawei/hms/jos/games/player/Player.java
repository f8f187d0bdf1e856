// Stand-in for the Huawei games' player, which no registry serves. Its ids and name
// come from the signed-in account, and its sign is a hash of them and the sign time.
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.account.result.AuthAccount;

public class Player {
    private final AuthAccount m_account;
    private final String m_signTs;

    public Player(AuthAccount account, String signTs) {
        m_account = account;
        m_signTs = signTs;
    }

    public String getPlayerId() {
        return m_account.getOpenId();
    }

    public String getUnionId() {
        return m_account.getUnionId();
    }

    public String getDisplayName() {
        return m_account.getDisplayName();
    }

    public String getAccessToken() {
        return m_account.getAccessToken();
    }

    public int getLevel() {
        return 1;
    }

    public String getSignTs() {
        return m_signTs;
    }

    public String getPlayerSign() {
        return Integer.toHexString((getPlayerId() + getUnionId() + m_signTs).hashCode());
    }
}
