/*
 * Holds the unique_id a logged-in client is known by, which sharing sends as the theme; with no
 * setter it is filled from JSON by field name, as the tests do with Gson.
 */
package quaretor.bilimbephotobooth.Data;

public class Client {

    private String unique_id;

    public String getUnique_id() {
        return unique_id;
    }
}
