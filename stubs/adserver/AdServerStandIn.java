// Stand-in for the app's ad server (the service behind RetrofitProvider's ad base URL, which
// answers GET /app/getAds?appKey=... with the app's ad config as JSON). That service can't be
// reached here, so this is a plain HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver)
// that answers every GET with the JSON it is given. Point the app at it with the system property
// "ads.server.url" set to url().
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class AdServerStandIn {

    private final HttpServer server;

    public AdServerStandIn(String json) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The base URL to give the app, e.g. http://127.0.0.1:40123/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
