// Stand-in for the dec validation framework, written from this project's callers: not the original.
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base of a declaration's database writer. Each stored function answers a text at index 1 and a
 * code at index 2.
 */
public abstract class DECDbAccessRoot {
    protected Connection _connection;

    /**
     * Keeps the connection; returns null, or the error text.
     */
    public String connectDB(Connection connection) {
        _connection = connection;
        return null;
    }

    protected String establishResults(CallableStatement statement, String type) throws SQLException {
        return establishResults(statement.getString(1), statement.getInt(2), type);
    }

    /**
     * Logs a code above 1 and returns the text.
     */
    protected String establishResults(String text, int code, String type) {
        if (code > 1) {
            LogTrace.log("eroare " + type + ": " + text, 2);
        }
        return text;
    }
}
