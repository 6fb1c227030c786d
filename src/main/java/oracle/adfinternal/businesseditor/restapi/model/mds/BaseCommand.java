/*
 * Base for commands acting on one REST entity: it holds that entity and a context map, and gives
 * no-op execute, commit, rollback and lock for subclasses to override. Subclasses report edited
 * definitions through addChangedObject and read the storage mode through the Helper wrappers.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.Command;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.jbo.mom.PersistableDefObject;

/**
 * Common base class shared by commands implementations.
 * <br/>
 */
public abstract class BaseCommand implements Command {

  public BaseCommand(BaseRESTApiEntityImpl baseObject) {
    // When the caller gives no context, each command gets its own empty map and shares nothing
    // with others.
    this(baseObject, new HashMap());
  }

  public BaseCommand(BaseRESTApiEntityImpl baseObject, Map commandContext) {
    this.baseObject = baseObject;
    this.commandContext = commandContext;
  }

  /**
   * Forwards to the entity's implementation provider, which must be a BaseRESTApiImplProvider or
   * the cast throws ClassCastException.
   */
  protected void addChangedObject(PersistableDefObject object) {
    ((BaseRESTApiImplProvider)baseObject.getImplProvider()).addChangedObject(object);
  }

  /**
   * Whether the base definition customization API is used.
   */
  protected final boolean useBaseDefCustomizationAPI() {
      return Helper.useBaseDefCustomizationAPI();
  }

  protected int getDefStorageScope() {
      return Helper.getDefStorageScope();
  }
  
  public void execute() {
  }

  public void commit() {
  }

  public void rollback() {
  }
  public void lock() {
  }

  protected final BaseRESTApiEntityImpl baseObject;
  protected final Map commandContext;
}
