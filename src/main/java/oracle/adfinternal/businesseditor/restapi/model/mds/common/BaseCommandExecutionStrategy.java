/*
 * Abstract base for execution strategies. Each one holds a view definition full name, an entity
 * definition full name and a create mode, and its execute returns a list of PersistableDefObject.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.common;

import java.util.List;

import oracle.jbo.mom.PersistableDefObject;

/**
 * Base class for all command execution strategies.
 **/
public abstract class BaseCommandExecutionStrategy {

  protected String viewDefFullName;
  protected String entityDefFullName;
  protected PDefObjectBaseCommand.CreateMode mode;

  public BaseCommandExecutionStrategy(String viewDefFullName,
                                      String entityDefFullName,
                                      PDefObjectBaseCommand.CreateMode mode) {

    this.viewDefFullName = viewDefFullName;
    this.entityDefFullName = entityDefFullName;
    this.mode = mode;
  }

  public abstract List<PersistableDefObject> execute();

}
