/*
 * Deletes a custom field from a business object. The constructor first checks that the attribute
 * may be removed and then queues one DeleteFieldCmd. That command edits the view definition and,
 * unless the field is a reference attribute, the primary entity definition. It removes modify
 * triggers, resource bundle entries and, for lookups, foreign key attributes, accessors, list
 * bindings, view criteria, the view link and the entity association. It then registers the edited
 * definitions as changed objects. Column deallocation is put off until the MDS transaction
 * flushes, through a DeallocateColumn listener registered during execute.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.delete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.alloc.CustomObjectTypeManager;
import oracle.adf.businesseditor.alloc.CustomObjectTypeStrategy;
import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.rest.RESTWebServiceHelper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransListener;
import oracle.adf.share.mds.MDSTransManager;
import oracle.adfinternal.businesseditor.restapi.model.common.RESTApiCustomizationStrategy;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.KeyAttrInfo;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldOperationContextFactory;
import oracle.adfinternal.businesseditor.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.adfinternal.businesseditor.util.Utils;
import oracle.jbo.AttributeDef;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.EntityAssociation;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.TriggerContainer;
import oracle.jbo.server.TriggerType;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

/**
 * Handles DELETE of a custom field on the business object
 *
 */
public final class DELETEField extends BaseMacroCommand {
    /**
     * Source of the business object name, the API name and the customization strategy used
     * throughout; attrName caches its API name at construction.
     */
    private final FieldEOImpl field;
    /**
     * Built on first use by getOperationContext and reused afterwards.
     */
    private OperationContext context;
    final String attrName;

    /**
     * The removal check runs before any command is added. A refused removal rethrows the
     * JboException marked with SYSTEM_ERROR set to false, so no DELETEField is built.
     */
    public DELETEField(FieldEOImpl field) {
        this.field = field;
        this.attrName = field.getapiName();
        try {
            BusinessObjectUtil.checkCanRemoveCustomAttribute(field.getbusinessObjectFullName(),
                                                             field.getapiName());
        }catch(JboException ex) {
            ex.setProperty("SYSTEM_ERROR", false);
            throw ex;
        }
        initCommands();
    }

    private void initCommands() {
        add(new DeleteFieldCmd());
    }

    /**
     * Lazily creates the remove context from the field once; later calls return the cached
     * instance.
     */
    public OperationContext getOperationContext() {
        if (context == null) {
            context = FieldOperationContextFactory.createForRemove(field);
        }
        return context;
    }

    /**
     * The single command of this macro; it shares field and attrName with the enclosing instance.
     */
    private class DeleteFieldCmd extends BaseCommand {
        public DeleteFieldCmd() {
            super(field);
        }

