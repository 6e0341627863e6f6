/*
 * Validates one Informatii_op element under the D397 header. checkTag reads six attributes with
 * their validity flags, records a denO|cifO|data_accept key on the parent, and adds a VenituriInfo
 * entry with the parsed amounts. aggregation, run at the end tag, checks both dates against the
 * header month and against each other. The validator reuses one instance for every Informatii_op,
 * so initialization runs before each checkTag.
 */
package syrilix.v0;

import java.util.Date;

public class Informatii_op extends DataObjectRoot {

    public static final int TAG_COUNT = 1;
    public static final int ID_INT_INFORMATII_OP = 0;
    /**
     * Each attribute keeps its text, a parsed value where it has one, and an _ok flag. The
     * database insert uses the text, and the VenituriInfo entry uses the parsed doubles.
     */
    String _denO;
    boolean _denO_ok;
    String _cifO;
    boolean _cifO_ok;
    String _data_accept;
    Date _data_accept_f;
    boolean _data_accept_ok;
    String _data_elim;
    Date _data_elim_f;
    boolean _data_elim_ok;
    String _val_curse;
    double _val_curse_f;
    boolean _val_curse_ok;
    String _val_incasari;
    double _val_incasari_f;
    boolean _val_incasari_ok;

    public Informatii_op(ValidatorImpl validator, DataObjectRoot parent) {
        super(validator, parent, TAG_COUNT);
    }

    @Override
    public void checkTag(int codTag) {
        startValidation(codTag);
        _denO = _validator.nextAttribute("denO", 250, 4, 1);
        _denO_ok = _validator._attributeOK;
        _cifO = _validator.nextAttributeAsCif("cifO", 1);
        _cifO_ok = _validator._attributeOK;
        _data_accept = _validator.nextAttribute("data_accept", 0, 3, 1);
        _data_accept_f = _validator._dateValue;
        _data_accept_ok = _validator._attributeOK;
        _data_elim = _validator.nextAttribute("data_elim", 0, 3, 0);
        _data_elim_f = _validator._dateValue;
        _data_elim_ok = _validator._attributeOK;
        // _attributeOK and _realValue describe only the latest read and must be copied before the
        // next one.
        _val_curse = _validator.nextAttributeDblPattern(0., null, 15, 4, "val_curse", 1);
        _val_curse_ok = _validator._attributeOK;
        _val_curse_f = _validator._realValue;
        _val_incasari = _validator.nextAttributeDblPattern(0., null, 15, 4, "val_incasari", 1);
        _val_incasari_ok = _validator._attributeOK;
        _val_incasari_f = _validator._realValue;

        D397 _d397 = (D397) _parent;
        // The key joins name, cif and data_accept with |, so an element repeating all three adds
        // no key, but its amounts are still added on the next line.
        if (!_d397._agg_InfoOp.contains(_denO + "|" + _cifO + "|" + _data_accept)) {
            _d397._agg_InfoOp.add(_denO + "|" + _cifO + "|" + _data_accept);
        }
        // Added at the start tag for every element, whether or not the amounts passed validation.
        _d397.venituri_info.add(new VenituriInfo(_cifO, _val_curse_f, _val_incasari_f));

        endValidation(codTag);
    }

    /**
     * The month is taken from characters 3-4 and the year from 6-9 of each date string. A missing
     * or invalid date skips its check.
     */
    @Override
    public void aggregation(int codTag) {
        D397 _d397 = (D397) _parent;
        if (_data_accept_ok) {
            long lunaa = Long.parseLong(_data_accept.substring(3, 5));
            long ann = Long.parseLong(_data_accept.substring(6, 10));
            // With header month 3 of year Y, data_accept in month 4 of Y or in any month of Y+1
            // raises Rdata_accept; && groups before ||.
            if (_d397._an_f == ann && _d397._luna_f < lunaa || _d397._an_f < ann) {
                _validator.addError(
                        1,
                        "Rdata_accept",
                        "",
                        _validator.fillParams(" data_accept(@0@) nu poate fi ulterioara lunii de raportare(luna @1@, an @2@)",
                        new Object[]{_data_accept, _d397._luna, _d397._an}));
            }
        }
        if (_data_elim_ok) {
            long lunaa = Long.parseLong(_data_elim.substring(3, 5));
            long ann = Long.parseLong(_data_elim.substring(6, 10));
            // Reverse test: data_elim in month 2 of Y or in any month of Y-1 raises Rdata_elim.
            if (_d397._an_f == ann && _d397._luna_f > lunaa || _d397._an_f > ann) {
                _validator.addError(
                        1,
                        "Rdata_elim",
                        "",
                        _validator.fillParams(" data_elim(@0@) nu poate fi anterioara lunii de raportare(luna @1@, an @2@)",
                        new Object[]{_data_elim, _d397._luna, _d397._an}));
            }
        }

        // Both dates must be present and valid. The check compares the parsed Date values, including the
        // day.
        if (_data_accept_ok && _data_elim_ok && _data_accept_f.after(_data_elim_f)) {
            _validator.addError(
                    1,
                    "Rdata",
                    "",
                    _validator.fillParams(" data_accept(@0@)trebuie sa fie anterioara lui data_elim(@1@)",
                    new Object[]{_data_accept, _data_elim}));
        }
    }

    @Override
    public void initialization() {
        // Reset so that the fields and flags start empty for each element read into this shared
        // instance.
        _denO = null;
        _denO_ok = false;
        _cifO = null;
        _cifO_ok = false;
        _data_accept = null;
        _data_accept_f = null;
        _data_accept_ok = false;
        _data_elim = null;
        _data_elim_f = null;
        _data_elim_ok = false;
        _val_curse = null;
        _val_curse_f = 0.;
        _val_curse_ok = false;
        _val_incasari = null;
        _val_incasari_f = 0.;
        _val_incasari_ok = false;
    }
}
