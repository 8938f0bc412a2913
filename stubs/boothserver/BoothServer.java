/*
 * Serves the app's login, SMS and share requests from files under stubs/data on a loopback port
 * that the system picks, so url() is only known after construction and pointAppConfig must run
 * before the app sends any request. Login answers carry frame URLs built from url(), so frame
 * downloads also come back here and are logged in framesServed. The recorded lists are
 * copy-on-write because the server's own threads add to them while a test reads them.
 */
package boothserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import quaretor.bilimbephotobooth.Data.AppConfig;

/**
 * Stand-in for the booth's admin panel at AppConfig.BASE_URL, which can't be had here. It listens on
 * 127.0.0.1 and serves, from stubs/data: POST adminpanel/api/login (the accounts in accounts.json),
 * POST adminpanel/api/send_sms (records the message for the number), POST adminpanel/api/login/add_tractors
 * (records the share with its decoded photo) and GET frames/NAME (the frame images).
 */
public class BoothServer {

    static final Path DATA = Paths.get("stubs", "data");

    /** One recorded share: the posted fields, less the photo, and the photo decoded. */
    public static class Share {
        public final Map<String, String> fields;
        public final BufferedImage photo;

        Share(Map<String, String> fields, BufferedImage photo) {
            this.fields = fields;
            this.photo = photo;
        }
    }

    /** Each SMS sent: its fields "mobile" and "message". */
    public final List<Map<String, String>> sms = new CopyOnWriteArrayList<>();
    public final List<Share> shares = new CopyOnWriteArrayList<>();
    /** The name of each frame image served, in order. */
    public final List<String> framesServed = new CopyOnWriteArrayList<>();

    private final JsonArray accounts;
    private final HttpServer server;

    public BoothServer() throws IOException {
        accounts = JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve("accounts.json")), StandardCharsets.UTF_8)).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/adminpanel/api/login", exchange -> answer(exchange, login(form(exchange))));
        server.createContext("/adminpanel/api/send_sms", exchange -> {
            sms.add(form(exchange));
            answer(exchange, status(true, null));
        });
        server.createContext("/adminpanel/api/login/add_tractors", exchange -> answer(exchange, share(form(exchange))));
        server.createContext("/frames/", exchange -> {
            Path file = DATA.resolve("frames").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (!Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            framesServed.add(file.getFileName().toString());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, Files.readAllBytes(file));
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the app's public URL fields at this server, as the admin panel's address would be set. */
    public BoothServer pointAppConfig() {
        AppConfig.BASE_URL = url();
        AppConfig.SIGN_IN = AppConfig.BASE_URL + AppConfig.API_PATH + "login";
        AppConfig.SOCIAL_SHARE = AppConfig.BASE_URL + AppConfig.API_PATH + "login/add_tractors";
        AppConfig.SEND_SMS = AppConfig.BASE_URL + AppConfig.API_PATH + "send_sms";
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject login(Map<String, String> fields) {
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("email").getAsString().equalsIgnoreCase(fields.getOrDefault("email", ""))
                    && account.get("password").getAsString().equals(fields.get("password"))) {
                JsonArray frames = new JsonArray();
                for (JsonElement name : account.getAsJsonArray("frames")) {
                    JsonObject frame = new JsonObject();
                    frame.addProperty("frame_path", url() + "frames/" + name.getAsString());
                    frames.add(frame);
                }
                JsonObject data = new JsonObject();
                data.add("Users", account.get("Users"));
                data.add("frames", frames);
                data.add("client", account.get("client"));
                JsonObject answer = status(true, null);
                answer.add("data", data);
                return answer;
            }
        }
        return status(false, "Invalid email or password");
    }

    private JsonObject share(Map<String, String> fields) throws IOException {
        boolean knownTheme = false;
        for (JsonElement account : accounts)
            knownTheme |= account.getAsJsonObject().getAsJsonObject("client").get("unique_id").getAsString().equals(fields.get("theme"));
        if (!knownTheme)
            return status(false, "Unknown theme");
        String image = fields.remove("user_image");
        BufferedImage photo = image == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(image)));
        if (photo == null)
            return status(false, "The photo could not be read");
        shares.add(new Share(Collections.unmodifiableMap(fields), photo));
        return status(true, null);
    }

    private static JsonObject status(boolean ok, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", String.valueOf(ok));
        if (error != null)
            answer.addProperty("error", error);
        return answer;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, JsonObject answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