        /**
         * The order matters here: reference attributes leave early, the column listener is created
         * while the attribute still exists, and lookup metadata is removed before the attribute
         * itself.
         */
        public void execute() {
            String voDefFullName = field.getbusinessObjectFullName();
            ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(voDefFullName);
            PDefViewObject pvdef = (PDefViewObject)PDefUtil.findPDefViewObject(vdef);
            // The persistent view definition is made editable before any of the edits below.
            pvdef.setEditable(true);
            
            // Find out if we are working on REference attribute
            AttributeDef attrDef = ViewDefImpl.findDefObject(voDefFullName).findAttrDefIncludingPDef(attrName);
            // A reference attribute only lives on the view definition, so only its bundle entries
            // and the pdef attribute are removed. Triggers, entity edits and column deallocation
            // are all skipped.
            if(Helper.isReferenceAttribute(attrDef)) {
                BusinessObjectUtil.removeResourceBundleEntriesForCustomReferenceAttribute(attrDef);
                pvdef.removeAttribute(attrName);
                addChangedObject(pvdef);
                return;
            }
            
            EntityDefImpl edef =
                Helper.getPrimaryEntityDefForViewDef(voDefFullName);
            // The entity's persistent definition is reached through an Object cast because
            // getPersDef is not declared as PDefEntityObject.
            PDefEntityObject pedef = (PDefEntityObject)(Object)edef.getPersDef();
            pedef.setEditable(true);

            // The strategy picks which definitions actually receive the removals, wrapping the
            // base and persistent defs as customizable view and entity definitions.
            RESTApiCustomizationStrategy strategy = field.getCustomizationStrategy();
            CustomizableViewDef custViewDef = strategy.getCustomizableViewDef(vdef, pvdef);
            CustomizableEntityDef custEntityDef = strategy.getCustomizableEntityDef(edef, pedef);
            custViewDef.setEditable(true);
            custEntityDef.setEditable(true);

            // DeallocateColumn reads the column names of the attribute and its foreign key
            // attributes in its constructor. It must therefore be built before removeAttribute
            // below, or those lookups would no longer find the attribute.
            MDSTransManager.addListener(new DeallocateColumn(edef));
            // Remove the modify triggers that depend on this attribute.
            removeTriggers(Helper.getEoAttrDefForValidationRule(vdef, attrName).getName());
            // Bundle entries are removed while the view attribute can still be found; after
            // removeAttribute the cast argument would not resolve.
            BusinessObjectUtil.removeResourceBundleEntriesForCustomAttribute((ViewAttributeDefImpl)vdef.findAttrDefIncludingPDef(attrName));
            
                // The lookup test reads properties of the persistent entity attribute.
                AttributeDef attr = pedef.findAttributeDef(attrName);
                // removeLookupRelatedMetadata reads the attribute's LookupType and LOV name, so it
                // has to run before the attribute is removed.
                if (isLookup(attr)) {
                    // need to remove attributes and accessors from the VODEF
                    removeLookupRelatedMetadata();
                }
                custViewDef.removeAttribute(attrName);
                custEntityDef.removeAttribute(attrName);

                // Both customizable definitions are recorded so the macro persists them.
                addChangedObject((PersistableDefObject)custViewDef);
                addChangedObject((PersistableDefObject)custEntityDef);
        }

