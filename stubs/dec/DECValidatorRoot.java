// Stand-in for the dec validation framework, written from this project's callers: not the original.
package dec;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of a version's validator. It parses the document with SAX, checks the structure against the
 * tag and order tables, and hands each start and end tag to validareStartTag and validareEndTag.
 * The attribute reads check one attribute of the current tag and record its errors.
 */
public abstract class DECValidatorRoot {
    public Info _info;
    /** 1 in the extraction pass (the rules turn it to 2 once the period is read), 0 in the full pass. */
    public int _extractValuesFlag;
    public boolean _writeDB;
    // what the last attribute read gave; _attributeOK only for a value present and valid
    public boolean _attributeOK;
    public long _integerValue;
    public double _realValue;
    public Date _dateValue;

    Object _params;
    List<String> _errors;
    int _errorLevel;

    private DECTag[] _tags;
    private final Set<Long> _precedence = new HashSet<>();
    private String _namespace;
    private String _tagName;
    private Attributes _attributes;
    private List<String> _askedNames = new ArrayList<>();
    private Object _savedNames;

    public void init(DECTag[] tags, long[] precedence, String namespace) {
        _tags = tags;
        for (long pair : precedence) {
            _precedence.add(pair);
        }
        _namespace = namespace;
    }

    // An event is a tag's start or end; a pair is (current event, previous event), 0 being none.
    private static long event(int tag, int end) {
        return tag * 2L + end + 1;
    }

    public static long start(int tag) {
        return event(tag, 0) << 32;
    }

    public static long startStart(int tag, int previous) {
        return event(tag, 0) << 32 | event(previous, 0);
    }

    public static long startEnd(int tag, int previous) {
        return event(tag, 0) << 32 | event(previous, 1);
    }

    public static long endStart(int tag, int previous) {
        return event(tag, 1) << 32 | event(previous, 0);
    }

    public static long endEnd(int tag, int previous) {
        return event(tag, 1) << 32 | event(previous, 1);
    }

    public abstract void initializareDocument();

    public abstract void finalizareDocument(Info info);

    public abstract int validareStartTag(int index);

    public abstract int validareEndTag(int index);

    protected abstract DECDbAccessRoot getDbAccess();

    protected abstract void endDeclaratie(int val);

    public Object getParams() {
        return _params;
    }

    /** Prepares this instance for a new document. */
    void reset(Info info, int indexOfPair, int extractValuesFlag) {
        _info = info;
        _info._indexOfPair = indexOfPair;
        _extractValuesFlag = extractValuesFlag;
        _writeDB = false;
        _errors = new ArrayList<>();
        _errorLevel = 0;
    }

    /** One pass over the document; what goes wrong becomes an error. */
    void validate(byte[] document) {
        try {
            initializareDocument();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(new ByteArrayInputStream(document), new Handler());
        } catch (Stop e) {
            // the pass ended early; its error, if any, is recorded
        } catch (SAXParseException e) {
            addError(2, "xml", "linia " + e.getLineNumber(), e.getMessage());
        } catch (Exception e) {
            addError(2, "exceptie", "", e.toString());
        }
    }

    private static class Stop extends SAXException {
    }

    private class Handler extends DefaultHandler {
        private long _previous = 0;
        // occurrences of each tag under each open element, the document first
        private final Deque<int[]> _counts = new ArrayDeque<>(List.of(new int[_tags.length]));

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            int i = tag(uri, localName, qName);
            if (++_counts.peek()[i] > _tags[i]._maxOccurs && _tags[i]._maxOccurs >= 0) {
                fail("tag-ul " + qName + " apare de mai mult de " + _tags[i]._maxOccurs + " ori");
            }
            _counts.push(new int[_tags.length]);
            step(event(i, 0), qName);
            _tagName = qName;
            _attributes = attributes;
            validareStartTag(_tags[i]._id);
            if (_extractValuesFlag == 2) {
                throw new Stop();
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            int i = tag(uri, localName, qName);
            _counts.pop();
            step(event(i, 1), qName);
            _tagName = qName;
            validareEndTag(_tags[i]._id);
        }

        private int tag(String uri, String localName, String qName) throws Stop {
            if (!_namespace.equals(uri)) {
                fail("tag-ul " + qName + " nu este in spatiul de nume " + _namespace);
            }
            for (int i = 0; i < _tags.length; i++) {
                if (_tags[i]._name.equals(localName)) {
                    return i;
                }
            }
            throw fail("tag necunoscut: " + qName);
        }

        private void step(long event, String qName) throws Stop {
            if (!_precedence.contains(event << 32 | _previous)) {
                fail("tag-ul " + qName + " nu poate aparea in aceasta pozitie");
            }
            _previous = event;
        }

        private Stop fail(String message) throws Stop {
            addError(2, "structura", "", message);
            throw new Stop();
        }
    }

    public void addError(int level, String code, String where, String message) {
        _errors.add(code + ": " + (where.isEmpty() ? "" : where + ": ") + message.trim());
        _errorLevel = Math.max(_errorLevel, level);
    }

    public void addError(int level, String code, String where, String message, int other) {
        addError(level, code, where, message);
    }

