// Stand-in for the IBX server on 127.0.0.1:443: getStateColor, getGameUrl and getHighUrl for the apps in
// the file given (a line each: app key, secret, status bar colour); key store from javax.net.ssl.keyStore.
import com.sun.net.httpserver.*;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import javax.net.ssl.SSLContext;

public class IBXServer {
    public static void main(String[] args) throws Exception {
        Map<String, String[]> apps = new HashMap<>();
        Files.readAllLines(Path.of(args[0])).forEach(line -> apps.put(line.split(" ")[0], line.split(" ")));
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/igame/h5/v1.0/imoney/", exchange -> {
            String call = exchange.getRequestURI().getPath().substring(22);
            String query = call.equals("getStateColor") ? exchange.getRequestURI().getRawQuery()
                    : new String(exchange.getRequestBody().readAllBytes());
            Map<String, String> params = new HashMap<>();
            for (String pair : query.split("&")) {
                params.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
            String[] app = apps.get(params.get("appKey"));
            int signAt = query.lastIndexOf("&sign=");
            String answer = app == null ? "unknown app key" : call.equals("getStateColor") ? app[2]
                    : signAt < 0 || !new BigInteger(1, sha.digest((query.substring(0, signAt) + app[1]).getBytes("UTF-8")))
                    .toString(16).equals(params.get("sign")) ? "bad sign"
                    : "https://api.sample-service.example/" + (call.equals("getGameUrl") ? "game" : "high") + "?appKey=" + app[0] + "&userId=" + params.get("userId");
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(app == null || answer.equals("bad sign") ? 403 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }
}
