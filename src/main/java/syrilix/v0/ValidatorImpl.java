/*
 * Drives validation of a D397 declaration as the base validator reports start and end tags. One
 * tree of data objects is built per validator and reused across documents: D397 over Informatii_op
 * and Informatii_auto, with Auto under Informatii_auto. At each start tag the matching object is
 * cleared, reads its attributes and, when writing to the database, is inserted at once. At each
 * end tag it runs its cross-checks and the counters advance. finalizareDocument copies header
 * values into Info.
 */
package syrilix.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

public class ValidatorImpl extends DECValidatorRoot {

    static final String DEC_NAMESPACE = "mfp:anaf:dgti:d397:declaratie:v1";
    // cheile in tagArray
    static final int ID_D397 = 0;
    /**
     * Each id must match the index given to its DECTag and the case labels in both validation
     * switches.
     */
    static final int ID_INFORMATII_OP = 1;
    static final int ID_INFORMATII_AUTO = 2;
    static final int ID_AUTO = 3;
    // taguri
    private static DECTag[] _taguri = {
        new DECTag("D397", ID_D397, 1, 1, true),
        new DECTag("Informatii_op", ID_INFORMATII_OP, 0, -1, false),
        new DECTag("Informatii_auto", ID_INFORMATII_AUTO, 0, -1, true),
        new DECTag("Auto", ID_AUTO, 1, -1, false),
    };
    // tabela precedentelor
    private static long[] _tabelPrecedenta = {
        start(ID_D397),
        startStart(ID_INFORMATII_OP, ID_D397),
        startEnd(ID_INFORMATII_OP, ID_INFORMATII_OP),
        startStart(ID_INFORMATII_AUTO, ID_D397),
        startEnd(ID_INFORMATII_AUTO, ID_INFORMATII_OP),
        startEnd(ID_INFORMATII_AUTO, ID_INFORMATII_AUTO),
        startStart(ID_AUTO, ID_INFORMATII_AUTO),
        startEnd(ID_AUTO, ID_AUTO),
        endStart(ID_D397, ID_D397),
        endEnd(ID_D397, ID_INFORMATII_OP),
        endEnd(ID_D397, ID_INFORMATII_AUTO),
        endStart(ID_INFORMATII_OP, ID_INFORMATII_OP),
        endEnd(ID_INFORMATII_AUTO, ID_AUTO),
        endStart(ID_AUTO, ID_AUTO)
    };
    /**
     * Set only by getDbAccess. While it is set, finalizareDocument leaves Info untouched, and the
     * inserts and endDeclaratie go through it.
     */
    private DbAccessImpl _dbObj = null;
    // variabile in care citesc
    D397 _D397 = null;
    Informatii_op _Informatii_op = null;
    Informatii_auto _Informatii_auto = null;
    Auto _Auto = null;
    // variabile care retin numarul de aparitii ale unor tag-uri
    int _cntInformatii_op;
    int _cntInformatii_auto;
    int _cntAuto;
    // indicatori pentru tag-uri care pot sa nu apara
    boolean _existsInformatii_op;
    boolean _existsInformatii_auto;

    /**
     * The tag list and precedence table are static and shared by every instance; init passes them
     * to the base class with the namespace.
     */
    public ValidatorImpl() {
        init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
    }

    /**
     * pentru multiple declaratii: creeaza obiectele la primul document,
     * apoi doar le reinitializeaza
     */
    public void initializareDocument() {
        if (_D397 == null) {
            _D397 = new D397(this, null);
            // The parent links matter: Informatii_op and Informatii_auto cast their parent to D397
            // to add keys and entries.
            _Informatii_op = new Informatii_op(this, _D397);
            _Informatii_auto = new Informatii_auto(this, _D397);
            _Auto = new Auto(this, _Informatii_auto);
        } else {
            _D397.setParams();
            _Informatii_op.setParams();
            _Informatii_auto.setParams();
            _Auto.setParams();
        }
    }

