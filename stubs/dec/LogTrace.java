// Stand-in for the dec validation framework, written from this project's callers: not the original.
package dec;

/**
 * Writes trace messages to standard error.
 */
public class LogTrace {
    public static void log(String msg, int level) {
        System.err.println("[" + level + "] " + msg);
    }
}
