/*
 * Stand-in for the app's API server, which can't be had here; it is not compiled into the app.
 * A JDK HTTP server on 127.0.0.1 that takes the app's JSON POSTs {name: parameters} (the commands
 * at the API URL, error and crash reports), prints each one and answers from what it received.
 * Run: java stubs/ApiServer.java [port]
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8780;
        Pattern topLevelKey = Pattern.compile("^\\s*\\{\\s*\"([^\"]+)\"\\s*:");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher key = topLevelKey.matcher(body);
            boolean command = "POST".equals(exchange.getRequestMethod()) && key.find();
            String name = command ? key.group(1) : "none";
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " [" + name + "] " + body);
            byte[] answer = (command ? "{\"received\":\"" + name + "\",\"bytes\":" + body.length() + "}"
                    : "{\"error\":\"a JSON POST {name: parameters} is expected\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(command ? 200 : 400, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("API server stand-in on http://127.0.0.1:" + port);
    }
}
