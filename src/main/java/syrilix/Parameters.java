/*
 * Abstract base for parameter objects, holding a declaration name and a pair index.
 */
package syrilix;

public abstract class Parameters {

	public static final String DECLARATION_name="d397";
	/**
	 * Written by DataObjectRoot.setParams, which copies it from the validator's info each time an
	 * element object is built.
	 */
	public int _indexOfPair;
}
