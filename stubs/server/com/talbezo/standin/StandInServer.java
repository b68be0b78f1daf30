/*
 * Stand-in for the app's outside servers, used by the start and the tests: the API (the three
 * Retrofit bases and the ServiceHandler addresses), the data-file hosts and the SMS gateway. It runs
 * on the JDK's HTTP server, keeps its state in memory, seeded from stubs/seed.json, and computes
 * each answer from that state and the request.
 */
package com.talbezo.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    static final Path STUBS = Paths.get("stubs");
    private static HttpServer server;
    /** The server's state: seeded from stubs/seed.json, changed by the requests. */
    public static JsonObject db;

    public static void start(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    public static void reset() throws IOException {
        db = JsonParser.parseString(Files.readString(STUBS.resolve("seed.json"))).getAsJsonObject();
    }

    /** A request's fields, from the query, a form body or a JSON body alike. */
    static class Req {
        final Map<String, String> f = new HashMap<>();
        JsonObject json = new JsonObject();

        String get(String key) {
            return f.containsKey(key) ? f.get(key) : json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Req req = new Req();
        form(ex.getRequestURI().getRawQuery(), req.f);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.startsWith("{")) {
            req.json = JsonParser.parseString(body).getAsJsonObject();
        } else {
            form(body, req.f);
        }
        byte[] out;
        int code = 200;
        String type = "application/json";
        synchronized (StandInServer.class) {
            Path file = STUBS.resolve("files").resolve(path).normalize();
            if (file.startsWith(STUBS.resolve("files")) && Files.isRegularFile(file)) {
                out = Files.readAllBytes(file);
                type = "text/plain";
            } else {
                Object reply = route(path, req);
                if (reply == null) {
                    code = 404;
                    reply = "not found: " + path;
                }
                out = (reply instanceof String ? (String) reply : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    public static JsonObject customer(String id) {
        JsonObject customers = db.getAsJsonObject("customers");
        return id != null && customers.has(id) ? customers.getAsJsonObject(id) : null;
    }

    private static Object login(Req req) {
        JsonObject c = customer(req.get("customer_id"));
        if (c == null || !c.get("password").getAsString().equals(req.get("password"))) {
            return obj("user_exist", false, "msg", "User name and password not matching");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"company_", "company_id", "name", "country_id", "otp_verify_mobile_no", "otp_country_name_code", "is_otp"}) {
            data.add(key, c.get(key));
        }
        return obj("user_exist", true, "arrData", data);
    }

    /** A driver or employee registers a customer login for the companies that the employee serves. */
    private static Object register(Req req) {
        JsonObject employee = db.getAsJsonObject("employees").getAsJsonObject(req.get("emp_id"));
        if (employee == null || !employee.get("password").getAsString().equals(req.get("emp_password"))) {
            return obj("status", "0", "message", "Employee ID or password is wrong");
        }
        if (customer(req.get("customer_id")) != null) {
            return obj("status", "0", "message", "Customer ID already exists");
        }
        JsonObject c = obj("password", req.get("password"), "name", req.get("customer_id"), "company_", employee.get("company_").getAsString(),
                "company_id", employee.get("company_id").getAsString(), "country_id", "1", "is_otp", "0", "otp_verify_mobile_no", "",
                "otp_country_name_code", "", "area", "", "mobile", req.get("mobile"), "email_id", "");
        db.getAsJsonObject("customers").add(req.get("customer_id"), c);
        return obj("status", "1", "message", "Registered");
    }

    /** The answer to one request, or null for an address that the server doesn't have. */
    private static Object route(String path, Req req) {
        switch (path) {
            case "adminpanel/customerApi/version":
                return obj("status", 1, "android_version", db.get("android_version").getAsString());
            case "webservice/login":
                return login(req);
            case "webservice/register":
                return register(req);
            case "webservice/registerDevice": {
                JsonObject customer = customer(req.get("customerID"));
                if (customer != null) {
                    customer.addProperty("gcm_regid", req.get("gcm_regid"));
                }
                return obj("result", customer != null);
            }
            default:
                return null;
        }
    }
}
