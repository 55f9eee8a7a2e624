package logserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the logging server that uploads go to, which can't be had here. It serves the
 * backends it was made with, keeps the events each one receives, and refuses events for any other
 * backend.
 */
public class LogServer {
    private final Map<String, List<String>> received = new HashMap<>();

    public LogServer(String... backendNames) {
        for (String name : backendNames) {
            received.put(name, new ArrayList<>());
        }
    }

    public synchronized boolean receive(String backendName, List<String> events) {
        List<String> kept = received.get(backendName);
        if (kept == null) {
            return false;
        }
        kept.addAll(events);
        return true;
    }

    public synchronized List<String> received(String backendName) {
        return new ArrayList<>(received.getOrDefault(backendName, new ArrayList<>()));
    }
}