    /**
     * Fills nothing when a database object exists. Otherwise the period fields are always set,
     * with type L and the month as period. If _extractValuesFlag is nonzero the method stops
     * there; if not, the remaining header fields are copied too.
     */
    @Override
    public void finalizareDocument(Info info) {
        if (_dbObj != null) {
            return;
        }

        info._tipPerioada = "L";
        info._luna = adjustString(_D397._luna);
        info._perioada = adjustString(_D397._luna);
        info._an = adjustString(_D397._an);

        if (_extractValuesFlag != 0) {
            return;
        }

        info._sumaControl = adjustString(_D397._totalPlata_A);
        info._rec = adjustString(_D397._d_rec);
        info._denumire = adjustString(_D397._den);
        info._cif = adjustString(_D397._cif);
        info._adresa = adjustString(_D397._adresa);
        info._telefon = adjustString(_D397._telefon);
        info._fax = adjustString(_D397._fax);
        info._mail = adjustString(_D397._email_L);
        info._prenumeDeclar = adjustString(_D397._numeIntocmit);
        info._functieDeclar = adjustString(_D397._functiaIntocmit);

    }

    @Override
    protected DECDbAccessRoot getDbAccess() {
        _dbObj = new DbAccessImpl();
        return _dbObj;
    }

    @Override
    public int validareStartTag(int index) {
        switch (index) {
            // A new header resets the per-document flags and counters before any child is read.
            case ID_D397:
                _existsInformatii_op = false;
                _existsInformatii_auto = false;

                _cntInformatii_op = 0;
                _cntInformatii_auto = 0;

                _D397.initialization();
                _D397.checkTag(D397.ID_INT_D397);
                // Moves a flag of 1 to 2 once the header has been read; any nonzero value limits
                // finalizareDocument to the period fields.
                if (_extractValuesFlag == 1) {
                    _extractValuesFlag = 2;
                }
                // The insert follows checkTag, so the bound values are the ones just read for this
                // element.
                if (_writeDB) {
                    _dbObj.insertD397(_D397);
                }
                break;

            case ID_INFORMATII_OP:
                _existsInformatii_op = true;

                _Informatii_op.initialization();
                _Informatii_op.checkTag(Informatii_op.ID_INT_INFORMATII_OP);

                if (_writeDB) {
                    _dbObj.insertInformatii_op(_Informatii_op);
                }
                break;

            case ID_INFORMATII_AUTO:
                _existsInformatii_auto = true;
                // _cntAuto counts Auto elements per Informatii_auto, so it restarts at each one.
                _cntAuto = 0;

                _Informatii_auto.initialization();
                _Informatii_auto.checkTag(Informatii_auto.ID_INT_INFORMATII_AUTO);

                if (_writeDB) {
                    _dbObj.insertInformatii_auto(_Informatii_auto);
                }
                break;

            case ID_AUTO:
                _Auto.initialization();
                _Auto.checkTag(Auto.ID_INT_AUTO);

                if (_writeDB) {
                    _dbObj.insertAuto(_Auto);
                }
                break;

            default:
                break;
        }
        return 0;
    }

    /**
     * End tags arrive after the element's children, so D397.aggregation runs after every child has
     * added its keys and entries.
     */
    @Override
    public int validareEndTag(int index) {
        switch (index) {
            case ID_D397:
                _D397.aggregation(D397.ID_INT_D397);
                break;

            case ID_INFORMATII_OP:
                _Informatii_op.aggregation(Informatii_op.ID_INT_INFORMATII_OP);
                // Counters rise only on end tags, so an element whose end tag is not reached is
                // not counted.
                ++_cntInformatii_op;
                break;

            case ID_INFORMATII_AUTO:
                _Informatii_auto.aggregation(Informatii_auto.ID_INT_INFORMATII_AUTO);
                ++_cntInformatii_auto;
                break;

            case ID_AUTO:
                _Auto.aggregation(Auto.ID_INT_AUTO);
                ++_cntAuto;
                break;

            default:
                break;
        }
        return 0;
    }

    /**
     * Passes the final status to DbAccessImpl.endDeclaratie, which returns and logs the
     * procedure's message.
     */
    @Override
    protected void endDeclaratie(int val) {
        _dbObj.endDeclaratie(val);
    }
}
