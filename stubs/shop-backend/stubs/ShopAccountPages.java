package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shop backend stand-in's pages and endpoints around tickets and accounts: the receipt page of
 * a purchase, which the app shows in a web view; the TConnect sign-in service, a plain stand-in (a
 * page that checks user name and password and sends the browser on to the server's done URL with a
 * one-time code) and the exchange of that code for an access token; the registration page, which
 * adds a customer and sends the browser to the registration done URL with the user name.
 */
final class ShopAccountPages {

    private final ShopBackendServer server;
    /** One-time sign-in code -> user name. */
    private final Map<String, String> signInCodes = new ConcurrentHashMap<>();

    ShopAccountPages(ShopBackendServer server) {
        this.server = server;
        server.page("requestReceipt", this::receipt);
        server.page("connect/signin", this::signIn);
        server.route("connect/create_access_token", this::createAccessToken);
        server.page("registration", this::registration);
    }

    /**
     * The registration form; a new user name with a password becomes a customer, and the browser
     * goes on to the done URL the app waits for (on the server's host, as the app builds it).
     */
    private ShopBackendServer.Answer registration(ShopBackendServer.Request request) {
        String username = parameter(request.query, "username");
        String password = parameter(request.query, "password");
        if (username != null && password != null && !password.isEmpty() && server.findCustomer(username) == null) {
            JsonObject data = new JsonObject();
            data.addProperty("email", username);
            data.addProperty("firstName", parameter(request.query, "firstName"));
            data.addProperty("lastName", parameter(request.query, "lastName"));
            JsonObject customer = new JsonObject();
            customer.addProperty("username", username);
            customer.addProperty("password", password);
            customer.add("data", data);
            customer.add("storages", new JsonObject());
            server.registeredCustomers.add(customer);
            String host = request.baseUrl.substring(0, request.baseUrl.lastIndexOf(':'));
            String next = host + "/index.php/mobileService/registration/done?username=" + java.net.URLEncoder.encode(username, java.nio.charset.StandardCharsets.UTF_8);
            return html("Registered", "<script>location.href='" + next + "';</script><a href=\"" + next + "\">Continue</a>");
        }
        return html("Registration", (username != null ? "<p>This user name cannot be registered.</p>" : "")
                + "<form method=\"get\"><input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<input name=\"firstName\"><input name=\"lastName\"><button type=\"submit\">Register</button></form>");
    }

    /**
     * The sign-in form; with the right user name and password the browser goes on to the done URL
     * of the TConnect server with a new code.
     */
    private ShopBackendServer.Answer signIn(ShopBackendServer.Request request) throws IOException {
        String username = parameter(request.query, "username");
        JsonObject customer = username != null ? server.findCustomer(username) : null;
        String done = ShopBackendServer.readJson("tconnect.json").getAsJsonArray().get(0).getAsJsonObject().get("done_uri").getAsString();
        if (customer != null && customer.get("password").getAsString().equals(parameter(request.query, "password"))) {
            String code = UUID.randomUUID().toString();
            signInCodes.put(code, username);
            String next = done + "?code=" + code;
            return html("Signed in", "<script>location.href='" + next + "';</script><a href=\"" + next + "\">Continue</a>");
        }
        return html("Sign in", (username != null ? "<p>User name or password is wrong.</p>" : "")
                + "<form method=\"get\"><input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form>");
    }

    /** Exchanges a sign-in code, once, for an access token of the signed-in customer. */
    private ShopBackendServer.Answer createAccessToken(ShopBackendServer.Request request) {
        JsonElement code = request.json().get("code");
        String username = code != null && !code.isJsonNull() ? signInCodes.remove(code.getAsString()) : null;
        if (username == null) {
            return ShopBackendServer.Answer.error(400, "Sign-in failed", "The sign-in code is not valid.");
        }
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, username);
        JsonObject data = server.findCustomer(username).getAsJsonObject("data");
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("email", username);
        answer.addProperty("first_name", data.has("firstName") ? data.get("firstName").getAsString() : null);
        answer.addProperty("last_name", data.has("lastName") ? data.get("lastName").getAsString() : null);
        return ShopBackendServer.Answer.ok(answer);
    }

    /** The receipt of the purchase named by purchase_id: product, price and ticket number. */
    private ShopBackendServer.Answer receipt(ShopBackendServer.Request request) throws IOException {
        String purchaseId = parameter(request.query, "purchase_id");
        for (JsonObject ticket : server.allTickets()) {
            if (ticket.get("purchase_id").getAsString().equals(purchaseId)) {
                JsonObject product = server.findProduct(ticket.get("product_id").getAsInt());
                return html("Receipt " + purchaseId, "<h1>Receipt</h1><p>Purchase " + purchaseId + "</p><p>"
                        + product.get("ticket_name").getAsString() + ": " + ticket.get("price").getAsString() + " "
                        + product.get("currency").getAsString() + "</p>");
            }
        }
        return new ShopBackendServer.Answer(404, "<html><body><p>No purchase " + purchaseId + "</p></body></html>");
    }

    static ShopBackendServer.Answer html(String title, String body) {
        return new ShopBackendServer.Answer(200, "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return java.net.URLDecoder.decode(pair.substring(name.length() + 1), java.nio.charset.StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
