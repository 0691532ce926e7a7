/*
 * Opens HTTP connections by URL and, when logging is enabled for the context, wraps them in
 * LoggingConnection. The wrapper forwards setup and reads to the real connection while collecting
 * the request headers and the body bytes written. When the response or error body is read, it
 * buffers that body fully, writes one log entry with the request and response text, and hands back
 * an in-memory stream.
 */
package network;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.debuginfo.LogsAdapter;

import de.talnolor.utils.ByteArrayTools;
import de.talnolor.utils.logging.LogRepository;

/**
 * Opens the app's HTTP connections; while logging is on, each request and its response go to the
 * {@link LogRepository}.
 */
public final class ConnectionFactory {

    private ConnectionFactory() {
    }

    public static URLConnection openConnection(Context context, String url) throws IOException {
        // The cast means the URL must open an HTTP or HTTPS connection; other schemes fail with a
        // ClassCastException.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The logging setting is checked once for each opened connection.
        return LogRepository.isLoggingEnabled(context) ? new LoggingConnection(context, connection) : connection;
    }

    /**
     * A connection that records its request (method, URL, the headers set and the body written)
     * and, once read, its response.
     */
    public static final class LoggingConnection extends HttpURLConnection {

        public final Context context;
        public final HttpURLConnection connection;
        /**
         * One "key: value" line per set or add call, in call order; replacing a header still
         * leaves both lines here.
         */
        public final StringBuilder headers = new StringBuilder();
        /**
         * Every byte written to the request body, kept to put into the log.
         */
        public final ByteArrayOutputStream sent = new ByteArrayOutputStream();

        public LoggingConnection(Context context, HttpURLConnection connection) {
            // Passing the same URL makes the inherited url field, used in the log entries, match
            // the wrapped connection.
            super(connection.getURL());
            this.context = context;
            this.connection = connection;
        }

        @Override
        public void setConnectTimeout(int timeout) {
            // Setup calls go to the wrapped connection, which does the actual networking.
            connection.setConnectTimeout(timeout);
        }

        @Override
        public void setReadTimeout(int timeout) {
            connection.setReadTimeout(timeout);
        }

        @Override
        public void setRequestMethod(String method) throws ProtocolException {
            connection.setRequestMethod(method);
        }

        @Override
        public void setDoOutput(boolean doOutput) {
            connection.setDoOutput(doOutput);
        }

        @Override
        public void setRequestProperty(String key, String value) {
            connection.setRequestProperty(key, value);
            headers.append(key).append(": ").append(value).append('\n');
        }

        @Override
        public void addRequestProperty(String key, String value) {
            connection.addRequestProperty(key, value);
            headers.append(key).append(": ").append(value).append('\n');
        }

        @Override
        public String getResponseMessage() throws IOException {
            return connection.getResponseMessage();
        }

        @Override
        public String getHeaderField(String name) {
            return connection.getHeaderField(name);
        }

        @Override
        public String getHeaderField(int n) {
            return connection.getHeaderField(n);
        }

        @Override
        public String getHeaderFieldKey(int n) {
            return connection.getHeaderFieldKey(n);
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            return connection.getHeaderFields();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            // FilterOutputStream turns array writes into a write(int) call for each byte, so every
            // byte reaches both the network and the copy.
            return new FilterOutputStream(connection.getOutputStream()) {
                @Override
                public void write(int b) throws IOException {
                    out.write(b);
                    sent.write(b);
                }
            };
        }

        private String request() {
            // The method and URL, then the header block, a blank line, and the body decoded as
            // UTF-8.
            return connection.getRequestMethod() + " " + url + "\n" + headers + "\n" + new String(sent.toByteArray(), StandardCharsets.UTF_8);
        }

        @Override
        public void connect() throws IOException {
            connection.connect();
        }

        @Override
        public int getResponseCode() throws IOException {
            return connection.getResponseCode();
        }

        /**
         * Reads the whole body, records the exchange and gives the body back.
         */
        @Override
        public InputStream getInputStream() throws IOException {
            // Built before reading, from the headers and body bytes collected so far.
            String request = request();
            String status;
            byte[] body;
            try (InputStream in = connection.getInputStream()) {
                // The body is read fully into memory, and the status is read after it; the network
                // stream is closed on leaving the try.
                body = ByteArrayTools.readAll(in);
                status = connection.getResponseCode() + " " + connection.getResponseMessage();
            } catch (IOException e) {
                // A failed read is logged with the exception text and then rethrown to the caller.
                LogRepository.Companion.getInstance().add(context, new LogsAdapter.LogEntry(url.toString(), request, e.toString()));
                throw e;
            }
            LogRepository.Companion.getInstance().add(context, new LogsAdapter.LogEntry(url.toString(), request,
                    status + "\n\n" + new String(body, StandardCharsets.UTF_8)));
            return new ByteArrayInputStream(body);
        }

        /**
         * The body of an error answer, recorded with its status.
         */
        @Override
        public InputStream getErrorStream() {
            // A connection without an error body is logged with an empty body and yields an empty
            // stream.
            InputStream in = connection.getErrorStream();
            try {
                byte[] body = in != null ? ByteArrayTools.readAll(in) : new byte[0];
                LogRepository.Companion.getInstance().add(context, new LogsAdapter.LogEntry(url.toString(), request(),
                        connection.getResponseCode() + " " + connection.getResponseMessage() + "\n\n" + new String(body, StandardCharsets.UTF_8)));
                return new ByteArrayInputStream(body);
            } catch (IOException e) {
                // If reading the error body fails, the caller gets null.
                return null;
            }
        }

        @Override
        public void disconnect() {
            connection.disconnect();
        }

        @Override
        public boolean usingProxy() {
            return connection.usingProxy();
        }
    }
}
