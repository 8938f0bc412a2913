package quaretor.bilimbephotobooth.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import quaretor.bilimbephotobooth.Data.User;

public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "UserPref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // Login credential keys
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PWD = "pwd";

    public static final String OTP = "otp";

    // user details Keys
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_ADDRESS = "address";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(String email, String pwd) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_PWD, pwd);

        // commit changes
        editor.apply();
    }

    public void updateOtp(String otp){
        editor.putString(OTP, otp);
        editor.apply();
    }


    public User getUserDetails() {
        Helpers.user.setUserId(pref.getString(KEY_USER_ID, null));
        return Helpers.user;
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, "");
    }

    public String getPwd() {
        return pref.getString(KEY_PWD, "");
    }
    public String getOtp() {
        return pref.getString(OTP, "");
    }

    /**
     * Clear session details
     */
    public void logoutUser() {

        editor.clear();
        editor.commit();

    }


    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
}
