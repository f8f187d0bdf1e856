// Stand-in for Huawei account sign-in, which no registry serves. Whoever answers getSignInIntent()
// plays the sign-in screen: its result's extras make the account, signed in for the run.
package com.huawei.hms.support.account;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    private static AuthAccount s_signedInAccount = null;

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getExtras() == null || data.getExtras().isEmpty()) {
            return Task.failure(new ApiException("sign-in cancelled"));
        }
        s_signedInAccount = new AuthAccount(data.getExtras());
        return Task.success(s_signedInAccount);
    }

    public static AuthAccount getSignedInAccount() {
        return s_signedInAccount;
    }
}
