/*
 * Exercises the validator's database mode, which parseDocument turns on when the system property
 * dec.db.url holds a JDBC URL. The first test validates the example, then a faulty copy, and reads
 * the loaded rows back through its own connection. The second test points at a closed port and
 * expects code 2. leaveDatabaseMode clears the property after each test, so later tests in the
 * same JVM validate without a database.
 */
package syrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Needs the database that run-tests.sh starts, named by the property test.db.url. */
class DatabaseTest {

    @TempDir
    Path dir;

    @AfterEach
    void leaveDatabaseMode() {
        System.clearProperty("dec.db.url");
    }

    /**
     * Writes xml to d397.xml in the temp directory and validates it; the result file is the same
     * path plus ".txt". Returns the error level: 0, 1 or 2.
     */
    int validate(String xml) throws Exception {
        Path file = dir.resolve("d397.xml");
        Files.writeString(file, xml);
        return new Validator().parseDocument(file.toString(), file + ".txt");
    }

    /**
     * Fails the test when the query yields no row; otherwise returns the first column of the first
     * row.
     */
    static long value(Connection db, String query) throws Exception {
        try (ResultSet rows = db.createStatement().executeQuery(query)) {
            assertTrue(rows.next(), query);
            return rows.getLong(1);
        }
    }

    @Test
    void declarationLandsWithItsRowsAndCode() throws Exception {
        String url = System.getProperty("test.db.url");
        assertNotNull(url, "run the tests with run-tests.sh");
        System.setProperty("dec.db.url", url);
        try (Connection db = DriverManager.getConnection(url)) {
            assertEquals(0, validate(ValidatorTest.example()));
            // The highest id is taken as the declaration just loaded. The next line checks that
            // its cif matches and that cod is 0, the error level handed to endDeclaratie.
            long id = value(db, "select max(id) from d397_loader.d397");
            assertEquals(id, value(db, "select id from d397_loader.d397 where cif = '12345674' and cod = 0 and id = " + id));
            assertEquals(1, value(db, "select count(*) from d397_loader.informatii_op where d397_id = " + id));
            assertEquals(1, value(db, "select count(*) from d397_loader.informatii_auto where d397_id = " + id));
            assertEquals(2, value(db, "select count(*) from d397_loader.auto a join d397_loader.informatii_auto i"
                    + " on a.informatii_auto_id = i.id where i.d397_id = " + id));

            assertEquals(1, validate(ValidatorTest.faulty(ValidatorTest.RULE_FAULTS)));
            // The faulty document has error level 1 and is expected to take the next id, stored
            // with cod 1.
            assertEquals(1, value(db, "select cod from d397_loader.d397 where id = " + (id + 1)));
        }
    }

    @Test
    void connectionErrorIsAnErrorLine() throws Exception {
        // Nothing listens on port 1, so getConnection throws an SQLException. parseDocument
        // records it as a level 2 "bd" error and still writes the result file.
        System.setProperty("dec.db.url", "jdbc:postgresql://127.0.0.1:1/d397");
        assertEquals(2, validate(ValidatorTest.example()));
        assertTrue(Files.readString(dir.resolve("d397.xml.txt")).contains("\nbd: "));
    }
}
