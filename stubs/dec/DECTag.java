// Stand-in for the dec validation framework, written from this project's callers: not the original.
package dec;

/**
 * One tag of a declaration: its name, its id and how many times it may occur under its parent
 * (maxOccurs -1 means unbounded). The order table, not minOccurs, decides which tags must be
 * present.
 */
public class DECTag {
    final String _name;
    final int _id;
    final int _maxOccurs;

    public DECTag(String name, int id, int minOccurs, int maxOccurs, boolean hasChildren) {
        _name = name;
        _id = id;
        _maxOccurs = maxOccurs;
    }
}
