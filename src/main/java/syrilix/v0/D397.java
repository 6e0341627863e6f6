/*
 * Validates the declaration's root element and runs cross-checks over the whole document. checkTag
 * reads the header attributes in sequence and stops after luna and an when the validator's extract
 * flag is 1. aggregation compares two id sets in both directions, compares declared and computed
 * amounts for matching ids, and checks totalPlata_A against the digit sum of cif. The sets and
 * lists are only read and cleared here, and initialization must run before aggregation because the
 * sets start out null.
 */
package syrilix.v0;

import dec.DECConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Its luna_f and an_f are read by Auto.aggregation through Auto's grandparent link to set the
 * reporting period.
 */
public class D397 extends DataObjectRoot {

//variabilele atribut pentru obiectul curent, care sunt acelasi obiect si pentru mai multe tag-uri

public final static int TAG_COUNT=1;
public final static int ID_INT_D397=0;

String _luna;
long _luna_f;
boolean _luna_ok;
String _an;
long _an_f;
boolean _an_ok;
String _totalPlata_A;
long _totalPlata_A_f;
boolean _totalPlata_A_ok;
String _d_rec;
long _d_rec_f;
boolean _d_rec_ok;
String _den;
boolean _den_ok;
String _cif;
boolean _cif_ok;
String _adresa;
boolean _adresa_ok;
String _telefon;
boolean _telefon_ok;
String _fax;
boolean _fax_ok;
String _email_L;
boolean _email_L_ok;
String _denR;
boolean _denR_ok;
String _cifR;
boolean _cifR_ok;
String _adresaR;
boolean _adresaR_ok;
String _telefonR;
boolean _telefonR_ok;
String _faxR;
boolean _faxR_ok;
String _emailR;
boolean _emailR_ok;
String _numeIntocmit;
boolean _numeIntocmit_ok;
String _functiaIntocmit;
boolean _functiaIntocmit_ok;

/**
 * Id sets behind the Rlista1 and Rlista2 checks; they are TreeSets, so the errors come out in
 * sorted id order.
 */
Set _agg_InfoOp,_agg_InfoAuto,diferenta1,diferenta2;

double suma_ven;
double suma_cash;

/**
 * Computed per-id amounts (VenituriAuto) and declared ones (VenituriInfo) that aggregation pairs
 * up by id.
 */
List<VenituriAuto> venituri_auto = new ArrayList<>();
List<VenituriInfo> venituri_info = new ArrayList<>();


public D397(ValidatorImpl validator, DataObjectRoot parent) {
	super(validator,parent, TAG_COUNT);
}

	public void checkTag(int codTag) {

		startValidation(codTag);

		_luna = _validator.nextAttributeInInterval(1L, 12L,"luna", 0, 1, 1);
	    _luna_f = _validator._integerValue;
	    _luna_ok = _validator._attributeOK;
	    _an = _validator.nextAttributeInInterval(2023L, 2100L,"an", 0, 1, 1);
	    _an_f = _validator._integerValue;
	    _an_ok = _validator._attributeOK;

	    // With the extract flag set, only the period is read; endValidation is skipped and the
	    // remaining fields keep their initialized values.
	    if(_validator._extractValuesFlag==1)
	        return;

	    _totalPlata_A = _validator.nextAttributeInInterval(DECConst.M_LONG_15, DECConst.LONG_15,"totalPlata_A", 0, 1, 1);
	    _totalPlata_A_f = _validator._integerValue;
	    _totalPlata_A_ok = _validator._attributeOK;
	    // d_rec is optional and limited to 0 or 1.
	    _d_rec = _validator.nextAttributeInInterval(0L, 1L,"d_rec", 0, 1, 0);
	    _d_rec_f = _validator._integerValue;
	    _d_rec_ok = _validator._attributeOK;
	    _den = _validator.nextAttribute("den", 250, 4, 1);
	    _den_ok = _validator._attributeOK;
	    _cif = _validator.nextAttributeAsCif("cif", 1);
	    _cif_ok = _validator._attributeOK;
	    _adresa = _validator.nextAttribute("adresa", 250, 4, 1);
	    _adresa_ok = _validator._attributeOK;
	    _telefon = _validator.nextAttribute("telefon", 20, 4, 0);
	    _telefon_ok = _validator._attributeOK;
	    _fax = _validator.nextAttribute("fax", 20, 4, 0);
	    _fax_ok = _validator._attributeOK;
	    _email_L = _validator.nextAttributeEmail("email_L", 200, 0);
	    _email_L_ok = _validator._attributeOK;
	    _denR = _validator.nextAttribute("denR", 250, 4, 0);
	    _denR_ok = _validator._attributeOK;
	    _cifR = _validator.nextAttributeAsCif("cifR", 0);
	    _cifR_ok = _validator._attributeOK;
	    _adresaR = _validator.nextAttribute("adresaR", 250, 4, 0);
	    _adresaR_ok = _validator._attributeOK;
	    _telefonR = _validator.nextAttribute("telefonR", 20, 4, 0);
	    _telefonR_ok = _validator._attributeOK;
	    _faxR = _validator.nextAttribute("faxR", 20, 4, 0);
	    _faxR_ok = _validator._attributeOK;
	    _emailR = _validator.nextAttribute("emailR", 250, 4, 0);
	    _emailR_ok = _validator._attributeOK;
	    _numeIntocmit = _validator.nextAttribute("numeIntocmit", 75, 4, 1);
	    _numeIntocmit_ok = _validator._attributeOK;
	    _functiaIntocmit = _validator.nextAttribute("functiaIntocmit", 75, 4, 1);
	    _functiaIntocmit_ok = _validator._attributeOK;

		endValidation(codTag);
		
	}

