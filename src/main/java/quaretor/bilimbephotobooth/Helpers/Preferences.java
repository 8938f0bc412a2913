/*
 * Wraps one private SharedPreferences file named Bilimbe for reading and writing String values
 * under the key constants declared here, and can wipe that file. Each call looks the file up again
 * from the given Context, so this class holds no state of its own.
 */
package quaretor.bilimbephotobooth.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    private static final String BILIMBE = "Bilimbe";
    public static final String CUSTOMER_NAME = "CUSTOMER_NAME";
    public static final String CUSTOMER_PHONE = "CUSTOMER_PHONE";
    public static final String TRACTOR_MODEL = "TRACTOR_MODEL";
    public static final String WHEN = "WHEN";
    public static final String NO_OF_TRACTOR = "NO_OF_TRACTOR";
    public static final String DEALER_PHONE = "DEALER_PHONE";

    /**
     * Returns an empty string, not null, when the key was never stored or has been cleared.
     */
    static public String getValue_String(Context mContext, String keyName) {
        SharedPreferences prefs = mContext.getSharedPreferences(BILIMBE, Context.MODE_PRIVATE);
        return prefs.getString(keyName, "");
    }

    static public void setValue(Context mContext, String keyName, String keyValue) {
        SharedPreferences prefs = mContext.getSharedPreferences(BILIMBE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(keyName, keyValue);
        // apply writes to disk in the background, so getValue_String sees the new value at once,
        // but a crash right after may lose it.
        prefsEditor.apply();
    }

    /**
     * Removes every key in the Bilimbe file, not only the constants listed above.
     */
    static public void clear(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(BILIMBE, Context.MODE_PRIVATE);
        prefs.edit().clear().apply();
    }
}
