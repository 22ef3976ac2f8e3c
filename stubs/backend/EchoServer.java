// Stand-in for the SDK's backend server (an ad service that can't be had here):
// a plain HTTP server on 127.0.0.1 that answers each request with what it received
// (status 200, the request's body as the answer's body, or the body a test set with answerWith)
// and keeps each request for a look.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EchoServer {

    /** One request as the server received it. */
    public static class Received {
        public final String method;
        public final String path;
        public final String body;

        Received(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private volatile String answer;

    private EchoServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static EchoServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        EchoServer echo = new EchoServer(http);
        http.createContext("/", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            echo.received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    new String(body, StandardCharsets.UTF_8)));
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            exchange.getResponseHeaders().add("Content-Type", type != null ? type : "application/json");
            byte[] reply = echo.answer != null ? echo.answer.getBytes(StandardCharsets.UTF_8) : body;
            exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        http.start();
        return echo;
    }

    /** The server's address, as "http://127.0.0.1:port". */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers every request with this body instead of its own (null: echo again). */
    public void answerWith(String body) {
        answer = body;
    }

    public List<Received> getReceived() {
        return received;
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
