package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the ad service, which is not rebuilt. On a loopback port it answers a POST to
 * display_ads with the contents of the ads file it is given, answers a POST to download_app, and
 * serves the files beside the ads file (the icons) for GET. It prints each request's path and form.
 * Usage: AdServiceStandIn ADS_FILE PORT
 */
public class AdServiceStandIn {

    public static void main(String[] args) throws IOException {
        Path adsFile = Paths.get(args[0]).toAbsolutePath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            System.out.println("ad service: " + exchange.getRequestMethod() + " " + path + " " + form);
            if (path.equals("/display_ads")) {
                reply(exchange, 200, Files.readAllBytes(adsFile));
            } else if (path.equals("/download_app")) {
                reply(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = adsFile.resolveSibling(path.substring(path.lastIndexOf('/') + 1));
                if (Files.isRegularFile(file)) {
                    reply(exchange, 200, Files.readAllBytes(file));
                } else {
                    reply(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
        System.out.println("ad service: serving " + adsFile + " on port " + args[1]);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
