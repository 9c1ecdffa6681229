/*
 * Stores app settings, attribution identifiers and counters in Android SharedPreferences through
 * static getters and setters spread over several named files. The user-data file holds most keys,
 * a system-data file holds the two device identifiers, an HTML file holds page URLs, a settings
 * file holds step and launch-time values, and a new file is used for each day's advert counters.
 * Most methods reach a Context through the AppContextHolder singleton; only the methods taking a
 * Context use that one instead. Writes use apply() except the first-install flag, and reads fall
 * back to fixed defaults: 0, false, "", or -1 for the ad id.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds only constant keys and static helpers; nothing is cached in fields, so each call looks its
 * preference file up again by name.
 */
public class AppPrefs {
    // 通用键值
    public static final String keyCurrentBeforeChannel = "current_before_channel",
            keyDeviceProductChannelNewUser = "device_product_channel_new_user",
            keyAdId = "ad_id",
            keyProductId = "product_id",
            keySiteId = "site_id",
            keyGdtId = "gdt_id",
            keyAdvertiserId = "advertiser_id",
            keyReturnUser = "return_user",
            keyFirstProductRegisterTime = "firstProductRegisterTime",
            keyFirstProductGroupRegisterTime = "firstProductGroupRegisterTime",
            keyFirstRegisterTime = "firstRegisterTime",
            keyAdvertPrefix = "advert-",
            keyMobnum = "mobnum",
            keyIsDebug = "isDebug",
            keyAndroidId = "android_id",
            keyOaid = "oaid",
            keyDeviceHasRequest = "deviceHasRequest",
            keyDeviceGlobalNewUser = "deviceGlobalNewUser",
            keyDeviceProductGroupNewUser = "deviceProductGroupNewUser",
            keyDeviceProductNewUser = "deviceProductNewUser",
            keyProductGroup = "productGroup",
            keyIsNewPhone = "is_new_phone",
            keyChannelActivity = "channel_activity",
            keyBeforeChannel = "before_channel",
            keyChannelAgent = "channel_agent",
            keyChannelGroup = "channel_group",
            keyChannelSecondaryGroup = "channel_secondary_group",
            keyPlanId = "plan_id",
            keyCampaignId = "campaign_id",
            keyCreativeId = "creative_id",
            keyUserAccessToken = "user_access_token",
            keyTemplateCode = "templateCode",
            keyChannelPlatform = "channel_platform",
            keyPlanStage = "plan_stage",
            keyStrategyId = "strategy_id",
            keyUnionId = "unionId";

    // HTML 专用键
    public static final String keyTurntableFloorUrl = "turntableFloorUrl",
            keyGuessIdiomFloorUrl = "guessIdiomFloorUrl",
            keyTurntableTopUrl = "turntableTopUrl",
            keyGuessIdiomTopUrl = "guessIdiomTopUrl",
            keyBonusPop = "bonusPop";

    /**
     * Public keys kept in the user-data file through saveString and saveInt, like the general keys
     * above.
     */
    public static final String keyFirstSecondAdCode = "first_second_ad_code",
            keyFirstChannel = "first_channel";

    /**
     * keyChannel is reached only through setChannel and getChannel, and keyConfigIsFirstInstall
     * only through the two methods that take an explicit Context.
     */
    private static final String keyChannel = "channel",
            keyConfigIsFirstInstall = "config_is_first_install";

    // SharedPreferences 文件名
    private static final String userDataPrefsName = "data_user_info";
    /**
     * Within this class only the oaid and Android id methods read or write this file.
     */
    private static final String sysDataPrefsName = "sys_data_info";
    /**
     * Public so code outside this class can open the same file by name; inside this class only the
     * URL setters at the end write to it.
     */
    public static final String htmlPrefsName = "data_html";

