// Stand-in for the dec validation framework, written from this project's callers: not the original.
package dec;

/**
 * The summary of one declaration, filled by finalizareDocument and written to the result file.
 * _indexOfPair is the row of the version table the document is validated with.
 */
public class Info {
    public String _tipPerioada;
    public String _luna;
    public String _perioada;
    public String _an;
    public String _sumaControl;
    public String _rec;
    public String _denumire;
    public String _cif;
    public String _adresa;
    public String _telefon;
    public String _fax;
    public String _mail;
    public String _prenumeDeclar;
    public String _functieDeclar;
    public int _indexOfPair;
}
