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
import java.text.SimpleDateFormat;
import java.util.Date;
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
                Object reply = route(path, req, ex.getRequestHeaders().getFirst("Host"));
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
    private static Object route(String path, Req req, String host) {
        JsonObject c;
        switch (path) {
            case "adminpanel/customerApi/version":
                return db.has("android_version") ? obj("status", 1, "android_version", db.get("android_version").getAsString())
                        : obj("status", 0, "message", "No version published");
            case "webservice/login":
                return login(req);
            case "webservice/register":
                return register(req);
            case "webservice/registerDevice":
                c = customer(req.get("customerID"));
                if (c != null) {
                    c.addProperty("gcm_regid", req.get("gcm_regid"));
                }
                return obj("result", c != null);
            case "webservice/customerProfile":
                c = customer(req.get("customer_id"));
                return c == null ? obj("result", "false") : obj("result", "true", "arrCustomerData",
                        obj("name", str(c, "name"), "area", str(c, "area"), "mobile", str(c, "mobile"), "email_id", str(c, "email_id")));
            case "webservice/passwordReset":
                c = customer(req.get("customer_id"));
                if (c == null || !str(c, "password").equals(req.get("old_password"))) {
                    return obj("status", "0", "message", "Old password is wrong");
                }
                c.addProperty("password", req.get("new_password"));
                return obj("status", "1", "message", "Password changed successfully");
            case "webservice/customerRequest":
                return obj("result", String.valueOf(customer(req.get("customer_id")) != null && record("customer_requests", req) != null));
            case "webservice/updateCustomer":
                c = customer(req.get("customerID"));
                if (c == null) {
                    return obj("status", false, "message", "Unknown customer");
                }
                c.addProperty("otp_verify_mobile_no", req.get("verified_mobile"));
                c.addProperty("otp_country_name_code", req.get("country_code"));
                return obj("status", true, "message", "Phone number verified");
            case "webservice/customerDetails":
                return customerDetails(req.get("customer_id"));
            case "webservice/insertCollection":
                return insertCollection(req);
            case "adminpanel/customerApi/customerRequestedDetails":
                return jobs(req.get("customer_id"), req.get("type"));
            case "adminpanel/customerApi/deliveryToEndCustomer":
                c = find("jobs", "id", req.get("id"));
                if (c == null || !str(c, "delivered_end_customer").equals("0")) {
                    return obj("status", 0, "message", "The job can't be handed over");
                }
                c.addProperty("delivered_end_customer", "1");
                c.addProperty("delivered_end_customer_date", now());
                return obj("status", 1, "message", "Delivered to the end customer");
            case "rating/feedback":
                return obj("status", true, "feedback", db.getAsJsonObject("feedback_types").get(req.get("type")));
            case "rating/add":
                return rateJob(req);
            case "rating/wig/add":
                return obj("status", true, "token", token("WIG", record("customer_feedbacks", req)));
            case "rating/app/add":
                return obj("status", true, "token", token("APP", record("app_feedbacks", req)));
            case "get/tickets":
                return tickets(req.get("customer_id"));
            case "reopen/feedback":
                c = find("tickets", "id", req.get("id"));
                if (c == null || !str(c, "status").equals("closed")) {
                    return obj("status", false, "message", "Only a closed ticket can be reopened");
                }
                c.addProperty("status", "open");
                return obj("status", true, "message", "Ticket reopened");
            case "api/service-sales/get/company-executive":
                return rows("executives", "login", req.get("customer_id"));
            case "api/service-sales/add/cart":
                return addToCart(req);
            case "api/service-sales/display/cart":
                return obj("status", true, "message", "", "data", cart(req));
            case "api/service-sales/update/cart-remarks-quantity":
                return changeCart(req, false);
            case "api/service-sales/delete/cart":
                return changeCart(req, true);
            case "api/service-sales/place/order":
                return placeOrder(req);
            case "api/service-sales/get/order":
                JsonArray orders = rows("orders", "login", req.get("customer_id"));
                return obj("status", true, "message", orders.size() + " orders", "data", orders);
            case "api/service-sales/get/order-details":
                c = find("orders", "id", req.get("order_id"));
                return c == null ? obj("status", false, "message", "No such order") : obj("status", true, "message", "", "data", c.get("lines"));
            case "fetch-product-details/":
                c = db.getAsJsonObject("catalogue").getAsJsonObject(req.get("articleNumber"));
                return c == null ? obj("status", 404) : productDetails(c, host);
            case "fetch-bulk-product-details/":
            case "fetch-bulk-product-details-sales-integration/":
                c = db.getAsJsonObject("catalogue").getAsJsonObject(req.json.getAsJsonArray("articleList").get(0).getAsString());
                return c == null ? obj("status", 404) : obj("status", 200, "imagesList", urls(c.getAsJsonArray("main_images"), host));
            case "webservice/stock":
                JsonElement stock = db.getAsJsonObject("stock").get(req.get("company_code") + "|" + req.get("article"));
                return obj("stock", stock == null ? new JsonArray() : stock);
            case "sendurl.aspx":
                System.out.println("SMS gateway: to " + req.get("mobileno") + ": " + req.get("msgtext"));
                record("sms", req);
                return "Send Successful";
            default:
                return null;
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String nextId() {
        int id = db.get("next_id").getAsInt();
        db.addProperty("next_id", id + 1);
        return String.valueOf(id);
    }

    static String token(String prefix, JsonObject record) {
        return prefix + "-" + str(record, "id");
    }

    /** Keeps the request's fields as a new row of a list, with an id. */
    static JsonObject record(String list, Req req) {
        JsonObject row = new Gson().toJsonTree(req.f).getAsJsonObject();
        row.addProperty("id", nextId());
        db.getAsJsonArray(list).add(row);
        return row;
    }

    public static JsonObject find(String list, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray rows(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    private static Object customerDetails(String login) {
        JsonArray references = new JsonArray();
        for (JsonElement r : db.getAsJsonObject("references").getAsJsonArray(login) == null ? new JsonArray()
                : db.getAsJsonObject("references").getAsJsonArray(login)) {
            references.add(obj("area", r.getAsString()));
        }
        return obj("result", true, "reference", references, "company_data", rows("accounts", "login", login));
    }

    private static Object insertCollection(Req req) {
        JsonObject account = find("accounts", "customerID", req.get("customer_id"));
        if (account == null) {
            return obj("result", "false");
        }
        JsonObject job = obj("id", nextId(), "login", str(account, "login"), "state", "requested", "customerID", req.get("customer_id"),
                "company_id", req.get("company_id"), "job_num", "null", "article", req.get("article"), "disc", req.get("description"),
                "sub_code", req.get("sub_code"), "sub_cat", req.get("sub_category"), "batch_code", req.get("batch_code"), "qty", req.get("qty"),
                "reason", req.get("reason"), "dealer_service", req.get("dealer_service"), "pro_status", req.get("product_status"),
                "access_missing", req.get("access_missing"), "remarks", req.get("remarks"), "cust_refer", req.get("customer_reference"),
                "end_cust_name", req.get("name"), "contact", req.get("contact"), "cust_created_dt", req.get("created_date"),
                "tech_repaired", 0, "empId", 0, "tech_collected", 0, "tech_completed", 0, "empid_collected_from_tech", 0,
                "rating", "0", "ticket_indication", "0", "delivered_end_customer", "0");
        db.getAsJsonArray("jobs").add(job);
        return obj("result", "true");
    }

    private static Object jobs(String login, String type) {
        JsonArray jobs = new JsonArray();
        for (JsonElement e : rows("jobs", "login", login)) {
            if (str(e.getAsJsonObject(), "state").equals(type)) {
                jobs.add(e);
            }
        }
        JsonElement drivers = db.getAsJsonObject("drivers").get(login);
        return obj("status", 1, "message", "", "arrDriver", drivers == null ? new JsonArray() : drivers, "collection_data", jobs);
    }

    /** A rating of a job; a raised ticket (rating 0) opens a ticket with the reason and remarks. */
    private static Object rateJob(Req req) {
        JsonObject job = find("jobs", "id", req.get("collection_id"));
        if (job == null) {
            return obj("status", false, "message", "No such job");
        }
        JsonObject row = record("job_ratings", req);
        if (req.get("rating").equals("0")) {
            String reason = "";
            for (JsonElement f : db.getAsJsonObject("feedback_types").getAsJsonArray("1")) {
                if (str(f.getAsJsonObject(), "id").equals(req.get("rating_feedback"))) {
                    reason = str(f.getAsJsonObject(), "feedback");
                }
            }
            db.getAsJsonArray("tickets").add(obj("id", str(row, "id"), "login", str(job, "login"), "status", "open",
                    "article", str(job, "article"), "article_description", str(job, "disc"), "job_number", str(job, "job_num"),
                    "suggestion", req.get("rating_remarks"), "feedback", reason, "rating", "0", "created_at", req.get("created_at")));
            job.addProperty("ticket_indication", "1");
        } else {
            job.addProperty("rating", req.get("rating"));
        }
        return obj("status", true, "token", token("JOB", row));
    }

    private static Object tickets(String login) {
        JsonArray opened = new JsonArray();
        JsonArray closed = new JsonArray();
        for (JsonElement e : rows("tickets", "login", login)) {
            (str(e.getAsJsonObject(), "status").equals("closed") ? closed : opened).add(e);
        }
        return obj("status", true, "message", "", "data", obj("opened", opened, "closed", closed));
    }

    private static JsonArray cart(Req req) {
        String key = req.get("customer_id") + "|" + req.get("company_id");
        JsonObject carts = db.getAsJsonObject("carts");
        if (!carts.has(key)) {
            carts.add(key, new JsonArray());
        }
        return carts.getAsJsonArray(key);
    }

    private static Object addToCart(Req req) {
        JsonArray cart = cart(req);
        JsonObject line = obj("id", nextId());
        for (String key : new String[]{"article", "article_descriptions", "barcode", "uom", "order_type", "product_quantity", "product_price"}) {
            line.addProperty(key, req.get(key));
        }
        line.addProperty("remarks", "");
        cart.add(line);
        return obj("status", true, "message", "Item has been added to cart", "count", cart.size());
    }

    private static Object changeCart(Req req, boolean delete) {
        JsonArray cart = cart(req);
        for (int i = 0; i < cart.size(); i++) {
            JsonObject line = cart.get(i).getAsJsonObject();
            if (str(line, "id").equals(req.get("id"))) {
                if (delete) {
                    cart.remove(i);
                } else {
                    line.addProperty("product_quantity", req.get("product_quantity"));
                    line.addProperty("remarks", req.get("remarks"));
                }
                return obj("status", true, "message", delete ? "Item removed from cart" : "Cart updated");
            }
        }
        return obj("status", false, "message", "No such cart line");
    }

    private static Object placeOrder(Req req) {
        JsonArray cart = cart(req);
        JsonObject executive = null;
        for (JsonElement e : rows("executives", "customer_code", req.get("customer_id"))) {
            if (str(e.getAsJsonObject(), "company_code").equals(req.get("company_id"))) {
                executive = e.getAsJsonObject();
            }
        }
        if (cart.size() == 0 || executive == null) {
            return obj("status", false, "message", "The cart is empty", "count", cart.size());
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : cart) {
            JsonObject line = e.getAsJsonObject();
            lines.add(obj("article", str(line, "article"), "article_descriptions", str(line, "article_descriptions"),
                    "product_quantity", str(line, "product_quantity"), "product_price", str(line, "product_price"), "barcode", str(line, "barcode"),
                    "change_quantity", str(line, "product_quantity"), "change_price", str(line, "product_price"), "batch", "",
                    "action", "0", "customer_remarks", str(line, "remarks"), "executive_remarks", ""));
        }
        db.getAsJsonArray("orders").add(obj("id", nextId(), "login", str(executive, "login"), "customer_id", req.get("customer_id"),
                "company_id", req.get("company_id"), "company_name", str(executive, "company_name"), "executive_id", req.get("executive_id"),
                "executive_name", str(executive, "executive_name"), "order_status", "0", "created_at", now(), "approved_count", "0",
                "reject_count", "0", "price_permission_company", str(executive, "price_permission_company"),
                "price_permission_customer", str(executive, "price_permission_customer"), "lines", lines));
        db.getAsJsonObject("carts").add(req.get("customer_id") + "|" + req.get("company_id"), new JsonArray());
        return obj("status", true, "message", "Order placed", "count", 0);
    }

    private static JsonArray urls(JsonArray files, String host) {
        JsonArray out = new JsonArray();
        for (JsonElement f : files) {
            out.add("http://" + host + "/images/" + f.getAsString());
        }
        return out;
    }

    private static Object productDetails(JsonObject c, String host) {
        JsonObject variant = obj("images", obj("main_images", urls(c.getAsJsonArray("main_images"), host),
                "sub_images", urls(c.getAsJsonArray("sub_images"), host)), "product_description", str(c, "description"),
                "product_features", c.get("features"));
        JsonArray variants = new JsonArray();
        variants.add(variant);
        return obj("status", 200, "variants", variants, "dimensions", c.get("dimensions"));
    }
}
