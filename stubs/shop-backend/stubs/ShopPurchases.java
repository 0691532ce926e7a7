/*
 * The constructor loads each customer's stored payment methods from customers.json into a per-user
 * map and registers the routes, so every payment route reads and edits that shared in-memory
 * state. A buy works only after cartPrice, because buy looks up the transaction key that cartPrice
 * created. That key is dropped only after the charge succeeds, so a buy that fails with the same
 * key can be tried again. One counter numbers purchases, tickets, orders and added methods, so
 * their numbers never repeat within a run.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * The purchase endpoints of the shop backend stand-in: cartPrice prices a cart from the catalog
 * (price, or price by the value of one field) and checks the required fields of the product's
 * form, and gives the summary a removable "product" field for each product of the cart; buy
 * checks the cart's transaction key, the consents and the payment method, has the
 * payment stand-in (PaymentProvider) charge the total, and issues the tickets, which then belong
 * to the caller's tickets; payment_method/* list, add, set as default and remove the customer's
 * stored payment methods (customers.json, payment_methods.json for the ones that can be added);
 * customer/confirmation/email/send records the mail it would send; the page "locations"
 * answers a location field's search from the product's stops.
 */
public final class ShopPurchases {

    private static final String MAIL_ACTION = "resubmit-registration-mail";

    private final ShopBackendServer server;
    /** Transaction key -> the priced cart (total, customer). */
    private final Map<String, JsonObject> pricedCarts = new ConcurrentHashMap<>();
    /** User name -> stored payment methods. */
    private final Map<String, List<JsonObject>> storedMethods = new ConcurrentHashMap<>();
    /** The users whose registration mail was sent again. */
    public static final List<String> SENT_MAILS = new CopyOnWriteArrayList<>();
    private final AtomicInteger numbers = new AtomicInteger(5000);

    ShopPurchases(ShopBackendServer server) throws IOException {
        this.server = server;
        for (JsonElement element : ShopBackendServer.readJson("customers.json").getAsJsonArray()) {
            JsonObject customer = element.getAsJsonObject();
            List<JsonObject> methods = new CopyOnWriteArrayList<>();
            if (customer.has("payment_methods")) {
                for (JsonElement method : customer.getAsJsonArray("payment_methods")) {
                    methods.add(method.getAsJsonObject());
                }
            }
            storedMethods.put(customer.get("username").getAsString(), methods);
        }
        server.route("cartPrice", this::cartPrice);
        server.route("buy", this::buy);
        server.route("payment_method/list", request -> methodsAnswer(request, null));
        server.route("payment_method/add", this::addMethod);
        server.route("payment_method/set_default", this::setDefaultMethod);
        server.route("payment_method/remove", this::removeMethod);
        server.route("customer/confirmation/email/send", this::sendMail);
        server.page("locations", this::locations);
    }

    /**
     * Prices each product of the cart and checks its required fields; a product that needs a
     * login gives an account error without one.
     */
    private ShopBackendServer.Answer cartPrice(ShopBackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        JsonObject cart = body.has("cart") ? body.getAsJsonObject("cart") : new JsonObject();
        JsonArray products = new JsonArray();
        JsonArray accountErrors = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        String currency = "EUR";
        for (JsonElement element : cart.has("products") ? cart.getAsJsonArray("products") : new JsonArray()) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            JsonObject catalogProduct = server.findProduct(product.getAsJsonObject("identifier").get("id").getAsInt());
            JsonObject fields = product.has("fields") ? product.getAsJsonObject("fields") : new JsonObject();
            JsonArray errors = missingFields(catalogProduct, fields);
            if (catalogProduct.has("needs_authentication") && catalogProduct.get("needs_authentication").getAsBoolean()
                    && request.customer == null) {
                accountErrors.add(error(null, "login_required", "Please log in to buy the " + catalogProduct.get("ticket_name").getAsString() + "."));
            }
            BigDecimal price = priceOfFormFields(catalogProduct, product, priceOf(catalogProduct, fields), errors);
            currency = catalogProduct.get("currency").getAsString();
            product.addProperty("price", price.toPlainString());
            product.addProperty("currency", currency);
            product.addProperty("ticketName", catalogProduct.get("ticket_name").getAsString());
            product.addProperty("lastUpdatedInCart", System.currentTimeMillis());
            product.add("errors", errors);
            products.add(product);
            total = total.add(price);
        }
        String transactionKey = UUID.randomUUID().toString();
        JsonObject priced = new JsonObject();
        priced.addProperty("total", total.toPlainString());
        priced.add("products", products);
        pricedCarts.put(transactionKey, priced);

