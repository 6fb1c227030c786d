/*
 * Runs a REST business-editor customization as a MacroCommand and persists the definitions it
 * changes. postDataProvider opens a logger and builds the command for operation code 1, 2 or 3. On
 * the first command in a session it opens a customization transaction, checking the sandbox and
 * deprecation and starting an MDS flush. It then executes the command, re-resolves and saves each
 * changed definition, and returns the command's result map. The IN_CUSTOMIZATION flag in session
 * user data links this to afterCommit and rollbackDataProvider, which close the transaction.
 * Subclasses supply the commands, the logger area and optional overrides.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.businesseditor.model.BusinessEditorException;
import oracle.adf.businesseditor.model.InvalidCustomizationException;
import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.model.SandboxRequiredException;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adfinternal.businesseditor.i18n.bundle.CustomizationErrorBundle;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiCustomizationStrategyFactory;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.common.RESTApiCustomizationStrategy;
import oracle.adfinternal.businesseditor.util.LabelUtil;
import oracle.adfinternal.businesseditor.util.NameUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.NoDefException;
import oracle.jbo.PersistenceException;
import oracle.jbo.ValidationException;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.MetaObject;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.TransactionEvent;
import oracle.mds.sandbox.SandboxUsage;

/**
 * Base implementation of the RESTApiEOImplProvider.
 */
public abstract class BaseRESTApiImplProvider implements RESTApiEOImplProvider {
    protected final ProgrammaticEntityImpl eoImpl;
    
    /**
     * Definitions to persist after the command runs. The list is null until the first
     * addChangedObject call, never holds duplicates, and is written in list order.
     */
    private List<PersistableDefObject> changedObjects = null;
    /**
     * Built once by initCommand. Later postDataProvider, commit, lock, afterCommit and rollback
     * calls on this provider reuse it.
     */
    private MacroCommand command = null;
    protected Map<Enum, Object> properties;
    private RESTApiCustomizationStrategy customizationStrategy = null;
    /**
     * Session user-data key marking an open customization transaction. It is set in
     * beginCustomizationTransaction and removed in endCustomizationTransaction or
     * rollbackDataProvider. throwBusinessEditorException checks it before recording an exception
     * with MDSTransManager.
     */
    private static final String IN_CUSTOMIZATION = "IN_CUSTOMIZATION";    
    
