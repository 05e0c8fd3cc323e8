// Stand-in for every server the app talks to: its own backend (203.0.113.x:8080 scgcserver and
// videoserver, pages.example), pixabay.com and www.xiaohongshu.com with their media hosts
// (cdn.pixabay.com, *.xhscdn.com). None of them can be reached here, and no run or test may call them.
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Listens on 127.0.0.1 (port: system property stub.port, default 18089) as an HTTP proxy: the
 * JVM's http(s).proxyHost/Port send every request of the app here, plain HTTP as absolute-URI
 * requests and HTTPS as CONNECT, after which it speaks TLS with the key pair in the PKCS12 file
 * named by stub.keystore (password changeit). Sites answers each request from the data files in
 * /stubserver/data.
 */
public final class StubServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final ServerSocket serverSocket;
    private final SSLContext tls;
    private final Sites sites = new Sites();

    private StubServer(ServerSocket serverSocket, SSLContext tls) {
        this.serverSocket = serverSocket;
        this.tls = tls;
    }

    /**
     * Starts the server once per JVM. Robolectric may load this class in several sandbox class
     * loaders, so the guard is a system property, not a static field.
     */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("stub.started") != null) {
                return;
            }
            try {
                int port = Integer.getInteger("stub.port", 18089);
                ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
                StubServer server = new StubServer(socket, tls());
                Thread accept = new Thread(server::accept, "stubserver");
                accept.setDaemon(true);
                accept.start();
                System.setProperty("stub.started", String.valueOf(port));
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
        }
    }

    /**
     * For test code only: from now on config/query answers this key, and the video list this
     * keyword, with HTTP 500 (null: none).
     */
    public static void failConfig(String key) {
        if (key == null) {
            System.clearProperty("stub.failing");
        } else {
            System.setProperty("stub.failing", key);
        }
    }

    /**
     * For test code only: the texts that feedback/commit and feedback/report have kept, oldest
     * first (a line break in a text is kept as a space).
     */
    public static List<String> kept() {
        String all = System.getProperty("stub.kept", "");
        return all.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(all.split("\n")));
    }

    static void keep(String text) {
        synchronized (System.getProperties()) {
            System.setProperty("stub.kept", System.getProperty("stub.kept", "") + text.replace('\n', ' ') + "\n");
        }
    }

    /**
     * The accounts that have paid (user id to the time it paid), kept in memory: every account is
     * unpaid unless test code puts it here. Neither the app nor the server does, and no setting or
     * file is read into it. (The tests share one Robolectric sandbox, so this is the map that the
     * server reads.)
     */
    public static final Map<String, String> PAID = new ConcurrentHashMap<>();

    static String paidSince(String userId) {
        return PAID.get(userId);
    }

    private static SSLContext tls() throws Exception {
        String file = System.getProperty("stub.keystore");
        if (file == null) {
            return null;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD);
        }
        // the runtime's own TLS provider (under Robolectric that is Conscrypt, which the JDK's
        // TLS can't run beside)
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void accept() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread connection = new Thread(() -> serve(socket), "stubserver-connection");
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One client connection: requests in a row (keep-alive); a CONNECT turns the rest of the
     * connection into TLS for that host.
     */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(120000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String tunnel = null;
            Request request;
            while ((request = Request.read(in, tunnel)) != null) {
                if (request.method.equals("CONNECT")) {
                    if (tls == null) {
                        return;
                    }
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, request.host, s.getPort(), true);
                    ssl.setUseClientMode(false);
                    in = new BufferedInputStream(ssl.getInputStream());
                    out = ssl.getOutputStream();
                    tunnel = request.host;
                    continue;
                }
                Reply reply;
                try {
                    // the backend at 203.0.113.10 and 203.0.113.1 speaks HTTPS only, as the app asks it
                    reply = tunnel == null && request.host.matches("203\\.0\\.113\\.10?")
                            ? Reply.text(400, "text/plain; charset=utf-8", "HTTPS only") : sites.answer(request);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Reply.text(500, "text/plain; charset=utf-8", String.valueOf(e));
                }
                write(out, request, reply);
                if ("close".equalsIgnoreCase(request.headers.get("connection"))) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /**
     * Writes reply with a true Content-Length (also for HEAD, which gets no body); a single byte
     * range asked for is answered 206.
     */
    private static void write(OutputStream out, Request request, Reply reply) throws IOException {
        byte[] body = reply.body;
        int status = reply.status;
        String range = "";
        Matcher m = RANGE.matcher(request.headers.getOrDefault("range", ""));
        if (status == 200 && m.matches() && Long.parseLong(m.group(1)) < body.length) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? body.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), body.length - 1);
            range = "Content-Range: bytes " + from + "-" + to + "/" + body.length + "\r\n";
            body = Arrays.copyOfRange(body, from, to + 1);
            status = 206;
        }
        String head = "HTTP/1.1 " + status + " " + reason(status) + "\r\n"
                + "Content-Type: " + reply.type + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Accept-Ranges: bytes\r\n" + range + "\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!request.method.equals("HEAD")) {
            out.write(body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 502: return "Bad Gateway";
            default: return "Error";
        }
    }

    /**
     * A request as the sites see it: host without port, the path decoded with repeated slashes
     * made one ("scgcserver//config/query" is "scgcserver/config/query"), and the query and form
     * parameters together.
     */
    static final class Request {
        String method;
        String host;
        String path;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new HashMap<>();

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * Reads one request; null at the end of the connection. Inside a tunnel the host is the
         * tunnel's, otherwise it comes from the absolute URI (or the Host header).
         */
        static Request read(InputStream in, String tunnel) throws IOException {
            String line = readLine(in);
            while (line != null && line.isEmpty()) {
                line = readLine(in);
            }
            if (line == null) {
                return null;
            }
            Request r = new Request();
            String[] parts = line.split(" ");
            r.method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[Integer.parseInt(r.headers.getOrDefault("content-length", "0"))];
            for (int n = 0; n < body.length; ) {
                int k = in.read(body, n, body.length - n);
                if (k < 0) {
                    throw new IOException("body cut short");
                }
                n += k;
            }
            if (r.method.equals("CONNECT")) {
                r.host = target.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
                return r;
            }
            String authority = tunnel != null ? tunnel : r.headers.getOrDefault("host", "");
            Matcher absolute = Pattern.compile("^https?://([^/?]*)(.*)$").matcher(target);
            if (absolute.matches()) {
                authority = absolute.group(1);
                target = absolute.group(2).isEmpty() ? "/" : absolute.group(2);
            }
            r.host = authority.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            // raw UTF-8 bytes in the request line (unencoded Chinese) read back as UTF-8
            target = new String(target.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            int q = target.indexOf('?');
            r.path = decode(q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
            if (q >= 0) {
                r.addForm(target.substring(q + 1));
            }
            r.addForm(new String(body, StandardCharsets.UTF_8));
            return r;
        }

        private void addForm(String form) {
            for (String pair : form.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IOException | IllegalArgumentException e) {
                return s;
            }
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n') {
                if (b != '\r') {
                    line.write(b);
                }
            }
            return b == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply withStatus(int newStatus) {
            return new Reply(newStatus, type, body);
        }

        static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
