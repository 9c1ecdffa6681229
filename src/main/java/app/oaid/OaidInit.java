/*
 * Initializes JLibrary with the given context, printing and swallowing any exception it throws.
 */
package app.oaid;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;

public class OaidInit
{
    public static void init(Context context)
    {
        try {
            JLibrary.InitEntry(context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