	public void aggregation(int codTag) {
		// The two-way comparison runs only when both sets have entries, so an empty side reports
		// no list errors at all.
		if(_agg_InfoOp.size()>0 && _agg_InfoAuto.size()>0) {
		
			for(Object element:_agg_InfoAuto) {
				// Membership is tested on the element's string form, so an id counts as matched
				// only when the other set holds that same string.
				if(!_agg_InfoOp.contains(element.toString())) {
					_validator.addError(1, "Rlista1", "",
		  	            		_validator.fillParams(" InformatiiAuto - InformatiiOp: @0@", 
		  	                            new Object[] {element.toString()}));
				}
			}
			for(Object element:_agg_InfoOp) {
				if(!_agg_InfoAuto.contains(element.toString())) {
					_validator.addError(1, "Rlista2", "",
		  	            		_validator.fillParams(" InformatiiOp - InformatiiAuto: @0@", 
		  	                            new Object[] {element.toString()}),0);
				}
			}
		}
		// Compares every info/auto pair with the same id. Declared amounts must be at least the
		// computed ones, and equal amounts pass. Duplicate ids are compared once per pair, so they
		// can report the same error more than once. An Informatii_op without cifO matches none.
		for(VenituriInfo venInfo: venituri_info) {
			for(VenituriAuto venAuto: venituri_auto) {
				// A null info id is skipped before equals is called; a null auto id never matches
				// because equals(null) is false.
				if(venInfo.getId() != null && venInfo.getId().equals(venAuto.getId())) {
					if(venInfo.getVenituriCash() < venAuto.getVenituriCash()) {
						_validator.addError(1, "Rincasari", "",
			  	            		_validator.fillParams(" incasari din Informatii_op @0@ trebuie sa fie >=  suma calculata @1@ pt cifO @2@", 
			  	                            new Object[] {Double.toString(venInfo.getVenituriCash()),Double.toString(venAuto.getVenituriCash()),venAuto.getId()}),0);
					}
					if(venInfo.getVenituri() < venAuto.getVenituri()) {
						_validator.addError(1, "Rvenituri", "",
			  	            		_validator.fillParams(" venituri din Informatii_op @0@ trebuie sa fie >=  suma calculata @1@ pt cifO @2@", 
			  	                            new Object[] {Double.toString(venInfo.getVenituri()),Double.toString(venAuto.getVenituri()),venAuto.getId()}),0);
					}
				}
			}
		}
		// R4 requires totalPlata_A to equal the digit sum of cif. For example, cif "1234" gives
		// 1+2+3+4 = 10. It is checked only for a valid cif, which is all digits.
		if(!_cif_ok)
			return;
		int suma=0;
		// imparte cif-ul in cifre individuale
		String[] nr=_cif.split("(?<=\\G.)");
		// The split yields one-character strings, and parseInt turns each into a digit.
		for(int j=0;j<nr.length;j++) {
			suma+=Integer.parseInt(nr[j]);
		}

		// With cif "505", totalPlata_A 10 passes and 9 reports R4.
		if(suma-_totalPlata_A_f!= 0) {
			_validator.addError(1, "R4", "",
	  	            		_validator.fillParams("totalPlata_A (@0@) trebuie sa fie egal cu suma cifrelor (@1@) cif (@2@)", 
	  	                            new Object[] {_totalPlata_A, Long.toString(suma), _cif}));
		}
	}
	

	/**
	 * Clears all header fields so each declaration starts from nulls, zeros and false flags.
	 */
	public void initialization() {
		_luna = null;
	    _luna_f = 0;
	    _luna_ok = false;
	    _an = null;
	    _an_f = 0;
	    _an_ok = false;
	    _totalPlata_A = null;
	    _totalPlata_A_f = 0;
	    _totalPlata_A_ok = false;
	    _d_rec = null;
	    _d_rec_f = 0;
	    _d_rec_ok = false;
	    _den = null;
	    _den_ok = false;
	    _cif = null;
	    _cif_ok = false;
	    _adresa = null;
	    _adresa_ok = false;
	    _telefon = null;
	    _telefon_ok = false;
	    _fax = null;
	    _fax_ok = false;
	    _email_L = null;
	    _email_L_ok = false;
	    _denR = null;
	    _denR_ok = false;
	    _cifR = null;
	    _cifR_ok = false;
	    _adresaR = null;
	    _adresaR_ok = false;
	    _telefonR = null;
	    _telefonR_ok = false;
	    _faxR = null;
	    _faxR_ok = false;
	    _emailR = null;
	    _emailR_ok = false;
	    _numeIntocmit = null;
	    _numeIntocmit_ok = false;
	    _functiaIntocmit = null;
	    _functiaIntocmit_ok = false;
	    
	    suma_ven = 0;
	    suma_cash = 0;
	    

        // The sets are created on the first call and emptied on later ones, so aggregation always
        // sees non-null sets that hold only the current document's ids.
        if(_agg_InfoOp == null)
        	_agg_InfoOp = new TreeSet();
        else if (!_agg_InfoOp.isEmpty())
				_agg_InfoOp.clear();
			
        if(diferenta1 == null)
        	diferenta1 = new TreeSet();
		else if (!diferenta1.isEmpty())
		            diferenta1.clear();
        if(diferenta2 == null)
        	diferenta2 = new TreeSet();
		else if (!diferenta2.isEmpty())
		            diferenta2.clear();
        if(_agg_InfoAuto == null)
        	_agg_InfoAuto = new TreeSet();
		else if (!_agg_InfoAuto.isEmpty())
		            _agg_InfoAuto.clear();
        // Emptying the lists keeps pairs from a previous document out of the amount comparison.
        if(!venituri_auto.isEmpty())
        	venituri_auto.clear();
        if(!venituri_info.isEmpty())
        	venituri_info.clear();
	}


}
