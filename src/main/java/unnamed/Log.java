/*
 * Starts a StringBuilder with the given text, for building a log line.
 */
package unnamed;

/**
 * Builds log lines.
 */
public final class Log {
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }
}
