/*
 * Stand-in for the WebSocket server that WebSocketik queries: given a JSON file of people, it
 * answers each message, a sex as JSON, with the people of that sex, one message each. It listens
 * on 127.0.0.1 and a free port. Built on Java-WebSocket.
 */
package stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/** A WebSocket server answering sex queries from a file of people. */
public final class SexServer extends WebSocketServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    private final JsonNode people;
    private final CountDownLatch started = new CountDownLatch(1);

    private SexServer(Path peopleFile) throws IOException {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        people = JSON.readTree(peopleFile.toFile());
    }

    /** Starts a server on a JSON array of people, each with a sex. */
    public static SexServer start(Path peopleFile) throws IOException, InterruptedException {
        SexServer server = new SexServer(peopleFile);
        server.start();
        server.started.await();
        return server;
    }

    /** @return the url clients connect to */
    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/";
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            String sex = JSON.readTree(message).asText();
            for (JsonNode person : people) {
                if (sex.equals(person.path("sex").asText())) {
                    conn.send(person.toString());
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }
}
