package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the ticket shop's backend, for tests and tries: the signed REST service under
 * /index.php/mobileService/ and the encrypted static files under /uploads/mobile/. Each request's
 * X-Api-Signature is checked with the backend's application key (HMAC-SHA512 over the body hash,
 * host, port, path, date, content type, authorization, anonymous flag, SSO and user agent, as the
 * app signs), and each answer is signed the way the app checks it. Answers are computed from the
 * data files beside this folder (backend.json, catalog.json, customers.json, tickets.json,
 * messages.json, resources/) and from what requests stored in memory (sessions, storages, logs).
 * Errors come back as {"title", "message"} with a 4xx status, the shape the app shows.
 * <p>
 * Routes are registered by path below the service route with {@link #route}; more endpoints are
 * added the same way, in this class or in another class of this package that registers its routes
 * from the constructor and uses the data helpers below. Tickets that requests create (purchases)
 * go into {@link #issuedTickets}, in the shape of tickets.json, and are synced like those. The
 * purchase and payment method endpoints are in {@link ShopPurchases}.
 */
public final class ShopBackendServer {

    /** The folder of the data files, relative to the project root. */
    public static final Path DATA = Paths.get("stubs", "shop-backend");

    /** What a route answers: a status and a JSON body. */
    public static final class Answer {
        public final int status;
        public final String body;

        public Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Answer ok(JsonElement body) {
            return new Answer(200, body.toString());
        }

        public static Answer error(int status, String title, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("title", title);
            body.addProperty("message", message);
            return new Answer(status, body.toString());
        }
    }

    /** A signed request as the routes see it. */
    public static final class Request {
        public final String method;
        /** The path below the service route, e.g. "customer/storages/favorites/keys/a". */
        public final String path;
        public final String query;
        public final String body;
        /** The logged-in customer (from customers.json), null for none. */
        public final JsonObject customer;
        public final boolean anonymous;
        public final String deviceIdentifier;
        /** The address the app reached this server under, e.g. "http://127.0.0.1:40000". */
        public final String baseUrl;

        Request(String method, String path, String query, String body, JsonObject customer, boolean anonymous, String deviceIdentifier,
                String baseUrl) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.customer = customer;
            this.anonymous = anonymous;
            this.deviceIdentifier = deviceIdentifier;
            this.baseUrl = baseUrl;
        }

        public JsonObject json() {
            JsonElement element = body == null || body.isEmpty() ? null : JsonParser.parseString(body);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }
    }

    public interface Route {
        Answer handle(Request request) throws IOException;
    }

    private static final String SERVICE_ROUTE = "/index.php/mobileService/";
    private static final String STATIC_ROUTE = "/uploads/mobile/";

    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** Pages the app opens in a web view: unsigned GET requests below the service route. */
    private final Map<String, Route> pages = new LinkedHashMap<>();
    private final JsonObject backend;
    private final String applicationKey;
    /** Access token -> user name, filled by login. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Customers who registered while the server runs, in the shape of customers.json. */
    final List<JsonObject> registeredCustomers = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** User name -> storage name -> key -> value, filled from customers.json and by PUT/DELETE. */
    private final Map<String, Map<String, Map<String, String>>> storages = new ConcurrentHashMap<>();
    /** The log messages the app sent. */
    final List<JsonElement> receivedLogs = new ArrayList<>();
    /** Tickets issued while the server runs, in the shape of the entries of tickets.json. */
    final List<JsonObject> issuedTickets = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** This server's address, for the catalog's "$base" (a form's search addresses). */
    private String selfUrl;

    public ShopBackendServer() throws IOException {
        backend = readJson("backend.json").getAsJsonObject();
        applicationKey = backend.get("applicationKey").getAsString();
        for (JsonElement element : readJson("customers.json").getAsJsonArray()) {
            JsonObject customer = element.getAsJsonObject();
            Map<String, Map<String, String>> byName = new ConcurrentHashMap<>();
            JsonObject stored = customer.has("storages") ? customer.getAsJsonObject("storages") : new JsonObject();
            for (Map.Entry<String, JsonElement> storage : stored.entrySet()) {
                Map<String, String> items = new ConcurrentHashMap<>();
                for (Map.Entry<String, JsonElement> item : storage.getValue().getAsJsonObject().entrySet()) {
                    items.put(item.getKey(), item.getValue().getAsString());
                }
                byName.put(storage.getKey(), items);
            }
            storages.put(customer.get("username").getAsString(), byName);
        }
        route("manifest", this::manifest);
        route("product", this::product);
        route("messages", request -> Answer.ok(messages()));
        route("login", this::login);
        route("logout", this::logout);
        route("sync", this::sync);
        route("ticket", this::ticket);
        route("customer/current", this::customerData);
        route("customer/storages", this::storages);
        route("resource_list", request -> Answer.ok(resourceList(request.baseUrl)));
        route("log", this::log);
        new ShopPurchases(this);
        new ShopAccountPages(this);
    }

    /**
     * Adds an endpoint: requests whose path below the service route is {@code path}, or starts
     * with {@code path + "/"}, go to {@code route}. The longest registered path wins.
     */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Adds a page the app shows in a web view, which cannot sign its requests. */
    public void page(String path, Route route) {
        pages.put(path, route);
    }

    public static String start() throws IOException {
        return new ShopBackendServer().listen();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    /** Starts serving on a free port of the loopback address and returns the base URL. */
    public String listen() throws IOException {
        return selfUrl = StubHttp.listen(this::handle);
    }

    // --- transport: signature, routing, signed answers ---------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        String uriPath = exchange.getRequestURI().getRawPath();
        try {
            if (uriPath.startsWith(STATIC_ROUTE) && "GET".equals(exchange.getRequestMethod())) {
                serveStatic(exchange, uriPath.substring(STATIC_ROUTE.length()));
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Route page = uriPath.startsWith(SERVICE_ROUTE) ? pages.get(uriPath.substring(SERVICE_ROUTE.length())) : null;
            if (page != null && "GET".equals(exchange.getRequestMethod())) {
                Answer shown = page.handle(new Request("GET", uriPath.substring(SERVICE_ROUTE.length()), exchange.getRequestURI().getRawQuery(),
                        body, null, false, null, "http://" + header(exchange, "Host")));
                send(exchange, shown.status, "text/html; charset=utf-8", shown.body.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!uriPath.startsWith(SERVICE_ROUTE)) {
                answer = Answer.error(404, "Not found", "No service at " + uriPath);
            } else if (!isSigned(exchange, body)) {
                answer = Answer.error(403, "Request refused", "The API signature of the request is invalid.");
            } else {
                answer = dispatch(exchange, uriPath.substring(SERVICE_ROUTE.length()), body);
            }
        } catch (RuntimeException e) {
            answer = Answer.error(400, "Bad request", String.valueOf(e.getMessage()));
        }
        send(exchange, answer.status, "application/json; charset=utf-8", answer.body.getBytes(StandardCharsets.UTF_8));
    }

    private Answer dispatch(HttpExchange exchange, String path, String body) throws IOException {
        String best = null;
        for (String key : routes.keySet()) {
            if ((path.equals(key) || path.startsWith(key + "/")) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        if (best == null) {
            return Answer.error(404, "Not found", "Unknown endpoint " + path);
        }
        String authorization = header(exchange, "Authorization");
        JsonObject customer = null;
        if (authorization != null && authorization.startsWith("Bearer ")) {
            String username = sessions.get(authorization.substring("Bearer ".length()));
            if (username == null) {
                return Answer.error(401, "Session expired", "Please log in again.");
            }
            customer = findCustomer(username);
        }
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body, customer,
                "1".equals(header(exchange, "X-TICKeos-Anonymous")), header(exchange, "Device-Identifier"),
                "http://" + header(exchange, "Host"));
        Answer answer = routes.get(best).handle(request);
        // A customer's content (catalog and manifest) differs from the public one: answers to a
        // customer, and to the sign-ins that make one, tell the app to fetch it signed.
        if (customer != null || answer.status == 200 && (best.equals("login") || best.equals("connect/create_access_token"))) {
            exchange.getResponseHeaders().set("X-Eos-Dynamic-Content-Required", "1");
        }
        return answer;
    }

    /**
     * Whether X-Api-Signature is the one the app computes for this request
     * (SignedPostRequest.prepareRequest). The JDK's HttpURLConnection, which the tests run on,
     * hides the Authorization header from getRequestProperty, so there the app signs that field
     * empty; Android's connection returns it. Both forms are accepted.
     */
    private boolean isSigned(HttpExchange exchange, String body) {
        String signature = header(exchange, "X-Api-Signature");
        return signatureOf(exchange, body, header(exchange, "Authorization")).equalsIgnoreCase(signature)
                || signatureOf(exchange, body, null).equalsIgnoreCase(signature);
    }

    private String signatureOf(HttpExchange exchange, String body, String authorization) {
        String hostHeader = header(exchange, "Host");
        String host = hostHeader.contains(":") ? hostHeader.substring(0, hostHeader.lastIndexOf(':')) : hostHeader;
        String port = hostHeader.contains(":") ? hostHeader.substring(hostHeader.lastIndexOf(':') + 1) : "80";
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getRawPath() + (query != null ? "?" + query : "");
        String data = hmac(body) + "|" + host + "|" + port + "|" + path
                + "|" + nullToEmpty(header(exchange, "X-Eos-Date"))
                + "|" + nullToEmpty(header(exchange, "Content-Type"))
                + "|" + nullToEmpty(authorization)
                + "|" + nullToEmpty(header(exchange, "X-TICKeos-Anonymous"))
                + "|" + nullToEmpty(header(exchange, "X-EOS-SSO"))
                + "|" + nullToEmpty(header(exchange, "User-Agent"));
        return hmac(data);
    }

    /** Signs the answer as the app checks it: HMAC(HMAC(body)|X-Eos-Date|Content-Type). */
    private void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        exchange.getResponseHeaders().set("X-Eos-Date", date);
        exchange.getResponseHeaders().set("X-Api-Signature",
                hmac(hmac(new String(body, StandardCharsets.UTF_8)) + "|" + date + "|" + contentType));
        StubHttp.send(exchange, status, contentType, body);
    }

    /**
     * The static files: the manifest, product catalog and messages under
     * {@code <language>/<SHA-1 of "clientName|2021.01|name">}, gzipped and AES encrypted with the
     * application key, as the app's static requests read them; resource files under resources/.
     */
    private void serveStatic(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("resources/")) {
            Path file = DATA.resolve(path).normalize();
            if (file.startsWith(DATA.resolve("resources")) && Files.isRegularFile(file)) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String hash = path.substring(path.lastIndexOf('/') + 1);
        String clientName = backend.get("clientName").getAsString();
        JsonElement content = null;
        if (hash.equalsIgnoreCase(sha1(clientName + "|2021.01|manifest"))) {
            content = manifestData("http://" + header(exchange, "Host"), null);
        } else if (hash.equalsIgnoreCase(sha1(clientName + "|2021.01|product"))) {
            content = catalog(null, false);
        } else if (hash.equalsIgnoreCase(sha1(clientName + "|2021.01|messages"))) {
            content = messages();
        }
        if (content == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write(content.toString().getBytes(StandardCharsets.UTF_8));
        }
        send(exchange, 200, "application/octet-stream", encrypt(zipped.toByteArray()));
    }

    // --- endpoints ---------------------------------------------------------------------------

    /**
     * The manifest; its products hash is that of the catalog the caller gets, its TConnect servers
     * sign in at this server's address.
     */
    private JsonObject manifestData(String baseUrl, JsonObject customer) throws IOException {
        JsonObject manifest = new JsonObject();
        manifest.addProperty("products_hash", sha1(catalog(customer, false).toString()));
        manifest.addProperty("messages_hash", sha1(readText("messages.json")));
        manifest.add("tconnect_configs", JsonParser.parseString(readText("tconnect.json").replace("$base", baseUrl + SERVICE_ROUTE)));
        return manifest;
    }

    private Answer manifest(Request request) throws IOException {
        return Answer.ok(manifestData(request.baseUrl, request.customer));
    }

    /**
     * The catalog: all products (only the storable ones for "storable=true") the caller may see,
     * and the category tree reduced to them. Products that need authentication are only shown to
     * a logged-in customer.
     */
    private Answer product(Request request) throws IOException {
        return Answer.ok(catalog(request.customer, request.query != null && request.query.contains("storable=true")));
    }

    private JsonObject catalog(JsonObject customer, boolean storableOnly) throws IOException {
        JsonObject catalog = JsonParser.parseString(readText("catalog.json").replace("$base", selfUrl + SERVICE_ROUTE)).getAsJsonObject();
        JsonArray products = new JsonArray();
        List<String> visible = new ArrayList<>();
        for (JsonElement element : catalog.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            boolean needsLogin = product.has("needs_authentication") && product.get("needs_authentication").getAsBoolean();
            boolean storable = product.has("storable_as_favorite") && product.get("storable_as_favorite").getAsBoolean();
            if ((!needsLogin || customer != null) && (!storableOnly || storable)) {
                products.add(product);
                visible.add(product.get("product_identifier").toString());
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("products", products);
        answer.add("categories", prune(catalog.getAsJsonArray("categories"), visible));
        return answer;
    }

    /** The tree without the products that are not visible, and without categories left empty. */
    private JsonArray prune(JsonArray items, List<String> visible) {
        JsonArray pruned = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            if ("product".equals(item.get("type").getAsString())) {
                if (visible.contains(item.get("product_identifier").toString())) {
                    pruned.add(item);
                }
            } else {
                JsonArray children = prune(item.has("items") ? item.getAsJsonArray("items") : new JsonArray(), visible);
                if (children.size() > 0) {
                    item.add("items", children);
                    pruned.add(item);
                }
            }
        }
        return pruned;
    }

    private JsonObject messages() throws IOException {
        JsonObject answer = new JsonObject();
        answer.add("messages", readJson("messages.json"));
        return answer;
    }

    /** Checks the credentials against customers.json and hands out a new access token. */
    private Answer login(Request request) {
        JsonObject credentials = request.json().getAsJsonObject("credentials");
        JsonObject customer = credentials == null ? null : findCustomer(credentials.get("username").getAsString());
        if (customer == null || !customer.get("password").getAsString().equals(credentials.get("password").getAsString())) {
            return Answer.error(401, "Login failed", "User name or password is wrong.");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, customer.get("username").getAsString());
        JsonObject header = new JsonObject();
        header.addProperty("name", "Authorization");
        header.addProperty("type", "Bearer");
        header.addProperty("value", token);
        JsonObject authorization = new JsonObject();
        authorization.addProperty("name", "customer");
        authorization.addProperty("type", "token");
        authorization.add("header", header);
        JsonArray types = new JsonArray();
        types.add(authorization);
        JsonObject answer = new JsonObject();
        answer.add("authorization_types", types);
        return Answer.ok(answer);
    }

    private Answer logout(Request request) {
        sessions.values().removeIf(username -> request.customer != null
                && username.equals(request.customer.get("username").getAsString()));
        return Answer.ok(new JsonObject());
    }

    /**
     * The purchase ids of the caller's tickets: the customer's own, or for an anonymous caller
     * those issued to its device.
     */
    private Answer sync(Request request) throws IOException {
        if (request.customer == null && !request.anonymous) {
            return Answer.error(403, "Not logged in", "Please log in to load your tickets.");
        }
        JsonArray purchaseIds = new JsonArray();
        for (JsonObject ticket : ticketsOf(request)) {
            purchaseIds.add(ticket.get("purchase_id").getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.add("tickets", purchaseIds);
        answer.add("credits", new JsonArray());
        return Answer.ok(answer);
    }

    /**
     * The signed tickets the app asks for, as far as they belong to the caller; with "details"
     * also their templates.
     */
    private Answer ticket(Request request) throws IOException {
        JsonObject query = request.json();
        boolean details = query.has("details") && query.get("details").getAsBoolean();
        List<String> wanted = new ArrayList<>();
        for (JsonElement element : query.getAsJsonArray("tickets")) {
            wanted.add(element.isJsonObject() ? element.getAsJsonObject().get("purchase_id").getAsString() : element.getAsString());
        }
        JsonObject tickets = new JsonObject();
        for (JsonObject ticket : ticketsOf(request)) {
            String purchaseId = ticket.get("purchase_id").getAsString();
            if (wanted.contains(purchaseId)) {
                tickets.add(purchaseId, signedTicket(ticket, details));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("tickets", tickets);
        return Answer.ok(answer);
    }

    /** The issued tickets and those of tickets.json, of every owner. */
    List<JsonObject> allTickets() throws IOException {
        List<JsonObject> all = new ArrayList<>(issuedTickets);
        for (JsonElement element : readJson("tickets.json").getAsJsonArray()) {
            all.add(element.getAsJsonObject());
        }
        return all;
    }

    /** The tickets of tickets.json and the issued ones that belong to the caller. */
    List<JsonObject> ticketsOf(Request request) throws IOException {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject ticket : allTickets()) {
            String owner = ticket.get("owner").getAsString();
            if (request.customer != null && owner.equals(request.customer.get("username").getAsString())
                    || request.anonymous && owner.equals("device:" + request.deviceIdentifier)) {
                result.add(ticket);
            }
        }
        return result;
    }

    /**
     * A ticket as the app stores it: the meta (title, validity, bought product, next actions)
     * and, with the template, the template as JSON text, each with its signature.
     */
    JsonObject signedTicket(JsonObject ticket, boolean withTemplate) throws IOException {
        long day = 24L * 60 * 60 * 1000;
        long purchased = System.currentTimeMillis() - ticket.get("purchased_days_ago").getAsLong() * day - 60000;
        JsonObject product = findProduct(ticket.get("product_id").getAsInt());
        JsonObject parameters = new JsonObject();
        parameters.add("identifier", product.get("product_identifier"));
        parameters.addProperty("product_id", ticket.get("product_id").getAsInt());
        parameters.addProperty("ticket_matching_name", product.get("ticket_name").getAsString());
        JsonArray nextActions = new JsonArray();
        List<String> actions = new ArrayList<>(Arrays.asList("PRODUCT_TICKEOS_PERSONAL_TOPSELLER", "PRODUCT_TICKEOS_REBUY"));
        if (product.has("storable_as_favorite") && product.get("storable_as_favorite").getAsBoolean()) {
            actions.add("PRODUCT_TICKEOS_CREATE_FAVORITE");
        }
        for (String action : actions) {
            JsonObject next = new JsonObject();
            next.addProperty("action", action);
            next.add("request_blocks", parameters);
            next.addProperty("personal_topseller_hash", sha1(action + product.get("product_identifier")));
            nextActions.add(next);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("meta_id", ticket.get("purchase_id").getAsString());
        meta.addProperty("title", product.get("ticket_name").getAsString());
        meta.addProperty("description", product.get("ticket_description").getAsString());
        meta.addProperty("customer_code", ticket.get("owner").getAsString());
        meta.addProperty("vu_name", product.get("vu_name").getAsString());
        meta.addProperty("purchase_datetime", purchased);
        meta.addProperty("validity_begin", purchased);
        meta.addProperty("validity_end", purchased + ticket.get("valid_days").getAsLong() * day);
        meta.addProperty("has_template", withTemplate);
        meta.addProperty("price", ticket.get("price").getAsString());
        meta.addProperty("currency", product.get("currency").getAsString());
        meta.add("parameters", parameters);
        meta.add("next_actions", nextActions);
        JsonObject signed = new JsonObject();
        signed.addProperty("ticket_id", ticket.get("ticket_id").getAsString());
        signed.addProperty("meta", meta.toString());
        signed.addProperty("meta_signature", hmac(meta.toString()));
        if (withTemplate) {
            JsonObject template = ticket.getAsJsonObject("template").deepCopy();
            template.addProperty("purchase_id", ticket.get("purchase_id").getAsString());
            template.add("content", ticketContent(template, product));
            signed.addProperty("template", template.toString());
            signed.addProperty("template_signature", hmac(template.toString()));
            signed.addProperty("aztec_content", template.get("barcode").getAsString());
        }
        return signed;
    }

    /**
     * The content of a ticket's template: the header of its layout in templates.json, in the
     * ticket's background colour and with the product's ticket name.
     */
    private JsonObject ticketContent(JsonObject template, JsonObject product) throws IOException {
        String header = readJson("templates.json").getAsJsonObject().get(template.get("layout").getAsString()).toString()
                .replace("$background", template.get("background").getAsString())
                .replace("$title", product.get("ticket_name").getAsString());
        JsonObject content = new JsonObject();
        content.add("header", JsonParser.parseString(header));
        return content;
    }

    private Answer customerData(Request request) {
        if (request.customer == null) {
            return Answer.error(403, "Not logged in", "Please log in to see your data.");
        }
        return Answer.ok(request.customer.getAsJsonObject("data"));
    }

    /**
     * GET: all storages of the customer; PUT on the collection: store the given values of the
     * named storages; PUT {name}/keys/{key}: store one value; DELETE {name}/values/{key}: remove
     * one value. Each answers the customer's storages.
     */
    private Answer storages(Request request) {
        if (request.customer == null) {
            return Answer.error(403, "Not logged in", "Please log in to use your storage.");
        }
        Map<String, Map<String, String>> own = storages.get(request.customer.get("username").getAsString());
        String[] parts = request.path.split("/");
        if ("PUT".equals(request.method) && parts.length == 2) {
            for (JsonElement element : request.json().getAsJsonArray("storages")) {
                JsonObject storage = element.getAsJsonObject();
                Map<String, String> items = own.computeIfAbsent(storage.get("name").getAsString(), name -> new ConcurrentHashMap<>());
                for (JsonElement item : storage.getAsJsonArray("items")) {
                    items.put(item.getAsJsonObject().get("key").getAsString(), item.getAsJsonObject().get("value").getAsString());
                }
            }
        } else if ("PUT".equals(request.method) && parts.length == 5 && "keys".equals(parts[3])) {
            own.computeIfAbsent(parts[2], name -> new ConcurrentHashMap<>()).put(parts[4], request.json().get("value").getAsString());
        } else if ("DELETE".equals(request.method) && parts.length == 5 && "values".equals(parts[3])) {
            Map<String, String> items = own.get(parts[2]);
            if (items == null || items.remove(parts[4]) == null) {
                return Answer.error(404, "Not found", "No value " + parts[4] + " in storage " + parts[2] + ".");
            }
        } else if (!"GET".equals(request.method)) {
            return Answer.error(405, "Not allowed", request.method + " " + request.path);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Map<String, String>> storage : own.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", storage.getKey());
            JsonArray items = new JsonArray();
            for (Map.Entry<String, String> item : storage.getValue().entrySet()) {
                JsonObject value = new JsonObject();
                value.addProperty("key", item.getKey());
                value.addProperty("value", item.getValue());
                items.add(value);
            }
            entry.add("items", items);
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("storages", list);
        return Answer.ok(answer);
    }

    /** The files under resources/, each with its SHA-1 and download URL, and a hash of the list. */
    private JsonObject resourceList(String baseUrl) throws IOException {
        JsonArray resources = new JsonArray();
        StringBuilder all = new StringBuilder();
        List<Path> files = new ArrayList<>();
        try (java.util.stream.Stream<Path> stream = Files.list(DATA.resolve("resources"))) {
            stream.sorted().forEach(files::add);
        }
        for (Path file : files) {
            byte[] content = Files.readAllBytes(file);
            JsonObject resource = new JsonObject();
            resource.addProperty("identifier", file.getFileName().toString().replaceFirst("\\.[^.]*$", ""));
            resource.addProperty("hash", sha1(content));
            resource.addProperty("mime_type", file.toString().endsWith(".png") ? "image/png" : "text/plain");
            resource.addProperty("size", content.length);
            resource.addProperty("url", baseUrl + STATIC_ROUTE + "resources/" + file.getFileName());
            resources.add(resource);
            all.append(resource.get("hash").getAsString());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", sha1(all.toString()));
        answer.add("resources", resources);
        return answer;
    }

    /** Keeps the log messages the app sends; answers how many it took. */
    private Answer log(Request request) {
        JsonElement body = JsonParser.parseString(request.body);
        JsonArray messages = body.isJsonArray() ? body.getAsJsonArray()
                : body.getAsJsonObject().has("logs") ? body.getAsJsonObject().getAsJsonArray("logs") : new JsonArray();
        synchronized (receivedLogs) {
            for (JsonElement message : messages) {
                receivedLogs.add(message);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("accepted", messages.size());
        return Answer.ok(answer);
    }

    // --- data --------------------------------------------------------------------------------

    JsonObject findCustomer(String username) {
        for (JsonObject registered : registeredCustomers) {
            if (registered.get("username").getAsString().equals(username)) {
                return registered;
            }
        }
        try {
            for (JsonElement element : readJson("customers.json").getAsJsonArray()) {
                if (element.getAsJsonObject().get("username").getAsString().equals(username)) {
                    return element.getAsJsonObject();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    JsonObject findProduct(int id) throws IOException {
        for (JsonElement element : readJson("catalog.json").getAsJsonObject().getAsJsonArray("products")) {
            if (element.getAsJsonObject().getAsJsonObject("product_identifier").get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no product " + id);
    }

    private static String readText(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    static JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(readText(name));
    }

    // --- crypto as the app uses it -----------------------------------------------------------

    String hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(applicationKey.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC with a zero IV, the key being the application key padded to 16, 24 or 32 bytes. */
    private byte[] encrypt(byte[] data) {
        try {
            byte[] key = applicationKey.getBytes(StandardCharsets.UTF_8);
            key = Arrays.copyOf(key, key.length <= 16 ? 16 : key.length <= 24 ? 24 : 32);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(Arrays.copyOf(data, (data.length + 15) / 16 * 16));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha1(String text) {
        return sha1(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha1(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(data)).toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}
