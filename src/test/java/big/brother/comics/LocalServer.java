package big.brother.comics;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.rules.ExternalResource;

/** A server on 127.0.0.1 answering every request with one status and body; stopped after the test. */
public class LocalServer extends ExternalResource {
    public final AtomicInteger hits = new AtomicInteger();
    /** Bytes the answer promises beyond its body; the connection ends before they come. */
    public int missing;
    private HttpServer server;

    /** Starts the server and returns its address, http://127.0.0.1:PORT. */
    public String serve(int status, byte[] body) throws IOException {
        // Port 0 takes any free port; backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Counted before answering, so hits include tries that end in an error status.
            hits.incrementAndGet();
            // A length of -1 means no body; otherwise the header promises body.length + missing
            // bytes, e.g. 10 + 5 = 15 for a 10-byte body, so the client sees a cut-off answer.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length + missing);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        // Does nothing before serve; stop(0) does not wait for open exchanges.
        if (server != null) server.stop(0);
    }

    @Override
    protected void after() {
        stop();
    }
}
