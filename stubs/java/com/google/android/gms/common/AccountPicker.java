// Stand-in for Google Play services (play-services-base), which no registry serves and which is
// not rebuilt here: the intent that opens the system's account chooser.
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class AccountPicker {

    public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
                                                String[] allowableAccountTypes, boolean alwaysPromptForAccount,
                                                String descriptionOverrideText, String addAccountAuthTokenType,
                                                String[] addAccountRequiredFeatures, Bundle addAccountOptions) {
        return new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT")
                .putExtra("allowableAccountTypes", allowableAccountTypes);
    }
}
