// Stand-in servers for the hosts that the app names and that can't be had here (see README): one HTTP
// server on 127.0.0.1. The app's common/ServerAddress sends each server URL to it with the host as the
// first path segment; each stand-in answers under the hosts it lists in its HOSTS field.
package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StandInServers {

    public static final int DEFAULT_PORT = 8089;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Stand-in servers on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        serve(server, new SignInServer(), SignInServer.HOSTS);
        serve(server, new GoogleServer(), GoogleServer.HOSTS);
        serve(server, new ContentServer(), ContentServer.HOSTS);
        serve(server, new AiDiagnosticServer(), AiDiagnosticServer.HOSTS);
        serve(server, new ImageDiagnosticServer(), ImageDiagnosticServer.HOSTS);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static void serve(HttpServer server, HttpHandler standIn, String[] hosts) {
        for (String host : hosts) {
            server.createContext("/" + host + "/", standIn);
        }
    }
}