        /**
         * Fetches the definitions again instead of taking them from execute, and picks base or
         * pdef targets from the strategy.
         */
        private void removeLookupRelatedMetadata() {       
            ViewDefImpl vdef = 
                        ViewDefImpl.findDefObjectWithCustomizer(field.getbusinessObjectFullName());
            PDefViewObject pvdef = (PDefViewObject)PDefUtil.findPDefViewObject(vdef);            
            
            AttributeDef attrDef = pvdef.findAttributeDef(attrName);
            EntityDefImpl edef =
                Helper.getPrimaryEntityDefForViewDef(vdef.getFullName());
            PDefEntityObject pedef = (PDefEntityObject)(Object)edef.getPersDef();
            // True means the removals go to the base vdef/edef; false means they go to the
            // persistent pvdef/pedef.
            boolean isBaseDefCustomizationAPI = field.getCustomizationStrategy().isBaseDefCustomizationAPI();
            field.getCustomizationStrategy().getCustomizableEntityDef(edef, pedef);            

                // Only for LookupFieldEOImpl. When the list view object has more than one key
                // attribute, the validator named "LookupValidationRule_" plus attrName is removed;
                // for attrName Dept that is LookupValidationRule_Dept.
                if (field instanceof LookupFieldEOImpl) {
                    //this is for the transient row created for a lookup.
                    //this needs to be done only for a LookupRef fields(reflists)
                    //check if the view object is a composite lov vo
                    ViewDefImpl listViewDef =  ViewDefImpl.findDefObjectWithCustomizer((String)attrDef.getProperty("LookupType"));
                    if ((KeyAttrInfo.getKeyAttributeInfos(listViewDef, field.getname())).size() > 1) {
                        pedef.removeValidator("LookupValidationRule_" + attrName);
                    }
                }
                // now remove all the attributes from view and entity object
                List<String> fkAttrNames = Helper.getLookupForeignKeyAttrNamesFromTransientAttr(vdef,
                                                                                                   attrDef);
                for (String fkAttrName : fkAttrNames) {
                    AttributeDef fkAttrDef = vdef.findAttrDefIncludingPDef(fkAttrName);
                    // For a foreign key attribute with its own LOV, the view accessor is removed
                    // along with the list binding. In base mode the accessor is found through the
                    // binding's list VO name; in pdef mode it is removed by that name.
                    if (fkAttrDef.getLOVName() != null) {
                        String fkLovName = fkAttrDef.getLOVName();
                        ListBindingDef fkLovDef;
                        ViewAccessorDef fkViewAccessDef = null;
                        if (isBaseDefCustomizationAPI) {
                            fkLovDef = vdef.findListBindingDef(fkLovName);
                            fkViewAccessDef = vdef.findViewAccessorDef(fkLovDef.getListVOName());
                        } else {
                            fkLovDef = pvdef.findListBindingDef(fkLovName);
                        }
                        String fkVaName = fkLovDef.getListVOName();
                        if (isBaseDefCustomizationAPI) {
                            vdef.removeViewAccessorDef(fkViewAccessDef);
                            vdef.removeListBindingDef(fkLovDef);
                        } else {
                            pvdef.removeViewAccessorDef(fkVaName);
                            pvdef.removeListBindingDef(fkLovName);
                        }
                    }
                    // Validator bundle entries are read from the entity attribute, so this runs
                    // before the attribute is removed from the entity.
                    BusinessObjectUtil.removeResourceBundleEntriesForValidationRules(((AttributeDefImpl)edef.findAttrDefIncludingPDef(fkAttrName)).getValidators());
                    if(isBaseDefCustomizationAPI) {
                        vdef.removeAttribute(fkAttrName);
                        edef.removeAttribute(fkAttrName);
                    }else {
                        pvdef.removeAttribute(fkAttrName);
                        pedef.removeAttribute(fkAttrName);
                    }
                }
                // This has to precede the removal of the view link accessor attribute below,
                // because the helper looks that attribute up in the pdef to find the view link.
                removeLookupRelatedExternalMetadata((BaseRESTApiImplProvider)baseObject.getImplProvider(),
                                    vdef, attrName);
                // Both names come from the lookup field's LOV wiring: the accessor for its list
                // source and the view link accessor attribute.
                String vaName =
                    Helper.getViewAccessorNameForFieldWithLOV(vdef, attrName);
                String vlaName =
                    Helper.getViewLinkAccessorNameForFieldWithLOV(vdef,
                                                                  attrName);
                // The view link accessor attribute is removed from both view and entity
                // definitions, as are the list source accessor and the field's own list binding,
                // on the targets chosen by isBaseDefCustomizationAPI.
                if(isBaseDefCustomizationAPI) {
                    ViewAccessorDef vaDef = vdef.findViewAccessorDef(vaName);
                    vdef.removeViewAccessorDef(vaDef);
                    vdef.removeAttribute(vlaName);
                    edef.removeAttribute(vlaName);
                    ListBindingDef vaListBinding =
                        vdef.findListBindingDef(attrDef.getLOVName());
                    vdef.removeListBindingDef(vaListBinding);
                }else {
                    pvdef.removeViewAccessorDef(vaName);
                    pvdef.removeAttribute(vlaName);
                    pedef.removeAttribute(vlaName);
                    pvdef.removeListBindingDef(attrDef.getLOVName());
                }
        }

