package com.ralrotix.lotterycat.application;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

import app.util.log.Logger;

/**
 * Hands ARouter the route tables that arouter-compiler generates (module name "app") and ARouter's
 * own, the way ARouter's register plugin does at build time: it makes
 * LogisticsCenter.loadRouterMap call LogisticsCenter.register(className) for each table. Without
 * the plugin ARouter finds the tables by scanning the installed APK's dex files, and where there
 * are none (the app on a JVM) it finds no route. Must run before ARouter.init, which already needs
 * ARouter's own services. Tables registered twice (here and by a dex scan) hold the same entries.
 */
final class RouteTables {

    private static final String PACKAGE = "com.alibaba.android.arouter.routes.";
    private static final String[] TABLES = {
            "ARouter$$Root$$arouterapi",
            "ARouter$$Providers$$arouterapi",
            "ARouter$$Root$$app",
            "ARouter$$Providers$$app",
            "ARouter$$Interceptors$$app",
    };

    private RouteTables() {
    }

    static void register() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : TABLES) {
                try {
                    Class.forName(PACKAGE + table);
                } catch (ClassNotFoundException e) {
                    // The app declares no interceptor, so it has no interceptor table.
                    continue;
                }
                register.invoke(null, PACKAGE + table);
            }
        } catch (ReflectiveOperationException e) {
            Logger.logTagged("ARouter", "route tables not registered: " + e);
        }
    }
}
