package app.store;

import android.content.Context;

/** Holds the application context, set once at start, for code that has no context of its own. */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static AppContextHolder get() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void initContext(Context context) {
        setContext(context);
    }
}
