/*
 * Base for element validators, linking each one to the shared validator, its parent element and
 * the parameter object. Each tag index has one stored attribute list: startValidation hands that
 * list to the validator, and endValidation stores the validator's result. Subclasses supply
 * checkTag, aggregation and initialization.
 */
package syrilix.v0;

import syrilix.Parameters;

public abstract class DataObjectRoot {
  ValidatorImpl _validator;
  Parameters _params;
  DataObjectRoot _parent;
  Object[] _attribFullList;

  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent, int count) {
    _validator = validator;
    _parent = parent;
    setParams();
    
    // A count of 0 becomes 1, so the array always has slot 0.
    if(count == 0) 
     count = 1;
    
   _attribFullList = new Object[count];   
   for(int i=0; i< count ; i++)
     _attribFullList[i] = null;
  }
  
  public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent) {
    this(validator, parent, 1);
  }

  public abstract void checkTag(int codTag);

  public abstract void aggregation(int codTag);

  public abstract void initialization();

  protected void startValidation(int idTag) {
    _validator.initializeAtribList(_attribFullList[idTag]);
  }
  
  protected void endValidation(int idTag) {
    Object fullList = _validator.finalizeAttribCheck();
    // A null result leaves the previously stored list for that tag in place.
    if(fullList != null)
      _attribFullList[idTag] = fullList;
  }  
  
  public void setParent(DataObjectRoot parent) {
    _parent = parent;
  }
  
  /**
   * Runs from the constructor, so the validator must be non-null and getParams must return a
   * Parameters instance, or the cast fails.
   */
  public void setParams() { 
    _params = (Parameters) _validator.getParams();
    _params._indexOfPair = _validator._info._indexOfPair;
  }
  
}
