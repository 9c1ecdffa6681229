/*
 * Stores the login state in the account's private preferences: an access token, its expiry value
 * and a JSON copy of the user record. A holder class supplies one shared instance. Every getter
 * and setter reaches the preferences through AppContextHolder, so that holder needs its context
 * before any call. Being logged in means only that a non-empty token is stored, and each setter
 * commits at once.
 */
package app.account2;

import android.text.TextUtils;

import com.ralrevio.ad.base.bean.UserInfo;
import app.store.AppContextHolder;
import com.ralrotix.base.utils.GsonUtil;
import com.ralrotix.base.utils.PreferencesManager;

public class AccountManager {

    /**
     * The instance is built when this holder class is first loaded, and JVM class initialisation
     * makes that creation thread-safe.
     */
    public static final class AccountHolder{
        private static final AccountManager instance = new AccountManager();

        private AccountHolder(){

        }

        public static AccountManager get() {
            return AccountHolder.instance;
        }
    }

    public static AccountManager getInstance() {
        return AccountHolder.get();
    }

    public String getAccessToken() {
        String token = PreferencesManager.getAccountPrivatePreference(
                AppContextHolder.get().getContext()).getString("access_token", "");
        return token;
    }

    public long getTokenExpire() {
        // Returns 0 when no expiry has been saved.
        return PreferencesManager.getAccountPrivatePreference(
                AppContextHolder.get().getContext()).getLong("token_expire", 0);
    }

    public boolean isLoggedIn() {
        // A missing token reads back as "" through the default in getAccessToken, so it counts as
        // logged out.
        return !TextUtils.isEmpty(getAccessToken());
    }

    public void setAccessToken(String token) {
        final PreferencesManager pm = PreferencesManager.getAccountPrivatePreference(AppContextHolder.get().getContext());
        pm.putString("access_token", token);
        pm.commitImmediate();
    }

    public void setTokenExpire(long tokenExpire) {
        final PreferencesManager pm = PreferencesManager.getAccountPrivatePreference(AppContextHolder.get().getContext());
        pm.putLong("token_expire", tokenExpire);
        pm.commitImmediate();
    }

    public void saveUserInfo(UserInfo user) {
        // A null user is saved as an empty string under "user_info" rather than removing the key.
        String jsonStr = "";
        if (user != null) {
            jsonStr = GsonUtil.toJson(user);
        }
        final PreferencesManager pm = PreferencesManager.getAccountPrivatePreference(AppContextHolder.get().getContext());
        pm.putString("user_info", jsonStr);
        pm.commitImmediate();
    }

}