    // 获取默认 SharedPreferences
    private static SharedPreferences getDefaultSharedPreferences() {
        // Opens the same file as getUserDataPrefs, so keys written through the save helpers and
        // through the register-time methods share one file and one key namespace.
        return AppContextHolder.getInstance().getContext().getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);
    }

    // Helper methods to get SharedPreferences for specific files
    private static SharedPreferences getUserDataPrefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSysDataPrefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(sysDataPrefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getHtmlDataPrefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(htmlPrefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSettingPrefs() {
        // The settings file and its keys are string literals rather than the constants above, so
        // renaming one means editing every method that repeats it.
        return AppContextHolder.getInstance().getContext().getSharedPreferences("key_setting", Context.MODE_PRIVATE);
    }

    // 通用保存方法
    private static void saveString(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read straight after sees the new value; passing null for value removes the key, and
        // getString then returns the default.
        getDefaultSharedPreferences().edit().putString(key, value).apply();
    }

    private static String getString(String key, String defaultValue) {
        // Every caller in this class passes "" as the default, so an unset string and a stored
        // empty string read the same.
        return getDefaultSharedPreferences().getString(key, defaultValue);
    }

    private static int getInt(String key) {
        // An absent key reads as 0, so callers cannot tell an unset value from a stored 0.
        return getDefaultSharedPreferences().getInt(key, 0);
    }

    private static boolean getBoolean(String key) {
        // An absent key reads as false.
        return getDefaultSharedPreferences().getBoolean(key, false);
    }

    private static void saveInt(String key, int value) {
        getDefaultSharedPreferences().edit().putInt(key, value).apply();
    }

    private static void saveBoolean(String key, boolean value) {
        getDefaultSharedPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Accepts any key and writes it into the same file as the named fields, so a key equal to one
     * of the constants, such as "product_id", reads and writes that field.
     */
    public static void setUserCount(String key, int value) {
        saveInt(key, value);
    }

    public static int getUserCount(String key) {
        return getInt(key);
    }

    // 读取和写入都用原始键
    public static void incrementUserCount(String key) {
        // A count that was never written reads as 0, so the first call stores 1; at
        // Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
        int count = getUserCount(key);
        // The read and the write are separate steps; two calls that both read 4 will both store 5.
        setUserCount(key, count + 1);
    }

    // 广告打点统计（按日期分文件）
    public static void saveAdvertCount(String key, int value) {
        // The file name is the prefix followed by today's date from DateUtils.formatDate, so each
        // day's counts go to a fresh file and begin again at 0; files for earlier days are left in
        // place.
        String adDate = keyAdvertPrefix + DateUtils.formatDate(System.currentTimeMillis());
        SharedPreferences.Editor editor = AppContextHolder.getInstance().getContext().getSharedPreferences(adDate, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value).apply();
    }

    public static int getAdvertCount(String key) {
        String adDate = keyAdvertPrefix + DateUtils.formatDate(System.currentTimeMillis());
        // The date is worked out again here, so a read on a new day opens that day's file, which
        // is empty and returns 0.
        SharedPreferences sp = AppContextHolder.getInstance().getContext().getSharedPreferences(adDate, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static void incrementAdvertCount(String key) {
        // Example: 3 stored today reads back as 3 and is saved as 4; because the date is computed
        // separately in each call, a call that spans midnight can read one day's file and write
        // into the next.
        int count = getAdvertCount(key);
        saveAdvertCount(key, count + 1);
    }

    // 用户数据总览
    public static void setFirstProductRegisterTime(long time) {
        // Stored as a long in the user-data file; 0 from the getter means nothing was stored.
        getUserDataPrefs().edit().putLong(keyFirstProductRegisterTime, time).apply();
    }

    public static long getFirstProductRegisterTime() {
        return getUserDataPrefs().getLong(keyFirstProductRegisterTime, 0);
    }

    public static void setFirstProductGroupRegisterTime(long time) {
        getUserDataPrefs().edit().putLong(keyFirstProductGroupRegisterTime, time).apply();
    }

    public static long getFirstProductGroupRegisterTime() {
        return getUserDataPrefs().getLong(keyFirstProductGroupRegisterTime, 0);
    }

    public static void setMobnum(String mobnum) {
        saveString(keyMobnum, mobnum);
    }

    public static String getMobnum() {
        // Returns "" when no number was stored.
        return getString(keyMobnum, "");
    }

    public static void setIsDebug(boolean isDebug) {
        saveBoolean(keyIsDebug, isDebug);
    }

    public static boolean getIsDebug() {
        return getBoolean(keyIsDebug);
    }

    public static void setOaid(String oaid) {
        // Stored in the system-data file alongside the Android id, so it is separate from the
        // user-data keys.
        getSysDataPrefs().edit().putString(keyOaid, oaid).apply();
    }

    public static String getOaid() {
        return getSysDataPrefs().getString(keyOaid, "");
    }

    public static void setDeviceHasRequest(boolean value) {
        saveBoolean(keyDeviceHasRequest, value);
    }

    public static void setDeviceGlobalNewUser(boolean value) {
        saveBoolean(keyDeviceGlobalNewUser, value);
    }

    public static boolean getDeviceGlobalNewUser() {
        // False until a value is stored.
        return getBoolean(keyDeviceGlobalNewUser);
    }

    public static void setDeviceProductGroupNewUser(boolean value) {
        saveBoolean(keyDeviceProductGroupNewUser, value);
    }

    public static boolean getDeviceProductGroupNewUser() {
        return getBoolean(keyDeviceProductGroupNewUser);
    }

    public static void setDeviceProductNewUser(boolean value) {
        saveBoolean(keyDeviceProductNewUser, value);
    }

    public static boolean getDeviceProductNewUser() {
        return getBoolean(keyDeviceProductNewUser);
    }

    public static void setProductGroup(int value) {
        saveInt(keyProductGroup, value);
    }

    public static int getProductGroup() {
        return getInt(keyProductGroup);
    }

    public static void setProductId(int value) {
        saveInt(keyProductId, value);
    }

    public static int getProductId() {
        return getInt(keyProductId);
    }

    public static void setSiteId(String value) {
        saveString(keySiteId, value);
    }

    public static String getSiteId() {
        return getString(keySiteId, "");
    }

    public static void setIsNewPhone(boolean value) {
        saveBoolean(keyIsNewPhone, value);
    }

    public static void setGdtId(String value) {
        saveString(keyGdtId, value);
    }

    public static String getGdtId() {
        return getString(keyGdtId, "");
    }

    public static void setAdId(int value) {
        saveInt(keyAdId, value);
    }

    public static int getAdId() {
        // Unlike the other int getters, the default here is -1, so an unset ad id reads as -1
        // rather than 0.
        return getDefaultSharedPreferences().getInt(keyAdId, -1);
    }


    public static void setChannel(int value) {
        // This stored value is what getChannel(Context) falls back to when the manifest gives no
        // usable channel.
        saveInt(keyChannel, value);
    }


    public static void setChannelActivity(String value) {
        saveString(keyChannelActivity, value);
    }


    public static void setChannelAgent(int value) {
        saveInt(keyChannelAgent, value);
    }


    public static void setChannelGroup(int value) {
        saveInt(keyChannelGroup, value);
    }


    public static void setChannelSecondaryGroup(int value) {
        saveInt(keyChannelSecondaryGroup, value);
    }


    public static void setChannelPlatform(String value) {
        saveString(keyChannelPlatform, value);
    }


    public static int getChannelSecondaryGroup() {
        return getInt(keyChannelSecondaryGroup);
    }

    public static String getChannelPlatform() {
        return getString(keyChannelPlatform, "");
    }

    public static int getChannelAgent() {
        return getInt(keyChannelAgent);
    }

    public static int getChannelGroup() {
        return getInt(keyChannelGroup);
    }

    public static void setCampaignId(String value) {
        saveString(keyCampaignId, value);
    }


    public static void setCreativeId(String value) {
        saveString(keyCreativeId, value);
    }


    public static String getCampaignId() {
        return getString(keyCampaignId, "");
    }

    public static String getCreativeId() {
        return getString(keyCreativeId, "");
    }

    public static void setPlanId(String value) {
        saveString(keyPlanId, value);
    }

    public static void setStrategyId(String value) {
        saveString(keyStrategyId, value);
    }

    public static void setTemplateCode(String value) {
        saveString(keyTemplateCode, value);
    }

    public static void setPlanStage(String value) {
        saveString(keyPlanStage, value);
    }

    public static String getPlanId() {
        return getString(keyPlanId, "");
    }

    public static String getStrategyId() {
        return getString(keyStrategyId, "");
    }

    public static String getTemplateCode() {
        return getString(keyTemplateCode, "");
    }

    public static String getPlanStage() {
        return getString(keyPlanStage, "");
    }

    public static void setStep(int value) {
        // The step value defaults to 0 when it has not been set.
        getSettingPrefs().edit().putInt("key_step", value).apply();
    }

    public static int getStep() {
        return getSettingPrefs().getInt("key_step", 0);
    }

    public static void setCurrentTime(long value) {
        getSettingPrefs().edit().putLong("key_current_time", value).apply();
    }

    public static long getCurrentTime() {
        return getSettingPrefs().getLong("key_current_time", 0);
    }

    public static void setTodayFstLaunchTime(long value) {
        getSettingPrefs().edit().putLong("key_today_fst_launchtime2", value).apply();
    }

    public static long getTodayFstLaunchTime() {
        return getSettingPrefs().getLong("key_today_fst_launchtime2", 0);
    }

    public static void setUserDefinition(boolean value) {
        getSettingPrefs().edit().putBoolean("key_user_definition", value).apply();
    }

    public static Boolean getUserDefinition() {
        // The primitive result is autoboxed, so the returned Boolean is never null.
        return getSettingPrefs().getBoolean("key_user_definition", false);
    }

    public static void setChannelBlocked(boolean value) {
        getSettingPrefs().edit().putBoolean("key_is_channel_Blocked", value).apply();
    }

    public static void setAndroidId(String androidId) {
        getSysDataPrefs().edit().putString(keyAndroidId, androidId).apply();
    }

    public static String getAndroidId() {
        // Returns "" until setAndroidId has stored a value.
        return getSysDataPrefs().getString(keyAndroidId, "");
    }

    public static void setAdvertiserId(String advertiserId) {
        saveString(keyAdvertiserId, advertiserId);
    }

    public static String getAdvertiserId() {
        return getString(keyAdvertiserId, "");
    }

    public static void setBeforeChannel(int value) {
        saveInt(keyBeforeChannel, value);
    }

    public static void setUserAccessToken(String accessToken) {
        saveString(keyUserAccessToken, accessToken);
    }

    public static String getUserAccessToken() {
        return getString(keyUserAccessToken, "");
    }

    public static void setDeviceProductChannelNewUser(boolean value) {
        saveBoolean(keyDeviceProductChannelNewUser, value);
    }

    public static boolean getDeviceProductChannelNewUser() {
        return getBoolean(keyDeviceProductChannelNewUser);
    }

    public static void setCurrentBeforeChannel(int value) {
        saveInt(keyCurrentBeforeChannel, value);
    }

    public static void setUnionId(String unionId) {
        saveString(keyUnionId, unionId);
    }

    public static String getUnionId() {
        return getString(keyUnionId, "");
    }

    public static void setCampaignIdAlt(String campaignId) {
        // Writes the same key as setCampaignId, so either setter replaces the value read by both
        // getCampaignId and getCampaignIdAlt.
        saveString(keyCampaignId, campaignId);
    }

    public static void setCreativeIdAlt(String creativeId) {
        // Writes the same key as setCreativeId, so both setter pairs and getter pairs share one
        // stored value.
        saveString(keyCreativeId, creativeId);
    }

    public static int getCurrentBeforeChannel() {
        return getInt(keyCurrentBeforeChannel);
    }

    public static int getChannel() {
        return getInt(keyChannel);
    }

    /**
     * The channel this build was published under: the application meta-data "CHANNEL" when the
     * manifest has it, else the one stored by setChannel (0 before any).
     */
    public static int getChannel(Context context) {
        // Any failure here, such as the package lookup throwing or a non-numeric value raising
        // NumberFormatException, is printed and ends in the stored fallback below.
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data at all.
            if (meta != null && meta.containsKey("CHANNEL")) {
                // The value is turned into a string and trimmed before parsing, so an integer 12
                // gives "12" and then 12, and a string " 7 " gives 7.
                return Integer.parseInt(String.valueOf(meta.get("CHANNEL")).trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the channel saved by setChannel, or 0 if none was saved.
        return getChannel();
    }

    public static int getBeforeChannel() {
        return getInt(keyBeforeChannel);
    }

    public static String getChannelActivity() {
        return getString(keyChannelActivity, "");
    }

    public static String getCampaignIdAlt() {
        return getString(keyCampaignId, "");
    }

    public static String getCreativeIdAlt() {
        return getString(keyCreativeId, "");
    }

    public static void setFirstChannel(int value) {
        saveInt(keyFirstChannel, value);
    }

    public static int getFirstChannel() {
        return getInt(keyFirstChannel);
    }

    public static void setFirstRegisterTime(long time) {
        getUserDataPrefs().edit().putLong(keyFirstRegisterTime, time).apply();
    }

    public static long getFirstRegisterTime() {
        // 0 means no first register time has been stored.
        return getUserDataPrefs().getLong(keyFirstRegisterTime, 0);
    }

    public static void setFirstSecondAdCode(String adCode) {
        saveString(keyFirstSecondAdCode, adCode);
    }

    public static String getFirstSecondAdCode() {
        return getString(keyFirstSecondAdCode, "");
    }

    public static void setConfigIsFirstInstall(Context mContext, boolean value) {
        // commit() writes to disk synchronously and blocks until the write finishes, unlike the
        // apply() used elsewhere; the caller's Context is used, not AppContextHolder.
        mContext.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE).edit().putBoolean(keyConfigIsFirstInstall, value).commit();
    }

    public static boolean isFirstInstall(Context mContext) {
        // The default is true, so this reports a first install until false has been stored through
        // setConfigIsFirstInstall.
        return mContext.getSharedPreferences(userDataPrefsName, Context.MODE_PRIVATE).getBoolean(keyConfigIsFirstInstall, true);
    }

    public static void setReturnUser(boolean value) {
        saveBoolean(keyReturnUser, value);
    }

    public static boolean getReturnUser() {
        return getBoolean(keyReturnUser);
    }

    // HTML 链接存储
    public static void setTurntableFloorUrl(String url) {
        // Writes into the HTML file, which other code can open by name through htmlPrefsName; this
        // class has no getter for these URLs.
        getHtmlDataPrefs().edit().putString(keyTurntableFloorUrl, url).apply();
    }

    public static void setGuessIdiomFloorUrl(String url) {
        getHtmlDataPrefs().edit().putString(keyGuessIdiomFloorUrl, url).apply();
    }

    public static void setTurntableTopUrl(String url) {
        getHtmlDataPrefs().edit().putString(keyTurntableTopUrl, url).apply();
    }

    public static void setGuessIdiomTopUrl(String url) {
        getHtmlDataPrefs().edit().putString(keyGuessIdiomTopUrl, url).apply();
    }

    public static void setBonusPop(String url) {
        getHtmlDataPrefs().edit().putString(keyBonusPop, url).apply();
    }
}
