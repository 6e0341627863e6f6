/*
 * Concrete Parameters subclass with no members of its own, so it only makes the inherited fields
 * instantiable.
 */
package syrilix.parameters;

import syrilix.Parameters;

public class Parameters_v0 extends Parameters {

}
