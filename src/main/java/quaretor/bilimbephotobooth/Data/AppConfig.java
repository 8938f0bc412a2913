/*
 * Holds the server endpoints, each built by joining the base address, the API path and a route. It
 * also holds the request parameter key names and the access token strings.
 */
package quaretor.bilimbephotobooth.Data;

public class AppConfig {
    public static String BASE_URL ="https://app.booth-service.example/";
    public static String API_PATH="adminpanel/api/";

    /**
     * These are built once when the class loads, so changing BASE_URL or API_PATH later does not
     * update them.
     */
    public static String SIGN_UP = BASE_URL + API_PATH + "client_user.php";
    public static String SIGN_IN = BASE_URL + API_PATH + "login";

    public static String SOCIAL_SHARE = BASE_URL + API_PATH + "login/add_tractors";

    public static String SEND_SMS = BASE_URL + API_PATH + "send_sms";
    public static String EMAIL_KEY = "email";
    public static String PASSWORD_KEY = "password";
    public static String TYPE_KEY = "type";
    public static String FB_ACCESS_TOKEN = "YOUR_FB_ACCESS_TOKEN";
    public static String TW_ACCESS_TOKEN = "";
}
