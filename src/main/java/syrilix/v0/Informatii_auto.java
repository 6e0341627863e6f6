/*
 * Validates one Informatii_auto element under the D397 header. checkTag reads its four attributes
 * with their validity flags and records a den_O|cif_O|data_accept key on the parent. aggregation,
 * run at the end tag, adds a VenituriAuto entry to the parent and checks both dates against the
 * header month and against each other. The validator reuses one instance for every such element,
 * so initialization clears it before each checkTag.
 */
package syrilix.v0;

import java.util.Date;

public class Informatii_auto extends DataObjectRoot {

    public static final int TAG_COUNT = 1;
    public static final int ID_INT_INFORMATII_AUTO = 0;
    /**
     * Each value is paired with an _ok flag; aggregation checks a date only when its flag is set.
     */
    String _den_O;
    boolean _den_O_ok;
    String _cif_O;
    boolean _cif_O_ok;
    String _data_accept;
    Date _data_accept_f;
    boolean _data_accept_ok;
    String _data_elim;
    Date _data_elim_f;
    boolean _data_elim_ok;
    double _val_curseA;
    double _val_incasariA;

    public Informatii_auto(ValidatorImpl validator, DataObjectRoot parent) {
        super(validator, parent, TAG_COUNT);
    }

    @Override
    public void checkTag(int codTag) {
        startValidation(codTag);
        // The validator's _attributeOK and _dateValue describe only the latest read, so they are
        // copied before the next call.
        _den_O = _validator.nextAttribute("den_O", 250, 4, 1);
        _den_O_ok = _validator._attributeOK;
        _cif_O = _validator.nextAttributeAsCif("cif_O", 1);
        _cif_O_ok = _validator._attributeOK;
        _data_accept = _validator.nextAttribute("data_accept", 0, 3, 1);
        _data_accept_f = _validator._dateValue;
        _data_accept_ok = _validator._attributeOK;
        _data_elim = _validator.nextAttribute("data_elim", 0, 3, 0);
        _data_elim_f = _validator._dateValue;
        _data_elim_ok = _validator._attributeOK;

        D397 _d397 = (D397) _parent;
        // A repeat of all three values adds nothing, while the same cif with a different
        // data_accept adds a second key.
        if (!_d397._agg_InfoAuto.contains(_den_O + "|" + _cif_O + "|" + _data_accept)) {
            _d397._agg_InfoAuto.add(_den_O + "|" + _cif_O + "|" + _data_accept);
        }

        endValidation(codTag);
    }

    @Override
    public void aggregation(int codTag) {
        D397 _d397 = (D397) _parent;
        // One entry is added on every end tag, even when its key was already present.
        _d397.venituri_auto.add(new VenituriAuto(_cif_O, _val_curseA, _val_incasariA));
        // The date strings are read with the month at characters 3-4 and the year at 6-9. An absent
        // or invalid date is not checked.
        if (_data_accept_ok) {
            long lunaa = Long.parseLong(_data_accept.substring(3, 5));
            long ann = Long.parseLong(_data_accept.substring(6, 10));
            // && groups before ||. With header month 3 of year Y, data_accept in month 4 of Y or
            // in any month of Y+1 raises Rdata_accept, while month 3 of Y does not.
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
            // Mirror rule: with header month 3 of year Y, data_elim in month 2 of Y or in any
            // month of Y-1 raises Rdata_elim.
            if (_d397._an_f == ann && _d397._luna_f > lunaa || _d397._an_f > ann) {
                _validator.addError(
                        1,
                        "Rdata_elim",
                        "",
                        _validator.fillParams(" data_elim(@0@) nu poate fi anterioara lunii de raportare(luna @1@, an @2@)",
                        new Object[]{_data_elim, _d397._luna, _d397._an}));
            }
        }

        // Compares the full parsed dates, so two dates on the same day pass.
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
        _den_O = null;
        _den_O_ok = false;
        _cif_O = null;
        _cif_O_ok = false;
        _data_accept = null;
        _data_accept_f = null;
        _data_accept_ok = false;
        _data_elim = null;
        _data_elim_f = null;
        _data_elim_ok = false;
        _val_curseA = 0.0;
        _val_incasariA = 0.0;
    }
}
