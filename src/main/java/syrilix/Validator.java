package syrilix;

import dec.ValidatorRoot;

/**
 * Entry point for validating d397 documents; the table lists the accepted versions.
 */
public class Validator extends ValidatorRoot {
	public static final String DECLARATION_name="d397";
	
	//*aici se pun versiunile posibile si datele de la care sunt valabile 
	  private static String[] _dateVersionTable ={
	  "2025-05 J1.0.2 0 0 2025-06-23"
	 };
	
	public Validator() {
		  super();
		  // Registers the declaration name and version table before any parsing.
		  initialize(DECLARATION_name, _dateVersionTable );
	}
	
	public static void main(String[] args) {
		Validator vld=new Validator();
		// Needs args[0]; results are written beside the input, with ".txt" appended.
		int i=vld.parseDocument(args[0], args[0]+".txt");
		System.out.println("rezultat prelucrare: "+Integer.toString(i));
				
	}
}
