// Stand-in for the app's update server: answers GET /update.json on 127.0.0.1 with {"versionCode": N, "apkUrl": "..."} of the build it is given.
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServer {
    public static HttpServer start(int port, int versionCode, String apkUrl) throws IOException {
        byte[] body = ("{\"versionCode\": " + versionCode + ", \"apkUrl\": \""
                + apkUrl.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/update.json", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("Offering version " + args[1] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/update.json");
    }
}
