/*
 * Runs the validator end to end on files: each test writes a variant of examples/d397.xml to a
 * temp directory, calls parseDocument and checks the returned code and the result file's lines.
 * faulty derives variants from the example by text replacement. run joins the code and the file
 * text into one string so a single assertion can check both. The tests cover a valid document,
 * rule errors (code 1), documents that cannot be validated (code 2), malformed attribute values
 * and reuse of one Validator.
 */
package syrilix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidatorTest {

    @TempDir
    Path dir;

    static String example() throws IOException {
        return Files.readString(Path.of("examples/d397.xml"));
    }

    /** The example with these faults: each pair is a text and what replaces it. */
    static String faulty(String... replacements) throws IOException {
        String xml = example();
        // replacements must have an even length; an odd last text would index past the end.
        for (int i = 0; i < replacements.length; i += 2) {
            // Asserting each text is present stops an edited example from silently yielding an
            // unchanged document.
            assertTrue(xml.contains(replacements[i]), replacements[i]);
            // String.replace changes every occurrence, not only the first.
            xml = xml.replace(replacements[i], replacements[i + 1]);
        }
        return xml;
    }

    /**
     * For example, the digit sum of cif 12345674 is 1+2+3+4+5+6+7+4 = 32, so totalPlata_A 33 gives
     * R4. In cifR 12345675 the body 1234567 against key digits 3217532 sums to 95; 950 % 11 % 10 =
     * 4, not 5, so the cif is invalid.
     */
    static final String[] RULE_FAULTS = {
        "totalPlata_A=\"32\"", "totalPlata_A=\"33\"",
        "den=\"Transport Exemplu SRL\"", "den=\"\" cifR=\"12345675\"",
        "den_O=\"Platforma Exemplu SRL\"", "den_O=\"Alta Platforma SRL\" extra=\"1\"",
        "val_curse=\"1500.50\" val_incasari=\"300\"", "val_curse=\"1500\" val_incasari=\"299.99\"",
        "data_accept=\"01.03.2025\"\n", "data_accept=\"20.05.2025\" data_elim=\"10.05.2025\"\n",
        "data_acceptA=\"15.04.2025\"", "data_acceptA=\"10.06.2025\"",
    };

    /** Validates xml as a file of dir with the validator; gives the code, then the result file. */
    String run(Validator validator, String xml) throws IOException {
        Path file = dir.resolve("d397.xml");
        Files.writeString(file, xml);
        int code = validator.parseDocument(file.toString(), file + ".txt");
        return "cod: " + code + "\n" + Files.readString(Path.of(file + ".txt"));
    }

    @Test
    void exampleIsValidWithItsSummary() throws IOException {
        String result = run(new Validator(), example());
        // J1.0.2 is the version label of the table row chosen for month 5, 2025.
        assertTrue(result.startsWith("cod: 0\ndeclaratie: d397 J1.0.2\nnumar erori: 0\n"), result);
        for (String line : List.of("luna: 5", "an: 2025", "cif: 12345674", "denumire: Transport Exemplu SRL",
                "suma control: 32", "intocmit: Ion Popescu")) {
            // Wrapping the text in newlines makes it match a whole line only.
            assertTrue(result.contains("\n" + line + "\n"), line);
        }
    }

    @Test
    void ruleErrorsAreListedWithTheirCodes() throws IOException {
        String result = run(new Validator(), faulty(RULE_FAULTS));
        assertTrue(result.startsWith("cod: 1\n"), result);
        for (String line : List.of(
                "R4: totalPlata_A (33) trebuie sa fie egal cu suma cifrelor (32) cif (12345674)",
                "Rlista1: InformatiiAuto - InformatiiOp: Alta Platforma SRL|23456783|01.03.2025",
                "Rlista2: InformatiiOp - InformatiiAuto: Platforma Exemplu SRL|23456783|20.05.2025",
                "Rincasari: incasari din Informatii_op 299.99 trebuie sa fie >=  suma calculata 300.0 pt cifO 23456783",
                "Rvenituri: venituri din Informatii_op 1500.0 trebuie sa fie >=  suma calculata 1500.5 pt cifO 23456783",
                "Rdata: data_accept(20.05.2025)trebuie sa fie anterioara lui data_elim(10.05.2025)",
                "Rdata_acceptA: data_acceptA(10.06.2025) nu poate fi ulterioara lunii de raportare(luna 5, an 2025)",
                "atribut_invalid: D397: atributul cifR (12345675) nu este un cif sau cnp valid",
                "atribut_obligatoriu: D397: atributul den lipseste sau este gol",
                "atribut_necunoscut: Informatii_auto: atributul extra nu este permis")) {
            assertTrue(result.contains("\n" + line + "\n"), line + "\n" + result);
        }
        // Ten errors means exactly the lines listed above and no others.
        assertTrue(result.contains("\nnumar erori: 10\n"), result);
    }

    @Test
    void documentsThatCannotBeValidatedGiveCode2() throws IOException {
        // (?s) lets . cross newlines. The lazy .*? ends at the first "/>" and the greedy .* runs
        // to the last </Informatii_auto>. Swapping the two elements breaks the order table.
        String outOfOrder = example().replaceFirst("(?s)(<Informatii_op .*?/>)\\s*(<Informatii_auto .*</Informatii_auto>)",
                "$2$1");
        // Removing </D397> makes the XML malformed, so the error line carries the parser's line
        // number. Removing xmlns leaves D397 outside the declaration's namespace.
        String[][] cases = {
            {outOfOrder, "structura: tag-ul Informatii_op nu poate aparea in aceasta pozitie"},
            {faulty("luna=\"5\"", "luna=\"4\""), "versiune: nicio versiune a declaratiei d397 nu este valabila"
                    + " pentru luna '4', anul '2025'"},
            {faulty("</D397>", ""), "xml: linia "},
            {faulty("xmlns=\"mfp:anaf:dgti:d397:declaratie:v1\"", ""), "structura: tag-ul D397 nu este in spatiul"},
        };
        for (String[] c : cases) {
            String result = run(new Validator(), c[0]);
            assertTrue(result.startsWith("cod: 2\n") && result.contains("\n" + c[1]), c[1] + "\n" + result);
        }
        Validator validator = new Validator();
        // Reading a missing file throws an IOException, which is reported as "fisier". The result
        // file is still written.
        int code = validator.parseDocument(dir.resolve("absent.xml").toString(), dir.resolve("absent.txt").toString());
        assertEquals(2, code);
        assertTrue(Files.readString(dir.resolve("absent.txt")).contains("\nfisier: "));
    }

    @Test
    void malformedValuesAreReportedWithoutAnException() throws IOException {
        // Each value is malformed, such as 1234567A, 1.3.2025, 2025-05-31, 5.2025 or x. Each must
        // become an error line rather than an exception. The two data_accept patterns pick
        // different elements by the newline or ">" that follows.
        String result = run(new Validator(), faulty(
                "cif=\"12345674\"", "cif=\"1234567A\"",
                "cifO=\"23456783\" data_accept=\"01.03.2025\"\n", "data_accept=\"1.3.2025\" data_elim=\"2025-05-31\"\n",
                "data_accept=\"01.03.2025\">", "data_accept=\"1.3.2025\" data_elim=\"2025-05-31\">",
                "data_acceptA=\"01.03.2025\"", "data_acceptA=\"1.03.2025\" data_elimA=\"10.05.2025\"",
                "data_accept_CA=\"01.03.2025\"", "data_accept_CA=\"01.03.2025\" data_elim_CA=\"5.2025\"",
                "data_acceptA=\"15.04.2025\"", "data_acceptA=\"15.04.2025\" data_elimA=\"x\"",
                "data_accept_CA=\"15.04.2025\"", "data_accept_CA=\"15.4.2025\""));
        assertTrue(result.startsWith("cod: 1\n") && result.contains("\nnumar erori: 12\n"), result);
    }

    @Test
    void secondDocumentCarriesNothingOverFromTheFirst() throws IOException {
        // Validators are cached per version row, so this test checks that reset clears the first
        // document's errors and level.
        Validator validator = new Validator();
        assertTrue(run(validator, faulty(RULE_FAULTS)).startsWith("cod: 1\n"));
        String result = run(validator, example());
        assertTrue(result.startsWith("cod: 0\ndeclaratie: d397 J1.0.2\nnumar erori: 0\n"), result);
    }
}
