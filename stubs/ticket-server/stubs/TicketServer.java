package stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the web ticket server (not the real service): a JDK HttpsServer on this machine,
 * with a certificate for 127.0.0.1 that keytool makes at start. It serves the pages that the app's
 * web ticket screens show, which call the app's "WebViewTicketing" JavaScript bridge: the shop at
 * {@code /} (buy through a payment service, then fetch the ticket; open a product in the app's
 * shop; customer login; the app's ticket list) and the ticket settings at {@code /settings}.
 * {@code POST /tickets} with {@code product=<key>} sells a product of
 * stubs/ticket-server/products.properties and answers the ticket as JSON; {@code /tickets/<id>}
 * is the HTML body of a sold ticket, which the app's HTTPS ticket fetcher loads. Unknown products
 * and tickets answer 404 (JSON {@code error}, or an HTML page).
 */
public final class TicketServer {

    private static final String PASSWORD = UUID.randomUUID().toString();

    /**
     * The products by key: name, price and minutes of validity.
     */
    private static final Map<String, String[]> PRODUCTS = new LinkedHashMap<>();
    /**
     * The tickets sold so far by id: product key and time of purchase (UTC).
     */
    private static final Map<String, Object[]> TICKETS = new ConcurrentHashMap<>();

    private static KeyStore keyStore;

    private TicketServer() {
    }

    /**
     * Starts the server on a free port of this machine.
     *
     * @return its base URL, ending with a slash
     */
    public static String start() throws Exception {
        for (String line : Files.readAllLines(Paths.get("stubs/ticket-server/products.properties"), StandardCharsets.UTF_8)) {
            int separator = line.indexOf('=');
            if (!line.startsWith("#") && separator > 0) {
                PRODUCTS.put(line.substring(0, separator).trim(), line.substring(separator + 1).split("\\|"));
            }
        }
        File file = File.createTempFile("ticket-server", ".p12");
        file.delete();
        file.deleteOnExit();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
        keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, new SecureRandom());

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", TicketServer::handle);
        server.start();
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * A TLS context for clients that trusts this server's certificate.
     */
    public static SSLContext clientContext() throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("server", keyStore.getCertificate("server"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), new SecureRandom());
        return context;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(start());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        try {
            if (path.equals("/")) {
                answer(exchange, 200, "text/html", shopPage());
            } else if (path.equals("/settings")) {
                answer(exchange, 200, "text/html", settingsPage());
            } else if (path.equals("/tickets") && exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String product = body.startsWith("product=") ? URLDecoder.decode(body.substring(8), "UTF-8") : "";
                if (!PRODUCTS.containsKey(product)) {
                    JsonObject error = new JsonObject();
                    error.addProperty("error", "Unknown product " + product);
                    answer(exchange, 404, "application/json", error.toString());
                    return;
                }
                String id = UUID.randomUUID().toString();
                TICKETS.put(id, new Object[]{product, Instant.now().truncatedTo(ChronoUnit.SECONDS)});
                answer(exchange, 200, "application/json", ticketJson(id, base).toString());
            } else if (path.startsWith("/tickets/") && TICKETS.containsKey(path.substring(9))) {
                answer(exchange, 200, "text/html", ticketPage(path.substring(9)));
            } else {
                answer(exchange, 404, "text/html", "<html><body><h1>Not found</h1><p>Nothing at " + escape(path) + "</p></body></html>");
            }
        } catch (RuntimeException e) {
            answer(exchange, 500, "text/html", "<html><body><h1>Server error</h1><p>" + escape(e.toString()) + "</p></body></html>");
        }
    }

    /**
     * The ticket as the shop page hands it to the bridge's fetchTicket: times as UTC ISO text.
     */
    private static JsonObject ticketJson(String id, String base) {
        Object[] ticket = TICKETS.get(id);
        String[] product = PRODUCTS.get((String) ticket[0]);
        LocalDateTime purchased = LocalDateTime.ofInstant((Instant) ticket[1], ZoneOffset.UTC);
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("name", product[0]);
        json.addProperty("info", product[2] + " minutes");
        json.addProperty("price", product[1] + " EUR");
        json.addProperty("purchasedAt", purchased + "Z");
        json.addProperty("validFrom", purchased + "Z");
        json.addProperty("validUntil", purchased.plusMinutes(Long.parseLong(product[2])) + "Z");
        json.addProperty("loadUrl", base + "tickets/" + id);
        json.addProperty("errorUrl", base);
        return json;
    }

    private static String ticketPage(String id) {
        JsonObject ticket = ticketJson(id, "");
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(ticket.get("name").getAsString()) + "</title></head><body>"
                + "<h1>" + escape(ticket.get("name").getAsString()) + "</h1>"
                + "<p>Price: " + escape(ticket.get("price").getAsString()) + "</p>"
                + "<p>Valid from " + ticket.get("validFrom").getAsString() + " until " + ticket.get("validUntil").getAsString() + "</p>"
                + "<p>Ticket number: " + id + "</p></body></html>";
    }

    private static String shopPage() {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Tickets</title></head><body>"
                + "<h1>Tickets</h1><p id=\"status\"></p><ul>");
        for (Map.Entry<String, String[]> product : PRODUCTS.entrySet()) {
            String key = escape(product.getKey());
            html.append("<li>").append(escape(product.getValue()[0])).append(", ").append(escape(product.getValue()[1]))
                    .append(" EUR <button class=\"pay\" onclick=\"buy('").append(key).append("','").append(escape(product.getValue()[1]))
                    .append("')\">Buy</button> <button onclick=\"details('").append(key).append("')\">In the shop</button></li>");
        }
        return html.append("</ul><button onclick=\"WebViewTicketing.showTicketList()\">My tickets</button> "
                + "<button onclick=\"WebViewTicketing.requestAuthCode('eos_shop','webticket',true)\">Customer account</button> "
                + "<button onclick=\"WebViewTicketing.close()\">Close</button>"
                + "<script>"
                + "function show(text){document.getElementById('status').textContent=text;}"
                + "function buy(product,amount){WebViewTicketing.pay(product,'google_pay',JSON.stringify({product:product,amount:amount}));}"
                + "function onPaymentProcessed(product,service,result){"
                + "fetch('tickets',{method:'POST',headers:{'Content-Type':'application/x-www-form-urlencoded'},body:'product='+product})"
                + ".then(function(r){return r.json();}).then(function(t){if(t.error){show(t.error);return;}"
                + "WebViewTicketing.fetchTicket(t.loadUrl,t.errorUrl,t.id,t.name,t.info,t.price,t.purchasedAt,t.validFrom,t.validUntil);"
                + "show(t.name+' bought');});}"
                + "function onPaymentError(product,service,message){show('Not paid: '+message);}"
                + "function onPaymentAvailable(service,available){document.querySelectorAll('.pay').forEach(function(b){b.disabled=!available;});}"
                + "function details(product){if(!WebViewTicketing.showTicketProductScreen(product,'products/'+product)){show('The shop is not available');}}"
                + "function setAuthCode(shop,client,status,token){show('Customer account: '+status);}"
                + "function resultData(hash,provider,status,data){show(provider+': '+status);}"
                + "WebViewTicketing.testPaymentAvailable('google_pay','{}');"
                + "</script></body></html>").toString();
    }

    private static String settingsPage() {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Ticket settings</title></head><body>"
                + "<h1>Ticket settings</h1><label>Default ticket <select id=\"product\" onchange=\"WebViewTicketing.putValue('product',this.value)\">");
        for (Map.Entry<String, String[]> product : PRODUCTS.entrySet()) {
            html.append("<option value=\"").append(escape(product.getKey())).append("\">").append(escape(product.getValue()[0])).append("</option>");
        }
        return html.append("</select></label><button onclick=\"WebViewTicketing.close()\">Done</button>"
                + "<script>var chosen=WebViewTicketing.getValue('product');if(chosen){document.getElementById('product').value=chosen;}</script>"
                + "</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        StubHttp.send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