        /**
         * Removes modify triggers on the primary entity whose untrusted expression validators list
         * triggeringAttrName, and collects their first error message ids for bundle cleanup.
         */
        private void removeTriggers(String triggeringAttrName) {
            String voDefFullName = field.getbusinessObjectFullName();
            EntityDefImpl edef =
                Helper.getPrimaryEntityDefForViewDef(voDefFullName);
            PDefEntityObject pedef = (PDefEntityObject)(Object)edef.getPersDef();
            // Triggers are read through the customizable entity def but removed through this
            // container, which may be a different object picked by the strategy.
            TriggerContainer triggerContainer =
                field.getCustomizationStrategy().getDefForTriggerManagement(edef, pedef);

            List<JboValidatorHints> triggers = null;

            CustomizableEntityDef custDef =
                field.getCustomizationStrategy().getCustomizableEntityDef(edef, pedef);
            triggers = custDef.getTriggers(TriggerType.Modify);

            if(triggers != null) {
                ArrayList<String> list = new ArrayList<String>();
                // Iterates over an array snapshot, so removing triggers through the container does
                // not disturb the loop even when getTriggers returns a live list.
                for(JboValidatorHints jvh :
                      triggers.toArray(new JboValidatorHints[0])) {
                    if(jvh instanceof JboExpressionValidator) {
                        JboExpressionValidator jev =
                            (JboExpressionValidator)jvh;
                        // Only untrusted expression validators are considered; other trigger kinds
                        // are never removed here.
                        if(jev.getExpressionTrustMode() ==
                           ExprEval.TrustMode.untrusted) {
                            String[] trigAttrs =
                                jev.getTriggeringAttributeNames();
                            if(trigAttrs != null &&
                               Arrays.asList(trigAttrs).contains(triggeringAttrName)) {
                                // Only the first message id of a matching validator is collected;
                                // a null or empty list adds nothing.
                                List ids = jev.getErrorMsgIds();
                                if(ids != null && !ids.isEmpty()) {

                                    Utils.addIfNotNull(list, (String)ids.get(0));
                                }
                                
                                triggerContainer.removeTrigger(TriggerType.Modify,
                                                               jev.getName());
                            }
                        }
                    }
                BusinessObjectUtil.removeResourceBundleEntries(list);
                }
            }
        }
    }
    
    /**
     * Cleans up lookup metadata kept outside the field's own attributes. This covers the target
     * lookup object's view criteria, the row finder hint, the view link with its entity
     * association, and the REST LOV entry. It is static and public, so the caller passes the
     * provider that collects changed objects.
     */
    public static void
      removeLookupRelatedExternalMetadata(BaseRESTApiImplProvider restApiImplProvider, 
                                          ViewDefImpl vdef,
                                          String attrName){
        AttributeDef attr = vdef.findAttrDefIncludingPDef(attrName);
        PDefViewObject pvdef = (PDefViewObject)(Object)vdef.getPersDef();
        // The list binding is looked up only in the persistent view definition, by the attribute's
        // LOV name.
        ListBindingDef listBindingDef = pvdef.findListBindingDef(attr.getLOVName());
        
            if(listBindingDef == null){
                // The PDef may not contain the ListBindingDef that would be removed here,
                // so exit the method if the listBindingDef is null
                return;
            }
        // Two criteria are removed from the lookup target: one named by the attribute's
        // LookupInfoViewCriteria property, the other being the binding's display criteria.
        String lovCriteriaName = (String)attr.getProperty("LookupInfoViewCriteria");
        String displayCriteriaName = listBindingDef.getDisplayCriteriaName(); //used by ListBinding
        String targetObjectName = (String)attr.getProperty("LookupType");
        // The target object is named by the attribute's LookupType property and is marked editable
        // and dirty around the criteria removal.
        PDefViewObject targetVoPdef = Helper.findPDefViewObject(targetObjectName);
        targetVoPdef.setEditable(true);
        targetVoPdef.getViewCriteriaManager().removeViewCriteria(lovCriteriaName);
        targetVoPdef.getViewCriteriaManager().removeViewCriteria(displayCriteriaName);
        targetVoPdef.setDirty(true);
            // remove row finder from the hints map if present.
        DynamicChoiceListUtil.removeRowFinder(vdef.getDefFullName(), targetObjectName, attrName);
        if(!targetObjectName.equals(vdef.getFullName())) { // do not add the same object to changed objects twice
            restApiImplProvider.addChangedObject(targetVoPdef);
        }
        // Remove the view link and entity association as well.
        String vlaName = Helper.getViewLinkAccessorNameForFieldWithLOV(vdef, attrName);
        ViewAttributeDefImpl vlaDef = (ViewAttributeDefImpl)pvdef.findAttributeDef(vlaName);
        ViewLinkDefImpl vlDef = (ViewLinkDefImpl)pvdef.findViewLinkDefImpl(vlaDef);
        // The association is obtained from the view link before the link is deleted, since it is
        // reachable only through it.
        EntityAssociation assocDef = vlDef.getEntityAssociation();
        vlDef.removeAndDelete();
        assocDef.removeAndDelete();
        
        // Remove the REST LOV entry for the custom field
        RESTWebServiceHelper.ensureNoRESTLOVEntryForCustomField(vdef.getFullName(), attrName);
        }
    
