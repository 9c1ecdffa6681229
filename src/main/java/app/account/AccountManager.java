/*
 * Keeps the signed-in session, an access token and a user profile, cached in memory and persisted
 * in the private "account_data" preferences. Login calls go through AccountApi with Volley
 * callbacks, whose results update the token and profile. Progress is broadcast as Message codes
 * through a HandlerCache keyed by event type, so registered Handlers receive copies. Token access
 * holds `lock` while profile access holds the UserInfo.class monitor. A single LoginListener, set
 * through requireLogin or setLoginListener, is called on the main thread after a password login
 * that returns a profile.
 */
package app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import app.api.AccountApi;
import app.cache.HandlerCache;
import app.json.UserInfoJson;
import app.store.AppContextHolder;
import app.store.device.DeviceInfo;
import app.util.log.Logger;

import com.ralrevio.ad.R;
import com.ralrevio.ad.base.bean.UserInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager
{
	/**
	 * Event types used as keys in listenerCache; TYPE_LOGIN carries the password login codes.
	 */
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_ACCOUNT = 2;

	private static AccountManager instance = null;
	/**
	 * Null or empty means not loaded yet, so getToken reads the preferences again.
	 */
	private String token;

	private Context context;
	/**
	 * Guards token reads and writes; the profile uses the separate UserInfo.class monitor.
	 */
	private Object lock = new Object();
	private UserInfo userInfo;
	/**
	 * Checks for null again inside the class lock so that two threads making the first call build
	 * only one instance.
	 */
	public static AccountManager getInstance()
	{
		if( instance == null ) {
			synchronized( AccountManager.class ) {
				if( instance == null )
					instance = new AccountManager();
			}
		}
		return instance;
	}

	/**
	 * Posts to the main looper so onLoginRequired runs on the UI thread. The listener is read when
	 * the runnable runs, so a listener replaced in the meantime is the one called.
	 */
	private void postListenerCallback() {
		if(mainHandler!=null){
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if(listener!=null){
						listener.onLoginRequired();
					}
				}
			});
		}
	}

	/**
	 * The context comes from AppContextHolder, which must already hold one before the first
	 * getInstance call.
	 */
	private AccountManager()
	{
		context = AppContextHolder.getInstance().getContext();
		listenerCache = new HandlerCache();
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Returns the empty string when no token is stored.
	 */
	private String loadToken()
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"account_data", Context.MODE_PRIVATE);
		return sharedPreferences.getString("account_token", "");
	}

	/**
	 * An empty or unparsable stored string gives null; the parse error is only printed.
	 */
	private UserInfo loadUserInfo() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"account_data", Context.MODE_PRIVATE);
		String userInfoJson = sharedPreferences.getString("account_userino", "");
		if(!userInfoJson.isEmpty()){
			try {
				return UserInfoJson.fromJson(new JSONObject(userInfoJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * commit writes synchronously on the calling thread; updateToken calls this while holding
	 * lock.
	 */
	private void saveToken( String token )
	{
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"account_data", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("account_token", token);
		editor.commit();
	}
	/**
	 * A null string, from a null profile, removes the entry, so loadUserInfo then returns null.
	 */
	private void saveUserInfo(String userInfo) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"account_data", Context.MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString("account_userino", userInfo);
		editor.commit();
	}

	//event listener
	private Handler mainHandler;
	/**
	 * Single slot: each setLoginListener call replaces it, and null clears it.
	 */
	private LoginListener listener;

	/**
	 * Handlers are held weakly, so a Handler that is otherwise dropped stops receiving without
	 * removeHandler.
	 */
	private HandlerCache listenerCache;
	private int state = 1;
	/**
	 * Adding the same Handler twice for one type stores two references, and that Handler then gets
	 * each message twice.
	 */
	public void addHandler( int msg, Handler handler )
	{
		if( handler != null && listenerCache != null ) {
			listenerCache.addListener( msg, handler );
		}
	}
	/**
	 * A global Handler receives messages of every type.
	 */
	public void addGlobalHandler(Handler handler) {
		if( handler != null && listenerCache != null ) {
			listenerCache.addGlobalListener( handler );
		}
	}
	public void removeHandler( Handler handler )
	{
		if( handler != null && listenerCache != null ) {
			listenerCache.removeFromAll( handler );
		}
	}

	/**
	 * A cached empty string is not kept, so while logged out each call reads the preferences
	 * again. The result is "" rather than null when nothing is stored.
	 */
	public String getToken()
	{
		synchronized(lock){
			if(token == null || token.isEmpty()){
				token = loadToken();
			}
			return token;
		}
	}

	public String getDeviceId() {
		return DeviceInfo.getDeviceId(context);
	}

	/**
	 * A null load is not cached, so each call retries the preferences until a profile exists.
	 */
	public UserInfo getUserInfo() {
		synchronized (UserInfo.class) {
			if(userInfo==null){
				userInfo = loadUserInfo();
			}
			return userInfo;
		}
	}

	public void loginWithToken( String token) {

		// token login events are dispatched with type 11: 11028 start, 11029 success, 11030 fail
		sendWhat( 11, 11028 );
		AccountApi accountApi = AccountApi.getInstance();
		try {
			accountApi.loginWithToken(token,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// A missing key gives null, so an answer without a token keeps the
							// stored one and is reported as failure 11030.
							String atoken = response.optString("access_token", null);
							UserInfo info = null;
							// The token is stored before the profile is checked, so a response
							// with a token but no userinfo keeps the new token yet reports 11030.
							if( atoken != null ) {
								AccountManager.this.setToken( atoken );
								JSONObject jsonUserinfo = response.optJSONObject("userinfo");
								if( jsonUserinfo != null ) {
									info = UserInfoJson.fromJson(  jsonUserinfo );
									AccountManager.this.setUserInfo( info );
								}
							}
							if(info==null){
								sendWhat(11, 11030);
							}
							else{
								Message message = new Message();
								message.what = 11029;
								// Success hands the parsed UserInfo to handlers in obj.
								message.obj = info;
								sendMessage(11, message);
							}

						}
					},
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.e(error);
							Message message = new Message();
							message.what = 11030;
							// Failure hands the VolleyError to handlers in obj.
							message.obj = error;
							sendMessage(11, message);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// An exception thrown while starting the request reports 11030 with no obj.
			sendWhat(11, 11030);
		}
	}

	/**
	 * 需要进行登录,将在UI线程调用
	 *
	 * @see LoginListener
	 */
	public void requireLogin(){
		requireLoginWithListener(null);
	}

	/**
	 * 需要进行登录，并设置回调(可传null),将在UI线程调用
	 *
	 * @param listener 回调，将在UI线程回调
	 */
	public void requireLoginWithListener(LoginListener listener){
		setLoginListener(listener, true);
	}

	/**
	 * 设置登录回调
	 *
	 * @param listener 回调
	 * @param showTips 是否显示toast提示
	 */
	public void setLoginListener(LoginListener listener, boolean showTips){
		// Replaces any earlier listener, even with null.
		this.listener = listener;
		if(showTips){
			Toast.makeText(context, R.string.account_login_first_tips, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 监听提示需要登录的回调
	 *
	 * @see AccountManager#requireLogin()
	 */
	public interface LoginListener{
		void onLoginRequired();
	}

	/**
	 * Decided by the token alone; the profile is not checked.
	 */
	public boolean isLoggedIn()
	{
		boolean result = false;
		String token = getToken();
		if(token!=null && !token.isEmpty()){
			result = true;
		}
		return result;
	}

	/**
	 * The Message carries only what; HandlerCache copies it for each receiver.
	 */
	public void sendWhat( int type, int msg ){
		if( listenerCache == null ) return;
		Message message = new Message();
		message.what = msg;
		listenerCache.dispatch( type, message );
	}

	public void sendMessage( int type, Message msg ){
		if( msg != null && listenerCache != null ){
			listenerCache.dispatch( type, msg );
		}
	}
	public void loginWithPassword(String mobnum, String password) {

		// password login events: 11000 start, 11001 success, 11002 fail
		sendWhat( TYPE_LOGIN, 11000 );
		try{
			AccountApi accountApi = AccountApi.getInstance();
			accountApi.loginWithPassword(mobnum, password, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// A default of -1 makes a response without login_state take the failure
					// branch.
					int loginState = response.optInt("login_state", -1);
					if(loginState==0){
						String atoken = response.optString("access_token", null);
                        int isfirst = 0;
						// login_state 0 without access_token still reports 11001, with arg2 0 and
						// no token stored.
						if( atoken != null ) {
							AccountManager.this.setToken( atoken );
							JSONObject jsonUserinfo = response.optJSONObject("userinfo");
							if( jsonUserinfo != null ) {
								UserInfo info = UserInfoJson.fromJson(  jsonUserinfo );
								AccountManager.this.setUserInfo(info);
                                // The login listener fires only when a profile came back with the
                                // token.
                                postListenerCallback();
                            }
							isfirst = response.optInt("isfirst",0);
						}
						Message message = new Message();
						message.what = 11001;
						// arg1 is always 0 here; arg2 is isfirst; obj is the "action" string, ""
						// when absent.
						message.arg1 = loginState;
						message.arg2 = isfirst;
						message.obj = response.optString("action");
						sendMessage(TYPE_LOGIN, message);
					}
					else {
						// Any login_state other than 0, or none, is reported as failure with
						// no details attached.
						Message message = new Message();
						message.what = 11002;
						sendMessage(TYPE_LOGIN, message);
					}
				}
			},
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.e(error);
							Message message = new Message();
							message.what = 11002;
							message.obj = error;
							sendMessage(TYPE_LOGIN, message);
						}
					});
		}
		catch (Exception e){
			e.printStackTrace();
			// An exception thrown while starting the request reports 11002 with no obj.
			sendWhat( TYPE_LOGIN, 11002 );
		}

	}
	/**
	 * Never a refresh, so the 11025 message carries no old token.
	 */
	public void setToken(String token)
	{
		updateToken(token, false);
	}

	/**
	 * Equal tokens, both null or the same string, return without saving or dispatching. Example:
	 * the current token is "a"; updateToken("b", true) stores "b" and sends 11025 with obj "a",
	 * and a repeat call with "b" sends nothing. Dispatch runs under lock, but HandlerCache only
	 * queues copies, so handlers run later on their own loopers.
	 */
	public void updateToken(String token, boolean isRefresh) {
		synchronized (lock){
			if((this.token==null && token==null) || (this.token!=null && this.token.equals(token))){
				return;
			}
			String oldValue = this.token;
			this.token = token;
			saveToken( token );
			// token changed: 11025, dispatched with type 9
			Message message = new Message();
			message.what = 11025;
			if(isRefresh)
			message.obj = oldValue;
			sendMessage( 9, message );
		}
	}

	public void setState( int state ) {
		this.state = state;
	}

	/**
	 * Unlike updateToken this has no equality check: every call persists the profile and sends
	 * 11024, and null clears the stored profile.
	 */
	public void setUserInfo(UserInfo info) {
		synchronized (UserInfo.class){
			this.userInfo = info;
			saveUserInfo(UserInfoJson.toJsonString(userInfo));
			// user info changed: 11024, dispatched with type 9
			sendWhat(9, 11024);
		}
	}
}