        JsonObject answerCart = new JsonObject();
        answerCart.addProperty("total_price", total.toPlainString());
        answerCart.addProperty("currency", currency);
        answerCart.add("products", products);
        // the summary's first block starts with a removable "product" field for each cart product
        JsonArray summaryFields = new JsonArray();
        for (JsonElement element : products) {
            JsonObject content = new JsonObject();
            content.add("identifier", element.getAsJsonObject().get("identifier"));
            content.add("price", element.getAsJsonObject().get("price"));
            content.addProperty("currency", currency);
            content.addProperty("removable", true);
            JsonObject field = new JsonObject();
            field.addProperty("type", "product");
            field.add("name", element.getAsJsonObject().get("guid"));
            field.add("label", element.getAsJsonObject().get("ticketName"));
            field.add("content", content);
            summaryFields.add(field);
        }
        JsonArray blocks = ShopBackendServer.readJson("summary_blocks.json").getAsJsonArray();
        summaryFields.addAll(blocks.get(0).getAsJsonObject().getAsJsonArray("fields"));
        blocks.get(0).getAsJsonObject().add("fields", summaryFields);
        JsonObject summary = new JsonObject();
        summary.add("layout_blocks", blocks);
        answerCart.add("summary", summary);
        JsonObject answer = new JsonObject();
        answer.addProperty("transaction_key", transactionKey);
        answer.add("cart", answerCart);
        answer.add("payment_methods", methodsOf(request));
        answer.add("account_errors", accountErrors);
        return ShopBackendServer.Answer.ok(answer);
    }

    /**
     * Sells the priced cart: consents given, a payment method of the caller, the payment charged.
     */
    private ShopBackendServer.Answer buy(ShopBackendServer.Request request) throws IOException {
        JsonObject body = request.json();
        JsonObject answer = new JsonObject();
        String key = body.has("transaction_key") && !body.get("transaction_key").isJsonNull() ? body.get("transaction_key").getAsString() : "";
        JsonObject priced = pricedCarts.get(key);
        if (priced == null) {
            answer.add("errors", list(error(null, "cart_expired", "The cart has expired. Please check out again.")));
            return ShopBackendServer.Answer.ok(answer);
        }
        if (request.customer != null && request.customer.has("email_confirmed") && !request.customer.get("email_confirmed").getAsBoolean()) {
            answer.add("account_errors", list(error(null, MAIL_ACTION, "Please confirm your e-mail address first.")));
            return ShopBackendServer.Answer.ok(answer);
        }
        JsonObject consent = body.has("customer_consent") ? body.getAsJsonObject("customer_consent") : new JsonObject();
        if (!consent.has("terms") || !"true".equals(consent.get("terms").getAsString())) {
            answer.add("customer_consent_errors", list(error("terms", "required", "Please accept the terms of carriage.")));
            return ShopBackendServer.Answer.ok(answer);
        }
        String methodId = body.has("payment_method") && body.getAsJsonObject("payment_method").has("id")
                ? body.getAsJsonObject("payment_method").get("id").getAsString() : null;
        JsonObject method = findMethod(request, methodId);
        if (method == null) {
            answer.add("payment_errors", list(error("id", "unknown", "Please choose a payment method.")));
            return ShopBackendServer.Answer.ok(answer);
        }
        if (!PaymentProvider.isReachable()) {
            return ShopBackendServer.Answer.error(500, "Payment service unavailable", "The payment service does not answer.");
        }
        if (!PaymentProvider.charge(methodId, new BigDecimal(priced.get("total").getAsString()))) {
            answer.add("payment_errors", list(error("id", "unpaid", "The payment provider did not confirm the payment with "
                    + method.get("name").getAsString() + ".")));
            return ShopBackendServer.Answer.ok(answer);
        }
        pricedCarts.remove(key);
        String owner = request.customer != null ? request.customer.get("username").getAsString() : "device:" + request.deviceIdentifier;
        JsonObject tickets = new JsonObject();
        for (JsonElement element : priced.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            int productId = product.getAsJsonObject("identifier").get("id").getAsInt();
            int number = numbers.incrementAndGet();
            JsonObject ticket = new JsonObject();
            ticket.addProperty("purchase_id", "P-" + number);
            ticket.addProperty("ticket_id", "T-" + number);
            ticket.addProperty("owner", owner);
            ticket.addProperty("product_id", productId);
            ticket.addProperty("price", product.get("price").getAsString());
            ticket.addProperty("purchased_days_ago", 0);
            ticket.addProperty("valid_days", server.findProduct(productId).get("valid_days").getAsInt());
            JsonObject template = productTemplate(productId);
            template.addProperty("barcode", "P-" + number);
            ticket.add("template", template);
            server.issuedTickets.add(ticket);
            tickets.add("P-" + number, server.signedTicket(ticket, true));
        }
        JsonObject order = new JsonObject();
        order.addProperty("number", "O-" + numbers.incrementAndGet());
        order.addProperty("customer_code", owner);
        order.add("tickets", tickets);
        answer.add("order", order);
        return ShopBackendServer.Answer.ok(answer);
    }

    /**
     * The product's own ticket layout and colour, as its tickets in tickets.json have them (a
     * single ticket's for a product without one there).
     */
    private static JsonObject productTemplate(int productId) throws IOException {
        for (JsonElement element : ShopBackendServer.readJson("tickets.json").getAsJsonArray()) {
            if (element.getAsJsonObject().get("product_id").getAsInt() == productId) {
                return element.getAsJsonObject().getAsJsonObject("template").deepCopy();
            }
        }
        JsonObject template = new JsonObject();
        template.addProperty("layout", "single");
        template.addProperty("background", "#2E7D32");
        return template;
    }

    /**
     * Stores a new payment method with the values of its form, after checking them against the
     * method's validators.
     */
    private ShopBackendServer.Answer addMethod(ShopBackendServer.Request request) throws IOException {
        if (request.customer == null) {
            return notLoggedIn();
        }
        JsonObject body = request.json();
        JsonObject template = null;
        for (JsonElement element : ShopBackendServer.readJson("payment_methods.json").getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(body.get("id").getAsString())) {
                template = element.getAsJsonObject();
            }
        }
        if (template == null) {
            return ShopBackendServer.Answer.error(404, "Not found", "No payment method " + body.get("id").getAsString() + ".");
        }
        JsonObject values = body.has("payment_method") ? body.getAsJsonObject("payment_method") : new JsonObject();
        JsonArray errors = new JsonArray();
        for (JsonElement block : template.getAsJsonArray("layout_blocks")) {
            for (JsonElement fieldElement : block.getAsJsonObject().getAsJsonArray("fields")) {
                JsonObject field = fieldElement.getAsJsonObject();
                String name = field.get("name").getAsString();
                String value = values.has(name) ? values.get(name).getAsString() : "";
                for (JsonElement validator : field.getAsJsonObject("content").getAsJsonArray("validators")) {
                    JsonObject check = validator.getAsJsonObject();
                    String type = check.get("type").getAsString();
                    boolean failed = "required".equals(type) ? value.isEmpty()
                            : "regexp".equals(type) && !Pattern.compile(phpPattern(check.get("pattern").getAsString())).matcher(value).matches();
                    if (failed) {
                        errors.add(error(name, type, check.get("message").getAsString()));
                        break;
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        if (errors.size() > 0) {
            answer.add("errors", errors);
            return ShopBackendServer.Answer.ok(answer);
        }
        List<JsonObject> own = storedMethods.get(request.customer.get("username").getAsString());
        JsonObject stored = template.deepCopy();
        stored.addProperty("id", template.get("id").getAsString() + "-" + numbers.incrementAndGet());
        stored.addProperty("stored", true);
        stored.addProperty("deletable", true);
        stored.addProperty("default_settable", true);
        stored.addProperty("customer_default", false);
        String iban = values.has("iban") ? values.get("iban").getAsString() : "";
        stored.addProperty("hint_text", iban.length() > 4 ? iban.substring(0, 4) + " … " + iban.substring(iban.length() - 4) : iban);
        own.add(stored);
        answer.add("method", stored);
        answer.add("methods", methodsOf(request));
        return ShopBackendServer.Answer.ok(answer);
    }

    private ShopBackendServer.Answer setDefaultMethod(ShopBackendServer.Request request) throws IOException {
        if (request.customer == null) {
            return notLoggedIn();
        }
        String id = request.json().get("id").getAsString();
        JsonObject found = null;
        for (JsonObject method : storedMethods.get(request.customer.get("username").getAsString())) {
            method.addProperty("customer_default", method.get("id").getAsString().equals(id));
            if (method.get("id").getAsString().equals(id)) {
                found = method;
            }
        }
        if (found == null) {
            return ShopBackendServer.Answer.error(404, "Not found", "No stored payment method " + id + ".");
        }
        return methodsAnswer(request, found);
    }

    private ShopBackendServer.Answer removeMethod(ShopBackendServer.Request request) throws IOException {
        if (request.customer == null) {
            return notLoggedIn();
        }
        String id = request.json().get("id").getAsString();
        if (!storedMethods.get(request.customer.get("username").getAsString()).removeIf(method -> method.get("id").getAsString().equals(id))) {
            return ShopBackendServer.Answer.error(404, "Not found", "No stored payment method " + id + ".");
        }
        return methodsAnswer(request, null);
    }

    private ShopBackendServer.Answer sendMail(ShopBackendServer.Request request) {
        if (request.customer == null) {
            return notLoggedIn();
        }
        SENT_MAILS.add(request.json().get("username").getAsString());
        return ShopBackendServer.Answer.ok(new JsonObject());
    }

    private ShopBackendServer.Answer methodsAnswer(ShopBackendServer.Request request, JsonObject method) throws IOException {
        if (request.customer == null) {
            return notLoggedIn();
        }
        JsonObject answer = new JsonObject();
        if (method != null) {
            answer.add("method", method);
        }
        answer.add("methods", methodsOf(request));
        return ShopBackendServer.Answer.ok(answer);
    }

    /**
     * The caller's stored payment methods, then the ones that can be added.
     */
    private JsonArray methodsOf(ShopBackendServer.Request request) throws IOException {
        JsonArray methods = new JsonArray();
        if (request.customer != null) {
            for (JsonObject method : storedMethods.get(request.customer.get("username").getAsString())) {
                methods.add(method);
            }
        }
        for (JsonElement element : ShopBackendServer.readJson("payment_methods.json").getAsJsonArray()) {
            methods.add(element);
        }
        return methods;
    }

    /**
     * The caller's payment method of this id that can pay: a stored one, or one that needs no data.
     */
    private JsonObject findMethod(ShopBackendServer.Request request, String id) throws IOException {
        for (JsonElement element : methodsOf(request)) {
            JsonObject method = element.getAsJsonObject();
            boolean stored = method.has("stored") && method.get("stored").getAsBoolean();
            if (method.get("id").getAsString().equals(id) && (stored || method.getAsJsonArray("layout_blocks").size() == 0)) {
                return method;
            }
        }
        return null;
    }

    /** The product's price, or its price for the value of the field the price depends on. */
    private static BigDecimal priceOf(JsonObject catalogProduct, JsonObject fields) {
        if (catalogProduct.has("price_by")) {
            JsonElement value = fields.get(catalogProduct.get("price_by").getAsString());
            JsonObject prices = catalogProduct.getAsJsonObject("prices");
            if (value != null && prices.has(value.getAsString())) {
                return new BigDecimal(prices.get(value.getAsString()).getAsString());
            }
        }
        return new BigDecimal(catalogProduct.get("price").getAsString());
    }

    /** An error for each required field of the product's form that has no value (an object, e.g. a location, is one). */
    private static JsonArray missingFields(JsonObject catalogProduct, JsonObject fields) {
        JsonArray errors = new JsonArray();
        for (JsonElement block : catalogProduct.has("blocks") ? catalogProduct.getAsJsonArray("blocks") : new JsonArray()) {
            for (JsonElement element : block.getAsJsonObject().getAsJsonArray("fields")) {
                JsonObject field = element.getAsJsonObject();
                JsonObject content = field.getAsJsonObject("content");
                String name = field.get("name").getAsString();
                if (content.has("required") && content.get("required").getAsBoolean()
                        && (!fields.has(name) || (fields.get(name).isJsonArray() ? fields.getAsJsonArray(name).isEmpty()
                                : fields.get(name).isJsonPrimitive() && fields.get(name).getAsString().trim().isEmpty()))) {
                    errors.add(error(name, "required", field.get("label").getAsString() + " is missing."));
                }
            }
        }
        return errors;
    }

    /** The Java form of a PHP pattern "/.../". */
    private static String phpPattern(String pattern) {
        return pattern.substring(1, pattern.lastIndexOf('/'));
    }

    private static JsonObject error(String field, String code, String message) {
        JsonObject error = new JsonObject();
        if (field != null) {
            error.addProperty("field", field);
        }
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error;
    }

    private static JsonArray list(JsonObject element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static ShopBackendServer.Answer notLoggedIn() {
        return ShopBackendServer.Answer.error(403, "Not logged in", "Please log in to manage your payment methods.");
    }

    // --- the form's own field kinds ---------------------------------------------------------

    /**
     * The price after what the form's own field kinds send: each voucher code (field "vouchers")
     * takes its discount of the catalog's "voucher_discounts"; an unknown code is a field error.
     * Each zone (field "zones") adds the catalog's "price_per_zone", each sub product sent (under
     * "subproducts") its own price by its own fields. A traveller younger than the catalog's
     * "reduced_under_age" on the date of birth sent (field "birth_date", a typed one or a ticket
     * user's with its time) pays its "reduced_price".
     * A stop sent (field "location") costs the "price" of that stop of the catalog's "stops".
     */
    private BigDecimal priceOfFormFields(JsonObject catalogProduct, JsonObject product, BigDecimal price, JsonArray errors) throws IOException {
        JsonObject fields = product.has("fields") ? product.getAsJsonObject("fields") : new JsonObject();
        if (fields.has("vouchers")) {
            JsonObject discounts = catalogProduct.has("voucher_discounts") ? catalogProduct.getAsJsonObject("voucher_discounts") : new JsonObject();
            for (JsonElement voucher : fields.getAsJsonArray("vouchers")) {
                String code = voucher.getAsJsonObject().get("code").getAsString();
                if (discounts.has(code)) {
                    price = price.subtract(new BigDecimal(discounts.get(code).getAsString())).max(BigDecimal.ZERO);
                } else {
                    errors.add(error("vouchers", "invalid", "The voucher code " + code + " is not valid."));
                }
            }
        }
        if (fields.has("zones") && catalogProduct.has("price_per_zone")) {
            BigDecimal perZone = new BigDecimal(catalogProduct.get("price_per_zone").getAsString());
            price = price.add(perZone.multiply(BigDecimal.valueOf(fields.getAsJsonArray("zones").size())));
        }
        if (fields.has("birth_date") && catalogProduct.has("reduced_under_age")
                && java.time.Period.between(java.time.LocalDate.parse(fields.get("birth_date").getAsString().substring(0, 10)), java.time.LocalDate.now()).getYears()
                < catalogProduct.get("reduced_under_age").getAsInt()) {
            price = new BigDecimal(catalogProduct.get("reduced_price").getAsString());
        }
        if (fields.has("location") && catalogProduct.has("stops")) {
            price = new BigDecimal(stop(catalogProduct, fields.getAsJsonObject("location").get("id").getAsString()).get("price").getAsString());
        }
        if (product.has("subproducts") && product.get("subproducts").isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : product.getAsJsonObject("subproducts").entrySet()) {
                JsonObject subproduct = entry.getValue().getAsJsonObject();
                JsonObject catalogSubproduct = server.findProduct(subproduct.getAsJsonObject("identifier").get("id").getAsInt());
                price = price.add(priceOf(catalogSubproduct, subproduct.has("fields") ? subproduct.getAsJsonObject("fields") : new JsonObject()));
            }
        }
        return price;
    }

    /**
     * A location field's search (its "autocomplete_url"): the catalog product's "stops" whose
     * name contains the text "q", as the field reads stations.
     */
    private ShopBackendServer.Answer locations(ShopBackendServer.Request request) throws IOException {
        Map<String, String> query = new java.util.HashMap<>();
        for (String pair : request.query.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], java.net.URLDecoder.decode(parts[1], "UTF-8"));
        }
        JsonArray found = new JsonArray();
        for (JsonElement stop : server.findProduct(Integer.parseInt(query.get("product"))).getAsJsonArray("stops")) {
            if (stop.getAsJsonObject().get("name").getAsString().toLowerCase(java.util.Locale.ROOT).contains(query.get("q").toLowerCase(java.util.Locale.ROOT))) {
                found.add(stop);
            }
        }
        return ShopBackendServer.Answer.ok(found);
    }

    private static JsonObject stop(JsonObject catalogProduct, String id) {
        for (JsonElement stop : catalogProduct.getAsJsonArray("stops")) {
            if (stop.getAsJsonObject().get("id").getAsString().equals(id)) {
                return stop.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no stop " + id);
    }
}
