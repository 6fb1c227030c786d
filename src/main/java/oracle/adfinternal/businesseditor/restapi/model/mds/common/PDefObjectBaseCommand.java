/*
 * Prepares the view and entity definitions that a business-editor command will change, and records
 * each one it edits through addChangedObject. execute first resolves the view definition by name
 * and then the entity definition, either by its own name or, when none was given, as the view's
 * primary entity. For each side that mode selects, it either marks the base definition editable or
 * finds or creates a PDef object for it. The lazy getters resolve the same objects on demand and
 * register them as changed. Creation of a PDef entity object runs under a session-scoped lock that
 * is keyed by the entity's full name.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.common;

import java.util.concurrent.Callable;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectConstants;
import oracle.adfinternal.businesseditor.util.LockProvider;
import oracle.adfinternal.businesseditor.util.NameUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.adfinternal.businesseditor.util.ScopedSelectiveLock;
import oracle.javatools.annotations.Restricted;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

/**
 * <p>
 * Abstract Base class to be insulated from JBO Design-time classes.
 * </p>
 */
@Restricted
public abstract class PDefObjectBaseCommand extends BaseCommand implements BusinessObjectConstants {
  /*
   * The BaseDefObject FQDN of the edef EntityDefImpl
   */
  private String eoDefFullName;
  
  /*
   * The BaseDefObject FQDN of the vdef ViewDefImpl
   */
  private String voDefFullName;
  
  /*
   * Determines whether to create the EO, VO, BOTH or no PDefs.
   */
  private CreateMode mode;
  
  /**
   * NONE still resolves both definitions in execute but marks nothing editable and records no
   * changed object.
   */
  public static enum CreateMode {BOTH, EO, VO, NONE}

  protected EntityDefImpl edef;
  protected ViewDefImpl vdef;
  protected PDefEntityObject pdefeo;
  protected PDefViewObject pdefvo;
  
  // Session-scoped selective lock guarding PDef entity object creation
  private static final String SELECTIVE_LOCK_ID =
    "__" + PDefObjectBaseCommand.class.getName() + "::" + "SELECTIVE_LOCK" +
    "__";

  /**
   * getFor(fullName) returns a lock for that entity name, so createPDefEntityObject runs its
   * lookup-or-create step for that name under the lock.
   */
  private static final LockProvider<String>  SELECTIVE_LOCK = new ScopedSelectiveLock(ScopedSelectiveLock.Scope.Session, SELECTIVE_LOCK_ID);
  
  /**
   * When eoDefFullName is null, setupEntityObject derives the entity from the view's primary
   * entity instead.
   */
  public PDefObjectBaseCommand(BaseRESTApiEntityImpl baseObject,
                             CreateMode mode, String voDefFullName, String eoDefFullName) {
    this(baseObject, mode, voDefFullName);
    this.voDefFullName = voDefFullName;
    this.eoDefFullName = eoDefFullName;
  }
  public PDefObjectBaseCommand(BaseRESTApiEntityImpl baseObject,
                             CreateMode mode, String voDefFullName) {
    super(baseObject);
    this.voDefFullName = voDefFullName;
    this.mode = mode;
  }

  protected final String MDS_BUNDLE =
    "oracle.adfinternal.businesseditor.restapi.model.mds.MDSModelBundle";

  /**
   * Framework use only.
   */
  @Override
  @Restricted
  public void execute() {
    // The view must be set up first, because setupEntityObject may call vdef.resolveDefObject.
    setupViewObject();
    setupEntityObject();
  }

  protected void setupViewObject() {

    // vdef is assigned whatever the mode is, which setupEntityObject relies on.
    vdef =
        (ViewDefImpl)ViewDefImpl.findDefObjectWithCustomizer(voDefFullName);
    if (mode == CreateMode.BOTH || mode == CreateMode.VO) {
        // When this returns true, the base definition is edited in place; otherwise the edits go
        // to a separate PDef object.
        if (useBaseDefCustomizationAPI()) {
            vdef.setEditable(true);
            addChangedObject(vdef);
        } else {
          pdefvo = findOrCreatePDefViewObject(vdef);
          addChangedObject(pdefvo);
        }
    }
  }

  protected void setupEntityObject() {
    if (eoDefFullName == null) {
      // force this vdef to be resolved before looking up its primary entity
      vdef.resolveDefObject();
        // The primary entity is looked up by the view's name only after the vdef has been resolved
        // above.
        edef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(voDefFullName);
    } else {
      edef = (EntityDefImpl)EntityDefImpl.findDefObjectWithCustomizer(eoDefFullName);
    }
    if (mode == CreateMode.BOTH || mode == CreateMode.EO) {
        if (useBaseDefCustomizationAPI()) {
            edef.setEditable(true);
            addChangedObject(edef);
        } else {
          pdefeo = findOrCreatePDefEntityObject(edef);
          addChangedObject(pdefeo);
        }
    }
  }
  