    /**
     * All three properties must be non-null; an attribute with LookupType and __LookupAccessor__
     * but no ListDisplayAttribute is not treated as a lookup.
     */
    private boolean isLookup(AttributeDef attr) {
        return attr.getProperty("__LookupAccessor__") != null &&
               attr.getProperty("LookupType") != null &&
               attr.getProperty("ListDisplayAttribute") != null;
    }
   
    /**
     * Captures the entity name, table and attribute-to-column map at construction, while the
     * attributes still exist. Only postSuccessfulFlush acts, so a cancelled or failed flush leaves
     * the columns allocated.
     */
    private class DeallocateColumn implements MDSTransListener {
        final String entityDefFullName;
        final String tableName;
        /**
         * Maps attribute name to column name: the field itself when it has a column, plus each
         * foreign key attribute of a lookup.
         */
        final HashMap<String, String> attrColumns = new HashMap<String, String>(1);
        final CustomObjectTypeStrategy objectStrategy;
        
        public DeallocateColumn(EntityDefImpl edef) {
            this.entityDefFullName = edef.getFullName();
            this.objectStrategy = CustomObjectTypeManager.getObjectStrategy(edef);
            String tableName = null;
            // The table name is kept only when the object strategy manages table creation;
            // otherwise it stays null and no column is dropped.
            if(objectStrategy != null && objectStrategy.managesTableCreation()) {
                tableName = edef.getSource();
            }
            this.tableName = tableName;
            AttributeDef attrDef = edef.findAttrDefIncludingPDef(attrName);
            // An attribute without a column name, such as a transient lookup attribute, gets no
            // entry of its own.
            if (attrDef.getColumnName() != null) {
                attrColumns.put(attrName, attrDef.getColumnName());
            }
            ViewDefImpl vdef =
                ViewDefImpl.findDefObjectWithCustomizer(field.getbusinessObjectFullName());
            List<String> fkAttrNames = Helper.getLookupForeignKeyAttrNamesFromTransientAttr(vdef,
                                                                                            attrDef);
            if (fkAttrNames != null) {
                for (String fkAttrName : fkAttrNames) {
                    AttributeDef fkAttrDef = edef.findAttrDefIncludingPDef(fkAttrName);
                    attrColumns.put(fkAttrName, fkAttrDef.getColumnName());
                }
            }
        }
        public void preFlush(MDSTransContext mdsTransCon) {
        }

        public void postCancelChanges(MDSTransContext mdsTrasnCon) {
        }

        public void postFlushException(MDSTransContext mdsTransCon) {
        }

        public Object getClientContext() {
            return null;
        }

        /**
         * Each entry has its column deallocated from the entity; the physical column is also
         * dropped when a table name was captured. For a lookup with one foreign key this handles
         * two entries: the field when it has a column, and the foreign key attribute.
         */
        public void postSuccessfulFlush(MDSTransContext mdsTrasnCon) {
            for(Map.Entry<String, String> attrColumn : attrColumns.entrySet()) {
                BusinessObjectUtil.deallocateColumnForCustomAttribute(entityDefFullName,
                                                                      attrColumn.getKey(),
                                                                      attrColumn.getValue());
                if(objectStrategy != null && tableName != null) {
                    objectStrategy.getPersistenceStrategy().dropColumn(tableName, attrColumn.getValue());
                }
            }
        }
    }
}
