/*
 * Checks one vehicle element, keeping for each attribute its raw text, usually a parsed value, and
 * an _ok flag. checkTag reads every attribute through the shared validator and reports an error
 * when an acceptance date falls after its elimination date. It then adds the revenue and collected
 * amounts to the parent Informatii_auto's totals. aggregation reads the reporting month and year
 * from the grandparent D397 and flags dates outside that period. initialization clears every
 * field, so a reused object carries nothing from an earlier element.
 */
package syrilix.v0;

import java.util.Date;

public class Auto extends DataObjectRoot {
	//variabilele atribut pentru obiectul curent, care sunt acelasi obiect si pentru mai multe tag-uri
	public final static int TAG_COUNT=1;
	/**
	 * TAG_COUNT of 1 gives _attribFullList a single slot, so 0 is the only valid codTag.
	 */
	public final static int ID_INT_AUTO=0;
	
	/**
	 * Field triples follow one pattern: raw string, parsed value (_f, where kept) and an _ok flag
	 * that later checks test before using the parsed value.
	 */
	String _nr_auto;
	long _nr_auto_f;
	boolean _nr_auto_ok;
	String _data_acceptA;
	Date _data_acceptA_f;
	boolean _data_acceptA_ok;
	String _data_elimA;
	Date _data_elimA_f;
	boolean _data_elimA_ok;
	String _nr_km;
	double _nr_km_f;
	boolean _nr_km_ok;
	String _durata;
	boolean _durata_ok;
	String _venituri;
	double _venituri_f;
	boolean _venituri_ok;
	String _sume_n;
	double _sume_n_f;
	boolean _sume_n_ok;
	String _nume;
	boolean _nume_ok;
	String _cnp;
	boolean _cnp_ok;
	String _data_accept_CA;
	Date _data_accept_CA_f;
	boolean _data_accept_CA_ok;
	String _statut;
	long _statut_f;
	boolean _statut_ok;
	String _data_elim_CA;
	Date _data_elim_CA_f;
	boolean _data_elim_CA_ok;
	
	public Auto(ValidatorImpl validator, DataObjectRoot parent) {
		  super(validator, parent, TAG_COUNT);
    }

	public void checkTag(int codTag) {
        startValidation(codTag);

        // Each parsed value and _attributeOK live in shared validator fields, so they are copied
        // straight after their own call, before the next attribute is read.
        _nr_auto   = _validator.nextAttribute("nr_auto",8 , 4, 1);
        _nr_auto_f = _validator._integerValue;
        _nr_auto_ok=_validator._attributeOK;
        _data_acceptA   = _validator.nextAttribute("data_acceptA",0 , 3, 1);
        _data_acceptA_f = _validator._dateValue;
        _data_acceptA_ok=_validator._attributeOK;
        _data_elimA   = _validator.nextAttribute("data_elimA",0 , 3, 0);
        _data_elimA_f = _validator._dateValue;
        _data_elimA_ok=_validator._attributeOK;
        _nr_km   = _validator.nextAttributeDblPattern(0, null, 15, 4, "nr_km", 1);
        _nr_km_f = _validator._realValue;
        _nr_km_ok=_validator._attributeOK;
        // Only the raw text and ok flag are kept for durata; no parsed value is stored.
        _durata   = _validator.nextAttribute("durata",6 , 4, 1);
        _durata_ok=_validator._attributeOK;
        _venituri   = _validator.nextAttributeDblPattern(0, null, 15, 4, "venituri", 1);
        _venituri_f = _validator._realValue;
        _venituri_ok=_validator._attributeOK;
        _sume_n   = _validator.nextAttributeDblPattern(0, null, 15, 4, "sume_n", 1);
        _sume_n_f = _validator._realValue;
        _sume_n_ok=_validator._attributeOK;
        _nume   = _validator.nextAttribute("nume",250 , 4, 1);
        _nume_ok=_validator._attributeOK;
        // The personal code goes through the same check as a fiscal code.
        _cnp   = _validator.nextAttributeAsCif("cnp", 1);
        _cnp_ok=_validator._attributeOK;
        _data_accept_CA   = _validator.nextAttribute("data_accept_CA",0 , 3, 1);
        _data_accept_CA_f = _validator._dateValue;
        _data_accept_CA_ok=_validator._attributeOK;
        // statut must lie in the interval 1 to 2.
        _statut   = _validator.nextAttributeInInterval(1L, 2L, "statut", 0, 1, 1);
        _statut_f = _validator._integerValue;
        _statut_ok=_validator._attributeOK;
        _data_elim_CA   = _validator.nextAttribute("data_elim_CA",0 , 3, 0);
        _data_elim_CA_f = _validator._dateValue;
        _data_elim_CA_ok=_validator._attributeOK;
        
        // pentru data_accept si data_elimi sa fie valide.
        if (_data_acceptA_ok && _data_elimA_ok ){
	        // Only checked when both dates are present and valid. Equal dates pass; only an acceptance
	        // strictly after the elimination is reported.
	        if (_data_acceptA_f.after(_data_elimA_f)) {
	            _validator.addError(1, "Rdata", "",
	            		_validator.fillParams(" data_acceptA(@0@)trebuie sa fie anterioara lui data_elimA(@1@)", 
	                       new Object[] {_data_acceptA,_data_elimA}));
	        }
	    }
        // Same rule as the A pair: both dates must be valid, equal dates pass, and only a strict
        // "after" is reported.
        if(_data_accept_CA_ok && _data_elim_CA_ok ) {
        	if(_data_accept_CA_f.after(_data_elim_CA_f)) {
        		 _validator.addError(1, "Rdata", "",
 	            		_validator.fillParams(" data_accept_CA(@0@)trebuie sa fie anterioara lui data_elim_CA(@1@)", 
 	                       new Object[] {_data_accept_CA,_data_elim_CA}));
        	}
        }
       // The parent must be an Informatii_auto, or the cast throws; the two sums add up across all
       // vehicles under that parent, whatever the ok flags.
       Informatii_auto _infoAuto=(Informatii_auto)_parent;
       _infoAuto._val_curseA+=_venituri_f;
       _infoAuto._val_incasariA+=_sume_n_f;
        
        
		endValidation(codTag);
		
	}

