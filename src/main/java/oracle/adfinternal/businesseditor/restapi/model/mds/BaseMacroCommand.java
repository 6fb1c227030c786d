/*
 * Base for composite field commands that tell listeners about a save and then apply custom
 * properties the listeners supplied. notifyBeforeExecute and notifyAfterExecute each return at
 * once when there is no operation context. Otherwise they open a log activity, send a before-save
 * or after-save event with the entity's root application module, and pass any exception to the
 * provider's business editor exception helper. After the after-save event, custom properties from
 * the context are set on the view definition and saved as XML. getChangedProperties turns the
 * changed-attribute map given at construction into ChangedProperty entries.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.businesseditor.callback.BusinessCustomizationEvent;
import oracle.adf.businesseditor.model.ChangedProperty;
import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.callback.CallbackFacade;
import oracle.adfinternal.businesseditor.common.OperationContextImpl;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.PropertyManager;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Base implementation Macro command for Field entity.
 */
public abstract class BaseMacroCommand extends MacroCommand {
    public BaseMacroCommand() {
        // With no changed attributes, getChangedProperties returns an empty list.
        changedAttributeMap = null;
    }
    public BaseMacroCommand(Map<String, Object> changedAttributeMap) {
        this.changedAttributeMap = changedAttributeMap;
    }
    
    public Map getCommandContext() {
      return commandContext;
    }
    
    /**
     * One map per macro command, exposed through getCommandContext; the reference is fixed but its
     * contents can change.
     */
    public final Map commandContext = new HashMap();
    public final void notifyBeforeExecute(ProgrammaticEntityImpl eoImpl) {
        if (getOperationContext() == null) {
          return;
        }
        try {
          // Used only for the log message and may be null when the entity or its structure is
          // missing.
          String objectName =
            eoImpl != null && eoImpl.getStructureDef() != null ? eoImpl.getStructureDef().getFullName() :
            null;
          RESTBusinessEditorLogger.beginActivity(Level.FINER,
                                                 "Notifying before execute for " +
                                                 objectName);
          notifyListeners(eoImpl,
                      CallbackFacade.createBeforeSaveEvent(getOperationContext()));
        } catch (Exception ex) {
            // The finally block below ends the logging activity even on failure, keeping begin and
            // end paired.
            BaseRESTApiImplProvider.throwBusinessEditorException(eoImpl, ex);
        } finally {
          RESTBusinessEditorLogger.endCurrentActivity();
        }
    }
    public void notifyAfterExecute(ProgrammaticEntityImpl eoImpl) {
        if (getOperationContext() == null) {
          return;
        }
        try {
            RESTBusinessEditorLogger.beginActivity(Level.FINER,
                                                   "Notifying after execute for " +
                                                   (eoImpl != null && eoImpl.getStructureDef() != null ?
                                                    eoImpl.getStructureDef().getFullName() :
                                                    null));
            notifyListeners(eoImpl,
                            CallbackFacade.createAfterSaveEvent(getOperationContext()));
            // Runs after the after-save event so properties that listeners added to the context
            // during it are applied.
            updateCustomProperties(getOperationContext());
        } catch (Exception ex) {
            BaseRESTApiImplProvider.throwBusinessEditorException(eoImpl, ex);
        } finally {
          RESTBusinessEditorLogger.endCurrentActivity();
        }
    }

    private void notifyListeners(ProgrammaticEntityImpl eoImpl,
                                 BusinessCustomizationEvent event) {
      // The event goes to the root application module of the entity's transaction, so eoImpl must
      // be non-null here.
      CallbackFacade.notify(event,
                            eoImpl.getDBTransaction().getRootApplicationModule());
    }


    /**
     * With the base-definition customization API, the ViewDefImpl is made editable and takes the
     * properties directly. Otherwise a persistent-definition view object for it is found or
     * created and takes them. Whichever object took them then writes and saves its XML.
     */
    private void updateCustomProperties(OperationContext context) {
        if (context == null) {
            return;
        }
        final Map<String, String> customProperties =
            ((OperationContextImpl)context).getCustomProperties();
        if (customProperties == null || customProperties.size() == 0) {
            return;
        }
        final OperationContext.Operation operation = context.getOperation();
        if (operation != OperationContext.Operation.NewCustomObject &&
            operation != OperationContext.Operation.EditObject) {
            //Listeners are allowed to add custom properties only for these two operations.
            return;
        }
        PropertyManager propertyManager = null;
        PDefViewObject pdefvo = null;
        final ViewDefImpl vdef = (ViewDefImpl)context.getViewDefinition();
        
        // The same storage-mode check is repeated below; both must agree so that pdefvo is
        // non-null in the save branch.
        if (Helper.useBaseDefCustomizationAPI()) {
            vdef.setEditable(true);
            propertyManager = vdef;
        } else {
            pdefvo = PDefObjectBaseCommand.findOrCreatePDefViewObject(vdef);
            propertyManager = pdefvo;
        }
        FunctionalLogger logger = RESTBusinessEditorLogger.getCurrentLogger();
        logger.fine("Processing custom properties added by listeners",
                    customProperties);
        for (Map.Entry<String, String> entry : customProperties.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            propertyManager.setProperty(key, value);
            // The per-entry message is built only when info logging is on.
            if (logger.isInfo()) {
                logger.info("Add custom property: " + "key=" + key +
                            " value=" + value + " view object=" +
                            context.getViewDefinitionName());
            }
        }
        if (Helper.useBaseDefCustomizationAPI()) {
            vdef.resolveDefObject();
            vdef.writeXMLContents();
            vdef.saveXMLContents();
        } else {
            pdefvo.writeXMLContents();
            pdefvo.saveXMLContents();
        }   
    }

    /**
     * Each key becomes a ChangedProperty with a null second argument and the map value third, in
     * the map's key order; for example {label=Name} yields ChangedProperty(label, null, Name).
     */
    protected List<ChangedProperty> getChangedProperties() {
        List<ChangedProperty> props = new ArrayList<ChangedProperty>();
        if (changedAttributeMap != null) {
            for (String key : changedAttributeMap.keySet()) {
                ChangedProperty prop =
                    new ChangedProperty(key, null, changedAttributeMap.get(key));
                props.add(prop);
            }
        }
        return props;
    }
    private final Map<String, Object> changedAttributeMap;
}
