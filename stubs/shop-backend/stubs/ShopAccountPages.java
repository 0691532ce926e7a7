package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The shop backend stand-in's pages and endpoints around tickets and accounts: the receipt page of
 * a purchase, which the app shows in a web view.
 */
final class ShopAccountPages {

    private final ShopBackendServer server;

    ShopAccountPages(ShopBackendServer server) {
        this.server = server;
        server.page("requestReceipt", this::receipt);
    }

    /** The receipt of the purchase named by purchase_id: product, price and ticket number. */
    private ShopBackendServer.Answer receipt(ShopBackendServer.Request request) throws IOException {
        String purchaseId = parameter(request.query, "purchase_id");
        for (JsonObject ticket : allTickets()) {
            if (ticket.get("purchase_id").getAsString().equals(purchaseId)) {
                JsonObject product = server.findProduct(ticket.get("product_id").getAsInt());
                return html("Receipt " + purchaseId, "<h1>Receipt</h1><p>Purchase " + purchaseId + "</p><p>"
                        + product.get("ticket_name").getAsString() + ": " + ticket.get("price").getAsString() + " "
                        + product.get("currency").getAsString() + "</p>");
            }
        }
        return new ShopBackendServer.Answer(404, "<html><body><p>No purchase " + purchaseId + "</p></body></html>");
    }

    private List<JsonObject> allTickets() throws IOException {
        List<JsonObject> tickets = new ArrayList<>(server.issuedTickets);
        for (JsonElement element : ShopBackendServer.readJson("tickets.json").getAsJsonArray()) {
            tickets.add(element.getAsJsonObject());
        }
        return tickets;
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
