// Stand-in for the Huawei games' players client, which no registry serves. The
// current player is the account signed in during this run.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        AuthAccount account = AccountAuthManager.getSignedInAccount();
        if (account == null) {
            return Task.failure(new ApiException("nobody has signed in"));
        }
        return Task.success(new Player(account, Long.toString(System.currentTimeMillis())));
    }
}