  /**
   * The lookup uses the name converted into the PDef namespace, and the lock is taken only when it
   * misses; a found or new PDef is marked editable either way.
   */
  public static PDefEntityObject findOrCreatePDefEntityObject(EntityDefImpl edef) {
      String eoDefFullname = edef.getFullName();
      String pdefFullName = NameUtil.ensurePDefNamespace(eoDefFullname);
      PDefEntityObject pdef = (PDefEntityObject)PDefEntityObject.findDefObject(pdefFullName);
      if (pdef == null) {
          // The base entity name is passed, not the PDef-namespace name.
          pdef = createPDefEntityObject(eoDefFullname, edef.getName());
      }
      pdef.setEditable(true);
      return pdef;
  }
  
  private static PDefEntityObject createPDefEntityObject(final String fullName, final String name) {
      return SELECTIVE_LOCK.getFor(fullName).runThreadSafely(new Callable<PDefEntityObject>() {
          @Override
          public PDefEntityObject call() {
              // Inside the lock, the name is looked up twice before a new object is built, so a
              // PDef that another caller registered meanwhile is reused.
              PDefEntityObject pDefEO = getOrCreate();
              pDefEO.setName(name);
              // Registration also runs when getOrCreate found an existing object.
              pDefEO.registerSessionDefObject();
              return pDefEO;
          }

          private PDefEntityObject getOrCreate() {
              PDefEntityObject pDefEO = (PDefEntityObject)PDefEntityObject.findDefObject(fullName);
              if (pDefEO == null) {
                  pDefEO = getOrCreateAfterNegativeCacheCleanup();
              }
              return pDefEO;
          }

          private PDefEntityObject getOrCreateAfterNegativeCacheCleanup() {
              PDefEntityObject pDefEO = (PDefEntityObject)PDefEntityObject.findDefObject(fullName);
              if (pDefEO == null) {
                  pDefEO = new PDefEntityObject();
                  // The new object's full name is put into the base-definition namespace.
                  pDefEO.setFullName(NameUtil.ensureBaseDefNamespace(fullName));
              }
              return pDefEO;
          }
      });
  
  }

    public static PDefViewObject findOrCreatePDefViewObject(ViewDefImpl vdi) {
        PDefViewObject pdef = PDefUtil.findPDefViewObject(vdi);
        if (pdef == null) {
            pdef = createPDefViewObject(vdi);
        // an existing PDef is marked editable and its clause flags are made modifiable
        } else {
            pdef.setEditable(true);
            fixExistingPDefViewObject(pdef);
        }
        return pdef;
    }    
      
    private static PDefViewObject createPDefViewObject(ViewDefImpl vdi) {
        PDefViewObject pdef = new PDefViewObject();
        pdef.setFullName(vdi.getFullName());
        pdef.setName(vdi.getName());
        // Enable selectFlags and fromFlags
        pdef.setSelectClauseFlags(1);
        pdef.setFromClauseFlags(1);
        // The new PDef is registered in the session before it is resolved and its XML contents are
        // written.
        pdef.registerSessionDefObject();
        pdef.resolveDefObject();
        pdef.writeXMLContents();
        return pdef;
    }  
  
    private static void fixExistingPDefViewObject(PDefViewObject pdef) {
        // make sure select flags are modifiable
        int selectFlag = pdef.getSelectClauseFlags();
        if (selectFlag != 1) {
            pdef.setSelectClauseFlags(1);
        }
        int fromFlag = pdef.getFromClauseFlags();   
        if (fromFlag != 1) {
            pdef.setFromClauseFlags(1);
        }      
    }
  
  
  /**
   * Unlike setupEntityObject, this getter falls back to nothing when eoDefFullName is null.
   */
  public EntityDefImpl getEntityDef() {
    if (edef == null) {
        edef = (EntityDefImpl)EntityDefImpl.findDefObjectWithCustomizer(eoDefFullName);
    }
    return edef;
  }
  public ViewDefImpl getViewDef() {
    if (vdef == null) {
        vdef = (ViewDefImpl)ViewDefImpl.findDefObjectWithCustomizer(voDefFullName);
    }
    return vdef;
  }
  public PDefEntityObject getEntityPDef() {
    // The PDef is created and recorded as changed only on the first call; later calls return the
    // cached instance.
    if (pdefeo == null) {
      pdefeo = findOrCreatePDefEntityObject(getEntityDef());
      addChangedObject(pdefeo);
    }
    return pdefeo;
  }
  public PDefViewObject getViewPDef() {
    if (pdefvo == null) {
      pdefvo = findOrCreatePDefViewObject(getViewDef());
      addChangedObject(pdefvo);
    }
    return pdefvo;
  }
 
  /**
   * In PDef mode this may create and register a PDef as a side effect.
   */
  public final CustomizableViewDef getCustomizableViewDef() {
    if (useBaseDefCustomizationAPI()) {
      return getViewDef();
    } else {
      return getViewPDef();
    }
  }
  public final CustomizableEntityDef getCustomizableEntityDef() {
    if (useBaseDefCustomizationAPI()) {
      return getEntityDef();
    } else {
      return getEntityPDef();
    }
  }
  
  /**
   * The replaced view definition is the one that getViewDef, getViewPDef and setupEntityObject
   * will use next.
   */
  public void setVdef(ViewDefImpl vdef) {
    this.vdef = vdef;
  }

  public ViewDefImpl getVdef() {
    return vdef;
  }
}
