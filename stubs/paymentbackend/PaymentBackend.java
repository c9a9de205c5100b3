package paymentbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the payment backend, the billing service that the payment SDK talks to: an HTTP
 * server on 127.0.0.1 and a free port, for tests and examples. Every request must carry the
 * public key it was started with ("Authorization: Bearer key"), else 401.
 * <ul>
 * <li>GET /boot: the boot answer, browser mode "custom_tab".</li>
 * <li>GET /price-points: the price points it was started with.</li>
 * <li>GET /sessions/{id}/order: the order of a paid session; 404 while unpaid.</li>
 * <li>POST /sessions/{id}/cancel: cancels an unpaid session; 409 when it is canceled or paid.</li>
 * </ul>
 * Every session is unpaid: only {@link #markPaid}, called by a test or an example, pays one.
 */
public final class PaymentBackend implements AutoCloseable {
    public record PricePoint(String id, String price, String currency) {
    }

    private final HttpServer server;
    private final String publicKey;
    private final List<PricePoint> pricePoints;
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final Set<String> canceled = ConcurrentHashMap.newKeySet();

    public PaymentBackend(String publicKey, List<PricePoint> pricePoints) throws IOException {
        this.publicKey = publicKey;
        this.pricePoints = pricePoints;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void markPaid(String sessionId, String orderId, String customerId) {
        orders.put(sessionId, new JSONObject(Map.of("orderId", orderId, "customerId", customerId)));
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String route = exchange.getRequestMethod() + " " + (path.length == 3 ? path[0] + "/*/" + path[2] : path[0]);
        String session = path.length == 3 ? path[1] : null;
        try {
            if (!("Bearer " + publicKey).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, "unknown public key");
                return;
            }
            switch (route) {
                case "GET boot" -> send(exchange, 200, new JSONObject().put("settings",
                        new JSONObject().put("presentation", new JSONObject().put("browserMode", "custom_tab"))));
                case "GET price-points" -> {
                    JSONArray list = new JSONArray();
                    for (PricePoint point : pricePoints) {
                        list.put(new JSONObject().put("id", point.id()).put("price", point.price())
                                .put("currency", point.currency()));
                    }
                    send(exchange, 200, new JSONObject().put("pricePoints", list));
                }
                case "GET sessions/*/order" -> {
                    JSONObject order = orders.get(session);
                    send(exchange, order != null ? 200 : 404, order != null ? order : "session not paid");
                }
                case "POST sessions/*/cancel" -> {
                    boolean open = !orders.containsKey(session) && canceled.add(session);
                    send(exchange, open ? 200 : 409, open ? "canceled" : "session already closed");
                }
                default -> send(exchange, 404, "no such route");
            }
        } catch (org.json.JSONException e) {
            send(exchange, 500, e.toString());
        }
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