	/**
	 * Each check reads the month from characters 3-4 and the year from characters 6-9 of the raw
	 * date, e.g. "15.03.2025" gives month 3, year 2025. Because && binds before ||, an acceptance
	 * date errs when its year is later, or the same year with a later month. With a report for
	 * month 5 of 2025, a 06.2025 acceptance fails and a 05.2025 one passes.
	 */
	public void aggregation(int codTag) {
		// The grandparent must be the D397 declaration; its parsed luna and an set the reporting
		// period.
		D397 _d397=(D397) _parent._parent;
		if(_data_acceptA_ok) {
	        long lunaa=Long.parseLong(_data_acceptA.substring(3,5));
	        long ann=Long.parseLong(_data_acceptA.substring(6, 10)); 
	        if(_d397._an_f==ann && _d397._luna_f < lunaa || _d397._an_f < ann) {
	        	_validator.addError(1, "Rdata_acceptA", "",
        		_validator.fillParams(" data_acceptA(@0@) nu poate fi ulterioara lunii de raportare(luna @1@, an @2@)", 
                   new Object[] {_data_acceptA,_d397._luna,_d397._an}));
	        }
		}
		// Mirror rule for elimination: it errs when the reporting year is later, or the same year
		// with a later reporting month. For report 05.2025, an elimination in 04.2025 fails and
		// one in 05.2025 passes.
		if(_data_elimA_ok) {
			long lunaa=Long.parseLong(_data_elimA.substring(3,5));
			long ann=Long.parseLong(_data_elimA.substring(6, 10)); 
			if(_d397._an_f==ann && _d397._luna_f > lunaa || _d397._an_f > ann) {
				  _validator.addError(1, "Rdata_elimA", "",
			         _validator.fillParams(" data_elimA(@0@) nu poate fi anterioara lunii de raportare(luna @1@, an @2@)", 
			                         new Object[] {_data_elimA,_d397._luna,_d397._an}));
			}
		}
		// Same acceptance rule as data_acceptA, applied to the CA date.
		if(_data_accept_CA_ok) {
			long lunaa=Long.parseLong(_data_accept_CA.substring(3,5));
			long ann=Long.parseLong(_data_accept_CA.substring(6, 10)); 
			if(_d397._an_f==ann && _d397._luna_f < lunaa || _d397._an_f < ann) {
				  _validator.addError(1, "Rdata_accept_CA", "",
			         _validator.fillParams(" data_accept_CA(@0@) nu poate fi ulterioara lunii de raportare(luna @1@, an @2@)", 
			                         new Object[] {_data_accept_CA,_d397._luna,_d397._an}));
			}
		}
		// Same elimination rule as data_elimA, applied to the CA date.
		if(_data_elim_CA_ok) {
			long lunaa=Long.parseLong(_data_elim_CA.substring(3,5));
			long ann=Long.parseLong(_data_elim_CA.substring(6, 10)); 
			if(_d397._an_f==ann && _d397._luna_f > lunaa || _d397._an_f > ann) {
				  _validator.addError(1, "Rdata_elim_CA", "",
			         _validator.fillParams(" data_elim_CA(@0@) nu poate fi anterioara lunii de raportare(luna @1@, an @2@)", 
			                         new Object[] {_data_elim_CA,_d397._luna,_d397._an}));
			}
		}
	}

	/**
	 * Parsed numbers go back to 0 and dates to null, so nothing from an earlier element remains.
	 */
	public void initialization() {
		_nr_auto = null;
        _nr_auto_f = 0;
        _nr_auto_ok = false;
        _data_acceptA = null;
        _data_acceptA_f = null;
        _data_acceptA_ok = false;
        _data_elimA = null;
        _data_elimA_f = null;
        _data_elimA_ok = false;
        _nr_km = null;
        _nr_km_f = 0;
        _nr_km_ok = false;
        _durata = null;
        _durata_ok = false;
        _venituri = null;
        _venituri_f = 0;
        _venituri_ok = false;
        _sume_n = null;
        _sume_n_f = 0;
        _sume_n_ok = false;
        _nume = null;
        _nume_ok = false;
        _cnp = null;
        _cnp_ok = false;
        _data_accept_CA = null;
        _data_accept_CA_f = null;
        _data_accept_CA_ok = false;
        _statut = null;
        _statut_f = 0;
        _statut_ok = false;
        _data_elim_CA = null;
        _data_elim_CA_f = null;
        _data_elim_CA_ok = false;
		
	}

}
