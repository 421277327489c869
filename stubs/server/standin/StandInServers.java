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
    private static final String[] STAND_INS = {"SignInServer", "GoogleServer", "ContentServer",
            "AiDiagnosticServer", "ImageDiagnosticServer"};

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Stand-in servers on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String name : STAND_INS) {
            try {
                Class<?> type = Class.forName("standin." + name);
                HttpHandler handler = (HttpHandler) type.getConstructor().newInstance();
                for (String host : (String[]) type.getField("HOSTS").get(null)) {
                    server.createContext("/" + host + "/", handler);
                }
            } catch (ClassNotFoundException e) {
                System.err.println("Stand-in not built: " + name);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }
}