    public String fillParams(String template, Object[] values) {
        for (int i = 0; i < values.length; i++) {
            template = template.replace("@" + i + "@", String.valueOf(values[i]));
        }
        return template;
    }

    public String adjustString(String s) {
        return s == null ? "" : s.trim();
    }

    /** Starts the attribute reads of the current tag; saved is what finalizeAttribCheck gave before. */
    public void initializeAtribList(Object saved) {
        _askedNames = new ArrayList<>();
        _savedNames = saved;
    }

    /**
     * Reports the attributes of the current tag that were not read; returns the names read, or null
     * when they are those saved.
     */
    public Object finalizeAttribCheck() {
        for (int i = 0; i < _attributes.getLength(); i++) {
            // attributes of other namespaces, such as xsi:schemaLocation, are not the rules' concern
            if (_attributes.getURI(i).isEmpty() && !_askedNames.contains(_attributes.getLocalName(i))) {
                addError(1, "atribut_necunoscut", _tagName,
                        "atributul " + _attributes.getLocalName(i) + " nu este permis");
            }
        }
        return _askedNames.equals(_savedNames) ? null : _askedNames;
    }

    /** The attribute's text, or null when it is absent or empty (an error when required is 1). */
    private String attribute(String name, int required) {
        _askedNames.add(name);
        _attributeOK = false;
        _integerValue = 0;
        _realValue = 0;
        _dateValue = null;
        String value = _attributes.getValue("", name);
        if (value == null || value.trim().isEmpty()) {
            if (required == 1) {
                addError(1, "atribut_obligatoriu", _tagName, "atributul " + name + " lipseste sau este gol");
            }
            return null;
        }
        return value;
    }

    /** An invalid value is reported and still handed back, with _attributeOK false. */
    private String invalid(String name, String value, String rule) {
        addError(1, "atribut_invalid", _tagName, "atributul " + name + " (" + value + ") " + rule);
        return value;
    }

    private String valid(String value) {
        _attributeOK = true;
        return value;
    }

    /** type 3: a calendar date dd.mm.yyyy; otherwise text of at most maxLen characters. */
    public String nextAttribute(String name, int maxLen, int type, int required) {
        String value = attribute(name, required);
        if (value == null) {
            return null;
        }
        if (type == 3) {
            SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
            format.setLenient(false);
            try {
                _dateValue = value.matches("\\d{2}\\.\\d{2}\\.\\d{4}") ? format.parse(value) : null;
            } catch (ParseException e) {
                _dateValue = null;
            }
            if (_dateValue == null) {
                return invalid(name, value, "nu este o data zz.ll.aaaa");
            }
        } else if (value.length() > maxLen) {
            return invalid(name, value, "are mai mult de " + maxLen + " caractere");
        }
        return valid(value);
    }

    public String nextAttributeInInterval(long min, long max, String name, int unused1, int unused2, int required) {
        String value = attribute(name, required);
        if (value == null) {
            return null;
        }
        if (!value.matches("-?\\d{1,18}") || Long.parseLong(value) < min || Long.parseLong(value) > max) {
            return invalid(name, value, "nu este un numar intreg intre " + min + " si " + max);
        }
        _integerValue = Long.parseLong(value);
        return valid(value);
    }

    public String nextAttributeDblPattern(double min, Double max, int digits, int decimals, String name, int required) {
        String value = attribute(name, required);
        if (value == null) {
            return null;
        }
        if (!value.matches("-?\\d{1," + digits + "}(\\.\\d{1," + decimals + "})?")
                || Double.parseDouble(value) < min || max != null && Double.parseDouble(value) > max) {
            return invalid(name, value, "nu este un numar >= " + min + (max == null ? "" : " si <= " + max)
                    + " cu cel mult " + digits + " cifre si " + decimals + " zecimale");
        }
        _realValue = Double.parseDouble(value);
        return valid(value);
    }

    /** A CIF (2 to 10 digits) or a CNP (13 digits) with its control digit. */
    public String nextAttributeAsCif(String name, int required) {
        String value = attribute(name, required);
        if (value == null) {
            return null;
        }
        int control = value.charAt(value.length() - 1) - '0';
        String body = value.substring(0, value.length() - 1);
        boolean ok;
        if (value.matches("\\d{2,10}")) {
            ok = controlSum(body, "753217532") * 10 % 11 % 10 == control;
        } else if (value.matches("\\d{13}")) {
            int rest = controlSum(body, "279146358279") % 11;
            ok = (rest == 10 ? 1 : rest) == control;
        } else {
            ok = false;
        }
        return ok ? valid(value) : invalid(name, value, "nu este un cif sau cnp valid");
    }

    // the digits times the key, both aligned to the right
    private static int controlSum(String digits, String key) {
        int sum = 0;
        for (int i = 1; i <= digits.length(); i++) {
            sum += (digits.charAt(digits.length() - i) - '0') * (key.charAt(key.length() - i) - '0');
        }
        return sum;
    }

    public String nextAttributeEmail(String name, int maxLen, int required) {
        String value = attribute(name, required);
        if (value == null) {
            return null;
        }
        if (value.length() > maxLen || !value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return invalid(name, value, "nu este o adresa de e-mail de cel mult " + maxLen + " caractere");
        }
        return valid(value);
    }
}
