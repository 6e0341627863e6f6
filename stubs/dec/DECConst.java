// Stand-in for the dec validation framework, written from this project's callers: not the original.
package dec;

/**
 * Limits shared by the rules.
 */
public class DECConst {
    public static final long M_LONG_15 = -999999999999999L;
    public static final long LONG_15 = 999999999999999L;
}
