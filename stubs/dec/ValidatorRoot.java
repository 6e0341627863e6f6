// Stand-in for the dec validation framework, written from this project's callers: not the original.
package dec;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.time.LocalDate;

/**
 * Base of a declaration's entry point. A row of the version table reads: first period it applies
 * to (yyyy-mm), version label, implementation index N (class &lt;package&gt;.vN.ValidatorImpl),
 * parameters index M (&lt;package&gt;.parameters.Parameters_vM), date from which it is in force.
 */
public abstract class ValidatorRoot {
    private String _name;
    // the version table, each row split into its fields
    private String[][] _table;
    // the full-pass validator of each row, kept for later documents
    private DECValidatorRoot[] _validators;
    private DECValidatorRoot _extractor;

    public void initialize(String name, String[] table) {
        _name = name;
        _table = new String[table.length][];
        for (int i = 0; i < table.length; i++) {
            _table[i] = table[i].split(" ");
        }
        _validators = new DECValidatorRoot[table.length];
    }

    /**
     * Validates the xml file and writes the result file; returns 0 when there is no error, else the
     * highest error level (1 for the rules' errors, 2 when the document could not be validated).
     */
    public int parseDocument(String xml, String resultFile) {
        Info info = new Info();
        int last = _table.length - 1;
        if (_extractor == null) {
            _extractor = create(last);
        }
        DECValidatorRoot validator = _extractor;
        validator.reset(info, last, 1);
        String version = "";
        try {
            byte[] document = Files.readAllBytes(Paths.get(xml));
            validator.validate(document);
            validator.finalizareDocument(info);
            int row = choose(info);
            if (row < 0) {
                validator.addError(2, "versiune", "", validator.fillParams(
                        "nicio versiune a declaratiei @0@ nu este valabila pentru luna '@1@', anul '@2@'",
                        new Object[] {_name, info._luna, info._an}));
            } else {
                version = _table[row][1];
                if (_validators[row] == null) {
                    _validators[row] = create(row);
                }
                validator = _validators[row];
                validator.reset(info, row, 0);
                // database mode: the system property dec.db.url names the JDBC URL to load into
                String url = System.getProperty("dec.db.url");
                try (Connection connection = url == null ? null
                        : DriverManager.getConnection(url, System.getProperty("dec.db.user"), System.getProperty("dec.db.password"))) {
                    if (connection != null) {
                        String error = validator.getDbAccess().connectDB(connection);
                        if (error != null) {
                            validator.addError(2, "bd", "", error);
                        } else {
                            validator._writeDB = true;
                        }
                    }
                    validator.validate(document);
                    validator.finalizareDocument(info);
                    if (validator._writeDB) {
                        validator.endDeclaratie(validator._errorLevel);
                    }
                }
            }
        } catch (Exception e) {
            validator.addError(2, e instanceof IOException ? "fisier" : e instanceof SQLException ? "bd" : "exceptie", "",
                    e.toString());
        }
        return write(resultFile, validator, info, version);
    }

    private DECValidatorRoot create(int row) {
        String[] fields = _table[row];
        String base = getClass().getPackage().getName();
        try {
            DECValidatorRoot validator = (DECValidatorRoot) Class.forName(base + ".v" + fields[2] + ".ValidatorImpl")
                    .getDeclaredConstructor().newInstance();
            validator._params = Class.forName(base + ".parameters.Parameters_v" + fields[3])
                    .getDeclaredConstructor().newInstance();
            return validator;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest row in force whose first period is not after the declaration's, or -1. */
    private int choose(Info info) {
        String period;
        try {
            period = String.format("%04d-%02d", Integer.parseInt(info._an), Integer.parseInt(info._luna));
        } catch (NumberFormatException e) {
            return -1;
        }
        String today = LocalDate.now().toString();
        int chosen = -1;
        for (int i = 0; i < _table.length; i++) {
            String[] fields = _table[i];
            if (fields[0].compareTo(period) <= 0 && fields[4].compareTo(today) <= 0
                    && (chosen < 0 || fields[0].compareTo(_table[chosen][0]) >= 0)) {
                chosen = i;
            }
        }
        return chosen;
    }

    private int write(String resultFile, DECValidatorRoot validator, Info info, String version) {
        StringBuilder text = new StringBuilder("declaratie: " + _name + " " + version + "\n");
        for (String error : validator._errors) {
            text.append(error).append('\n');
        }
        text.append("numar erori: ").append(validator._errors.size()).append('\n');
        String[][] summary = {
            {"tip perioada", info._tipPerioada}, {"luna", info._luna}, {"an", info._an},
            {"cif", info._cif}, {"denumire", info._denumire}, {"adresa", info._adresa},
            {"telefon", info._telefon}, {"fax", info._fax}, {"email", info._mail},
            {"suma control", info._sumaControl}, {"rectificativa", info._rec},
            {"intocmit", info._prenumeDeclar}, {"functia", info._functieDeclar},
        };
        for (String[] line : summary) {
            if (line[1] != null) {
                text.append(line[0]).append(": ").append(line[1]).append('\n');
            }
        }
        try {
            Files.writeString(Paths.get(resultFile), text);
        } catch (IOException e) {
            LogTrace.log("rezultatul nu poate fi scris: " + e, 2);
        }
        return validator._errorLevel;
    }
}
