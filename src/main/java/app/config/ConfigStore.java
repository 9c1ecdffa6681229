/*
 * Caches city settings and tracks install, upgrade and rating-prompt state, all kept in the
 * private "config" SharedPreferences file. One shared instance comes from getInstance.
 * checkVersion must run before isFirstInstall, isVersionChanged, shouldShowRate or
 * shouldPromptRate, because those read flags it sets and otherwise see false. City getters read
 * preferences once and then return the in-memory copy, which the setters update together with the
 * stored value.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrotix.base.utils.AppUtils;

public class ConfigStore {
    private static ConfigStore instance;
    /**
     * shouldPromptRate moves the stored launch counter through 1, 2 and 3, then resets it to 0.
     */
    private static final int MAX_START_COUNT = 3;
    /**
     * 15 days: 15 * 86,400,000 = 1,296,000,000 ms, which still fits in an int.
     */
    private static final int RATE_PROMPT_INTERVAL_MS = 15 * 24 * 60 * 60 * 1000;
    private Context context;
    private boolean rateEnabled = false;
    private int curVersionCode;
    private int lastVersionCode;
    private boolean firstInstall;
    private boolean versionChanged;
    private String cityCode;
    private String cityName;
    private String gpsCityCode;
    private int startCount;

    /**
     * Keeps the application context, so the singleton does not hold on to a shorter-lived context
     * such as an activity.
     */
    private ConfigStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls ignore their argument.
     */
    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore(context);
                }
            }
        }
        return instance;
    }

    public String getCity() {
        // An empty cached name counts as missing, so an empty stored city is read again on every
        // call. The code getters below instead cache any non-null value, including an empty
        // string.
        if (!TextUtils.isEmpty(cityName)) {
            return cityName;
        } else {
            cityName = this.context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("config_city", "");
            return cityName;
        }
    }

    public String getCityCode() {
        if (cityCode != null) {
            return cityCode;
        } else {
            cityCode = this.context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("config_citycode", "");
            return cityCode;
        }
    }

    public String getGpsCityCode() {
        if (gpsCityCode != null) {
            return gpsCityCode;
        } else {
            gpsCityCode = this.context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("config_gps_citycode", "");
            return gpsCityCode;
        }
    }

    public void checkVersion() {
        if (this.context == null) {
            return;
        }
        curVersionCode = AppUtils.getVersionCode(context, context.getPackageName());
        SharedPreferences settings = this.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();

        // -1 marks a key that has never been written.
        int tempCurVersionCode = settings.getInt("config_cur_ver_code", -1);
        int tempLastVersionCode = settings.getInt("config_last_ver_code", -1);
        Runnable task = null;

        // No stored current version means checkVersion has never run on this install, so it counts
        // as a first install.
        if (tempCurVersionCode == -1) {
            firstInstall = true;
            versionChanged = true;
            lastVersionCode = tempLastVersionCode;
            task = new Runnable() {
                @Override
                public void run() {
                    editor.putInt("config_cur_ver_code", curVersionCode);
                    editor.commit();
                }
            };
        }
        //本地保存版本与当前版本一致
        else if (curVersionCode == tempCurVersionCode) {
            firstInstall = false;
            versionChanged = false;
            lastVersionCode = tempLastVersionCode;

        } else {
            //版本变化了
            firstInstall = false;
            versionChanged = true;
            // Upgrade or downgrade: the previously stored current version becomes the last
            // version. For example, stored 5 and running 6 gives lastVersionCode 5, and then 6 and
            // 5 are written back.
            lastVersionCode = tempCurVersionCode;
            task = new Runnable() {
                @Override
                public void run() {
                    editor.putInt("config_cur_ver_code", curVersionCode);
                    editor.putInt("config_last_ver_code", lastVersionCode);
                    editor.commit();
                }
            };
        }
        // Preferences are written with commit on a separate thread so the caller is not blocked;
        // the fields above are already set before this returns.
        if (task != null) {
            new Thread(task).start();
        }
    }

    public boolean isFirstInstall() {
        return firstInstall;
    }

    /**
     * True on first install; a version change alone also needs rateEnabled to be set.
     */
    public boolean shouldShowRate() {
        return isFirstInstall() || (isVersionChanged() && rateEnabled);
    }

    /**
     * Returns true when a rating prompt is due. Traced from a fresh install: launch 1 stores 1 and
     * returns false; launch 2 stores 2, false; launch 3 stores 3 and returns true; launch 4 stores
     * 0, false. From then on it returns true only when more than 15 days have passed since
     * recordRateShown, or when that was never called, since the stored time then defaults to 0.
     */
    public boolean shouldPromptRate() {
        SharedPreferences settings = this.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Once markRated has run, no further prompt is ever suggested.
        if (settings.getBoolean("config_has_rated", false)) {
            return false;
        }
        final SharedPreferences.Editor editor = settings.edit();
        if (isFirstInstall()) {
            startCount = 1;
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    editor.putInt("config_start_count", startCount).commit();
                }
            };
            new Thread(task).start();
        } else {
            startCount = settings.getInt("config_start_count", 0);
            if (startCount > 0) {
                if (startCount <= MAX_START_COUNT) {
                    startCount++;
                    // Going past MAX_START_COUNT resets to 0, which sends later calls to the
                    // time-based branch below.
                    if (startCount > MAX_START_COUNT) {
                        startCount = 0;
                    }
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            editor.putInt("config_start_count", startCount).commit();
                        }
                    };
                    new Thread(task).start();
                }
                if (startCount == MAX_START_COUNT) {
                    return true;
                }
            } else {
                long lastShowTime = settings.getLong("config_last_show_rate_time", 0);
                if ((System.currentTimeMillis() - lastShowTime) > RATE_PROMPT_INTERVAL_MS) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isVersionChanged() {
        return versionChanged;
    }

    /**
     * Saved with apply, so the write is asynchronous, while the rating keys below use commit.
     */
    public void setCity(String city) {
        this.cityName = city;
        this.context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("config_city", city).apply();
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
        this.context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("config_citycode", cityCode).apply();
    }

    public void setGpsCityCode(String gpsCode) {
        this.gpsCityCode = gpsCode;
        this.context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("config_gps_citycode", gpsCityCode).apply();
    }

    /**
     * Stores the timestamp from which the time-based branch of shouldPromptRate measures its
     * 15-day interval.
     */
    public void recordRateShown() {
        this.context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putLong("config_last_show_rate_time", System.currentTimeMillis()).commit();
    }

    public void markRated() {
        this.context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putBoolean("config_has_rated", true).commit();
    }
}