    public BaseRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        this.eoImpl = eoImpl;
    }

    public final Map<String, Object> postDataProvider(int operationType, ArrayList retAttrNames,
                                                            Map<String, Object> changedAttributeMap) {
        try {
            // Open REST logger for currently executing REST operation.
            RESTBusinessEditorLogger.open(getRESTFunctionalArea());
            
            initCommand(operationType, changedAttributeMap);
            if (command != null) {
                beginCustomizationTransaction(command.getOperationContext());
                executeOperation();
                // changedObjects stays null when the command registered nothing through
                // addChangedObject, and then no XML is written or saved.
                if (changedObjects != null) {
                    resolveChangedObjects();
                    writeAndSaveObjects();
                }
                command.notifyAfterExecute(eoImpl);
                // Returns a new HashMap copied from the command's result map.
                return new HashMap<String, Object>(command.getPostDataProviderMap(retAttrNames));
            }
        } catch (Exception e) {
            // throwBusinessEditorException always throws. The null return below is therefore
            // reached only when no command was built, such as for operation code 4 or when
            // getDELETECommand returns null.
            throwBusinessEditorException(eoImpl, e);
        } finally {
            RESTBusinessEditorLogger.closeCurrentLogger();
        }
        return (HashMap)null;
    }
    
    /**
     * Returns REST functional area to use for logger.
     * @return REST functional area.
     */
    protected abstract RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea();
    
    private void beginCustomizationTransaction(OperationContext context) {
        // Because of this check, the sandbox and deprecation assertions and the MDS flush start
        // run only once per session until the flag is removed. notifyBeforeExecute still runs for
        // every command.
        if (eoImpl.getDBTransaction().getSession()
                .getUserData().containsKey(IN_CUSTOMIZATION) == false) {
            assertCustomizationAllowed(context);

            MDSTransManager.beginFlushCurrentMDSSess();
            eoImpl.getDBTransaction().getSession().getUserData().put(IN_CUSTOMIZATION, true);
        }
        command.notifyBeforeExecute(eoImpl);
    }
    
    public void resolveChangedObjects() {
        // Resolve each changed object again to get a fresh copy.
        for (PersistableDefObject object : changedObjects) {
            // Objects that are neither PersDefBase nor MetaObject are not re-resolved but are
            // still written and saved.
            if (object instanceof PersDefBase) {
                ((PersDefBase)object).resolveDefObject();
            } else if (object instanceof MetaObject) {
                ((MetaObject)object).resolveDefObject();
            }
        }
    }    

    private void writeAndSaveObjects() {

        for (PersistableDefObject object : changedObjects) {
            // For each object, the XML is written before it is saved, in list order.
            object.writeXMLContents();
            object.saveXMLContents();            
        }
    }    
    
    public void addChangedObject(int pos, PersistableDefObject object) {
      // The list is created lazily. Both overloads ignore an object already in the list, using
      // equals, even when a different position is requested.
      if(changedObjects == null){
        changedObjects = new ArrayList<PersistableDefObject>();
      }
      if(!changedObjects.contains(object)) {
          // pos must lie between 0 and the current size, or ArrayList throws
          // IndexOutOfBoundsException. Inserting lets a caller control the order in which
          // definitions are saved.
          changedObjects.add(pos, object);
      }
    }

    public void addChangedObject(PersistableDefObject object) {
      if(changedObjects == null){
        changedObjects = new ArrayList<PersistableDefObject>();
      }      
      if(!changedObjects.contains(object)) {
          changedObjects.add(object);
      }
    }    

    /**
     * Returns the live list, or null if no object has been added.
     */
    public List<PersistableDefObject> getChangedObject() {
      return changedObjects;
    }
    
    private void initCommand(int operation, Map<String, Object> changedAttributeMap) {

        // A command already built is kept, so the operation code and map of a later call are
        // ignored.
        if (command == null) {
            // 1 = POST, 2 = PUT, 3 = DELETE
            switch(operation) {
                case 1:
                    command = getPOSTCommand(changedAttributeMap);
                    break;
                case 2:
                    command = getPUTCommand(changedAttributeMap);
                    break;
                case 3:
                    command = getDELETECommand();
                    break;           
                default:
                    // An unknown code leaves command null, so postDataProvider does nothing and
                    // returns null.
                    if (RESTBusinessEditorLogger.isLoggable(Level.SEVERE)) {
                        RESTBusinessEditorLogger.severe("No operation defined for " + operation);
                    }
            }     
            if (command != null) {
                RESTBusinessEditorLogger.info("Generated command " + command.getClass().getSimpleName());
            }
        }
    }

    private void executeOperation() {

        if (command != null) {
            command.execute();
        }
    }    
    
    public void commitDataProvider(ProgrammaticEntityImpl.CommitActionType commitActionType) {
       // With no command this is a no-op. Any exception is rethrown through
       // throwBusinessEditorException.
       if (command != null) {
           try {
                command.commit();
           } catch (Exception ex) {
                throwBusinessEditorException(eoImpl, ex);
           }
       }
    }

    public void lockDataProvider() {
        if (command != null) {
            try {
               command.lock();
            } catch (Exception ex) {
               throwBusinessEditorException(eoImpl, ex);
            }
        }
    }

    public void afterCommit(TransactionEvent e) {
        try {
            // Without a command no customization transaction was opened by this provider, so none
            // is ended.
            if (command != null) {
                endCustomizationTransaction(eoImpl);
            }
        } catch (Exception ex) {
            throwBusinessEditorException(eoImpl, ex);
        }
    }

    public void rollbackDataProvider() {
        try {
            if (command != null) {
                command.rollback();
            }
            // The DB transaction is rolled back only when this session has an open customization.
            // The flag is cleared first, so the next command in the session starts a new one.
            if (Boolean.TRUE.equals(eoImpl.getDBTransaction().getSession().getUserData().containsKey(IN_CUSTOMIZATION))) {
                eoImpl.getDBTransaction().getSession().getUserData().remove(IN_CUSTOMIZATION);
                eoImpl.getDBTransaction().rollback();                
            }
        } catch (Exception ex) {
            throwBusinessEditorException(eoImpl, ex);
        }
    }    
    
    private void endCustomizationTransaction(ProgrammaticEntityImpl eoImpl) {
        try {
            MDSTransManager.endFlushCurrentMDSSess();
            eoImpl.getDBTransaction().getSession().getUserData().remove(IN_CUSTOMIZATION);
        } catch (RuntimeException rtex) {
            throw rtex;
        } catch (Exception ex) {
            PersistenceException pe = new PersistenceException("26000",null);
            pe.addToExceptions(ex);
            throw pe;
        }
    }    
    
    public static void throwBusinessEditorException(ProgrammaticEntityImpl eoImpl, Exception e) {

        // Always throws. A ValidationException or BusinessEditorException is rethrown as is, and
        // anything else is wrapped in a new BusinessEditorException. While a customization is
        // open, the thrown exception is also handed to MDSTransManager.
        if (e instanceof ValidationException) {
            if (Boolean.TRUE.equals(eoImpl.getDBTransaction().getSession().getUserData().containsKey(IN_CUSTOMIZATION))) {
                MDSTransManager.setException(e);
            }            
            throw (ValidationException)e;
        } else {
            BusinessEditorException bex = e instanceof BusinessEditorException ? (BusinessEditorException)e : new BusinessEditorException(e);
            if (Boolean.TRUE.equals(eoImpl.getDBTransaction().getSession().getUserData().containsKey(IN_CUSTOMIZATION))) {
                MDSTransManager.setException(bex);
            }
            throw bex;
        }
    }


    /**
     * This method is to get POSTCommand.
     * @param changedAttributeMap
     * @return MacroCommand
     */
    public MacroCommand getPOSTCommand(Map<String, Object> changedAttributeMap) {
      //Default implementation..
      return getPOSTCommand();
    }
      
    
    /**
     * This method provide concrete POST command
     *
     * @return MacroCommand.
     */
    public abstract MacroCommand getPOSTCommand();

    /**
     * This method provide concrete PUT command
     *
     * @param changedAttributeMap
     * @return MacroCommand.
     */
    public abstract MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap);

    /**
     * This method provide concrete DELETE command
     * Override this to implement delete customization
     *
     * @return MacroCommand.
     */
    public MacroCommand getDELETECommand() {
        // Returning null makes DELETE do nothing. postDataProvider then returns null without
        // opening a customization transaction.
        return null;
    }
    
    private void assertCustomizationAllowed(OperationContext context) {
        // A null context skips both the sandbox check and the deprecation check.
        if (context == null) {
            // Do not perform any assertion.
            return;
        }
        
        assertSandboxRequirement(context);
        assertCustomizationSubjectNotDeprecated(context);
    }
    
    private void assertSandboxRequirement(OperationContext context) {
        // Check if current customization requires sandbox.
        SandboxUsage sb = Helper.getCurrentSandboxUsage();
        // Without a current sandbox usage, the customization is refused before any MDS flush
        // begins.
        if (sb == null) {

            SandboxRequiredException ex = new SandboxRequiredException();
            ex.setSeverity(0);
            // Mark the exception as not being a system error.
            ex.setProperty("SYSTEM_ERROR", false);
            throw ex;
        }
    }    
    
    private boolean isDeprecated(NamedObjectImpl defObj) {
        // Compares DEFINITION_STATE with "Deprecated". A missing property yields false.
        return "Deprecated".equals(defObj.getProperty("DEFINITION_STATE"));
    }
    
    private void assertCustomizationSubjectNotDeprecated(OperationContext context) {
        String vdefName = context.getViewDefinitionName();
        if (vdefName == null) {
            // No specified customization subject. Nothing to do.
            return;
        }

        PDefViewObject pdefVO = null;
        // A view definition that cannot be found, whether through null or NoDefException, skips
        // the check instead of failing.
        try {
            pdefVO = PDefUtil.findPDefViewObject(vdefName);
            if (pdefVO == null) {
                return;
            }
        } catch (NoDefException ex) {
            return;
        }

        OperationContext.Operation oper = context.getOperation();

        // A deprecated object accepts only UndeprecateCustomObject. Any other operation on it,
        // including attribute changes, throws before the attribute is examined.
        if (isDeprecated(pdefVO) && oper != OperationContext.Operation.UndeprecateCustomObject) {
            // BO is deprecated and the operation is not un-deprecate. Disallow the operation.
            throw new InvalidCustomizationException(CustomizationErrorBundle.DeprecatedObjectNotCustomizable,
                                                    new Object[] { LabelUtil.getObjectDisplayLabel(context) });
        }

        String attrName = context.getAttributeApiName();
        if (attrName == null) {
            // Operation is not attribute customization. Nothing to do.
            return;
        }

        AttributeDefImpl adef = null;
        try {
            // As with the object, an attribute that cannot be found skips the check silently.
            adef = (AttributeDefImpl)pdefVO.findAttributeDef(attrName);
            if (adef == null) {
                return;
            }
        } catch (NoDefException ex) {
            return;
        }

        if (isDeprecated(adef) && oper != OperationContext.Operation.UndeprecateCustomAttribute) {
            // Attribute is deprecated and the operation is not un-deprecate. Disallow the operation.
            throw new InvalidCustomizationException(CustomizationErrorBundle.DeprecatedFieldNotCustomizable,
                                                    new Object[] { LabelUtil.getAttributeDisplayLabel(context) });
        }
    }

    public Map<Enum, Object> getDataProviderForResource() {
        
        // Subclasses may override this to supply a programmatic data provider for the resource.
        return null;
       
    }

    public RESTApiCustomizationStrategy getCustomizationStrategy() {

        // The strategy is resolved on the first call and cached for this provider's lifetime, so
        // later changes to the factory's current strategy are not seen.
        if (customizationStrategy == null) {

            // Obtain current customization strategy.
            customizationStrategy = RESTApiCustomizationStrategyFactory.getCurrent();
        }

        return customizationStrategy;
    }

    protected CustomizableEntityDef getCustomizableEntityDef(String businessObjectFullName) {
        try {
            // Maps the view definition to its primary entity's customizable definition. On
            // NoDefException it falls back to the pdef entity object, which may be null.
            String eDefFullName = BusinessEditorSettingsHelper.getPrimaryEntityDefFullNameForViewDef(businessObjectFullName);
            return EntityDefImpl.findCustomizableDefObject(eDefFullName);
        } catch (NoDefException ex) {
            // Fall back to the pdef entity object of the view definition's primary entity.
            return getPDefEOFromVODefFullName(businessObjectFullName);
        }
    }

   private PDefEntityObject getPDefEOFromVODefFullName(String voDefFullName) {
        
        try {
            EntityDefImpl edef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(voDefFullName);
            // Returns null when the view definition has no primary entity definition.
            if (edef == null) {
                return null;
            }
        
            String eoDefFullName = edef.getFullName();
            // The entity definition's full name is moved into the pdef namespace before the
            // lookup.
            String pdefFullName = NameUtil.ensurePDefNamespace(eoDefFullName);

            return PDefEntityObject.findDefObject(pdefFullName);
        } catch (NoDefException ex) {
            return null;
        }
   }

}
