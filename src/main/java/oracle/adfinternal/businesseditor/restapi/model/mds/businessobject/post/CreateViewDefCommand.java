/*
 * Builds and registers the view definition for a new custom business object. The constructor
 * derives the object's API name and the full names of its view and entity definitions from its
 * name. execute creates the ViewDefImpl and seeds it from a base view definition when the custom
 * object strategy names one. It then applies, in order, the message bundle, row and component
 * classes, query clauses, SDO settings, properties, UI hints, an entity usage, a required
 * context-column criteria and REST operations, and finally registers the definition and records it
 * as changed. The where clause reads the context column from the shared table allocator's
 * TableInfo, so that allocator must have executed first.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.JBOClass;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

/**
 *  Creates the ViewDefImpl of a custom business object.
 *
 */
public final class CreateViewDefCommand extends BaseCommand implements BusinessObjectConstants {
    /**
     * Source of the name, labels, tags, description and custom object strategy read throughout
     * execute; the strategy may be null, and most branches test for that first.
     */
    private final BusinessObjectEOImpl  bo;
    /**
     * Shared with the other creation commands; only its TableInfo is read here, in
     * setVOQueryProperties.
     */
    private final ExtensibleTableAllocator tableAllocator;
    private final String apiName;
    private final String voDefFullName;
    private final String eoDefFullName;
    
    /**
     * Stays null until execute creates it; every private setter dereferences it, so they only work
     * when called from execute.
     */
    private ViewDefImpl vdef = null;
    
    /**
     * Name given to the required view criteria built in addDeclarativeWhereClauseForContextColumn.
     */
    private static final String CONTEXT_TYPE_CRITERIA_NAME = "ContextTypeCriteria";
    private static final String HINT_CAN_SUPPORT_CHILD_OBJECTS = "ExtCanAddChildObjects";
    private static final String HINT_REST_OPERATIONS = "ExtRESTWebServiceOperations";
    private static final String HINT_REST_OPERATIONS_VALUE = "GET,POST,PUT,DELETE";

    /**
     * Fetch size of 30 applied to every view definition this command creates.
     */
    private static final Short VO_DEFAULT_FETCH_SIZE = new Short("30");
    private static final String DEFAULT_VDEF_CLASS_NAME =
        "oracle.jbo.server.ViewDefImpl";
    private static final String DEFAULT_VDEF_COMPONENT_CLASS_NAME =
        "oracle.jbo.server.ViewObjectImpl";
    private static final String DEFAULT_VDEF_ROW_CLASS = 
        "oracle.jbo.server.ViewRowImpl";

    /**
     * Package-private so it is built by the macro command that also owns the allocator passed in.
     */
    CreateViewDefCommand(BusinessObjectEOImpl bo, ExtensibleTableAllocator tableAllocator) {
        super(bo);
        this.bo = bo;
        this.tableAllocator = tableAllocator;
        
        this.apiName = BusinessObjectCommonUtil.customObjectApiName(bo.getname());
        this.voDefFullName = BusinessObjectCommonUtil.
                                    fullNameForCustomObjectVO(apiName);
        this.eoDefFullName = 
            BusinessObjectCommonUtil.fullNameForCustomObjectEO(apiName);    
    }

    @Override
    public void execute() {
        //instantiate the view definition.
        vdef = 
            ViewDefImpl.createViewDef(getDefStorageScope(), getVODefClassName());
        // set ViewDefImpl full name 
        vdef.setFullName(voDefFullName);
        // The short name is the derived API name, while the full name places the definition under
        // the custom object VO naming scheme.
        vdef.setName(apiName);
        
        if (bo.getCustomObjectStrategy() != null) {
            String  baseDefName = 
                bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName();
            // Default entity usage name; the block below replaces it with the name of the base
            // view definition's primary entity reference.
            String entityUsageName = BusinessObjectUtil.legalizeSQLAlias(bo.getname());
            if (baseDefName != null) {
                //if model is extended model, Create the VO by copying from base VO.
                if (bo.getCustomObjectStrategy() != null && bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName() != null) {
                    String viewDefFullname = bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName();
                    EntityReference primaryRef =
                        BusinessEditorSettingsHelper.getPrimaryEntityReferenceForViewDef(viewDefFullname);
                    entityUsageName = primaryRef.getName();
                }
                // Copies the base definition into vdef, binding the chosen entity usage name to
                // this object's entity definition full name.
                vdef.initializeFromBaseViewDef(getDefStorageScope(),
                                              bo.getapiName(), baseDefName,
                                              null, bo.getapiName(),
                                              entityUsageName,
                                              eoDefFullName);
            }
        }

        //set Messagebundle.
        BusinessObjectUtil.setMessageBundleClass(vdef);

        //set Row class.
        setVORowClass();

        //set Component class
        setVOComponentClass();

        //set VO query properties.
        setVOQueryProperties();
         

        //set sdo property
        setSDOProperty();

        //set the VO related properties.
        setVOProperties();

        //setup hint
        setUIHints();

        // Returns without adding anything when a base view definition was used, because the usage
        // then comes from the base copy.
        generateEntityUsage();

        // Generate a declarative criteria for select to return only objects
        // at this level
        if (bo.getCustomObjectStrategy() != null) { 
            // The strategy decides which attribute marks the object's rows; without a strategy the
            // attribute "RowType" is used.
            String contextColumn = bo.getCustomObjectStrategy().getContextColumnName();
            addDeclarativeWhereClauseForContextColumn(contextColumn);
        } else {
            addDeclarativeWhereClauseForContextColumn("RowType");
        }

        // Ensure REST supported by default
        setRESTProperties();
        // Registration comes after every property is set, so the registered definition is the
        // completed one.
        bo.getCustomizationStrategy().registerDefObject(vdef);
        addChangedObject(vdef);
    }
    
    
        /**
         * Precedence: a base view definition forces the default class; otherwise the runtime
         * setting replaces the default, and a class named by the strategy replaces both. Example:
         * the setting returns a class name and the strategy returns null, so the setting's class
         * is used.
         */
        private String getVODefClassName() {
        String className = DEFAULT_VDEF_CLASS_NAME;                                       
        if (bo.getCustomObjectStrategy() != null && bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName() != null) {
            return className;
        }
        //look for the runtime override.
        className = BusinessEditorSettings.getInstance().getViewObjectDefinitionClass();
        if (className == null) {
            // if vo class is not set use default vo class.
            className = DEFAULT_VDEF_CLASS_NAME;
        } 
        if (bo.getCustomObjectStrategy() != null && bo.getCustomObjectStrategy().getViewObjectDefinitionClass() != null) {
            className = bo.getCustomObjectStrategy().getViewObjectDefinitionClass();
        }
        return className;
    }    

    /**
     * A configured row class is applied only when there is no strategy or the strategy has no base
     * view definition; a definition copied from a base keeps the base's row class.
     */
    private void setVORowClass() {
        String rowClassName = BusinessEditorSettings.getInstance().getViewObjectRowClass();
        if (rowClassName != null) {
            if (bo.getCustomObjectStrategy() == null) {
                vdef.setRowClass(JBOClass.findCustomClass(rowClassName, ViewRowImpl.class));
            } else if (bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName() == null) {
                vdef.setRowClass(JBOClass.findCustomClass(rowClassName, ViewRowImpl.class));
            }
        }
    }  

    /**
     * Same rule as setVORowClass, applied to the component class.
     */
    private void setVOComponentClass() {
        String componentClassName = BusinessEditorSettings.getInstance().getViewObjectComponentClass();
        if (componentClassName != null) {
            if (bo.getCustomObjectStrategy() == null) {
                vdef.
                    setComponentClass(JBOClass.findCustomClass(componentClassName, ViewObjectImpl.class));                
            } else if (bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName() == null) {
                vdef.
                    setComponentClass(JBOClass.findCustomClass(componentClassName, ViewObjectImpl.class));
            }
        }
    }

    /**
     * Because getParentObjectName returns null, the namespace always comes from the global
     * settings, and SDO generation is switched on only when that namespace is non-null.
     */
    private void setSDOProperty() {
        ViewDefImpl parentViewDef = getParentObjectName();
        // set SDO config only if present.
        if ((parentViewDef == null) || // top level
            (parentViewDef.isSdoGen())) { // inherit
            String nameSpace = (parentViewDef == null) ?
                               BusinessEditorSettings.getInstance().getSdoSchemaNamespace() :
                               parentViewDef.getSdoNameSpace();
            if (nameSpace != null) {
                vdef.setSdoGen(true);
                vdef.setSdoName(apiName);
                vdef.setSdoNameSpace(nameSpace);
            }
        }
        
    }

    /**
     * Returns null as written, so setSDOProperty always takes its top-level branch.
     */
    private ViewDefImpl getParentObjectName() {
        // no parent view definition is resolved; always null
        return null;
    }

    /**
     * The where clause is assembled as text from the allocator's context column and the API name;
     * a column CTX and API name Order give CTX='Order'. It throws if the allocator holds no
     * TableInfo.
     */
    private void setVOQueryProperties() {
        vdef.setFetchSize(VO_DEFAULT_FETCH_SIZE);
        vdef.setBindingStyle(2);
        vdef.setWhereClause(tableAllocator.getTableInfo().getContextColumnName() + "='" + apiName + "'");
        vdef.setWhereClauseFlags(1);
        //Order by RecordName only when not based on an existing view definition.
        if (bo.getCustomObjectStrategy() == null ||
            bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName() == null) {
            // A definition copied from a base keeps the base's ordering, so RecordName ordering is
            // only added otherwise.
            vdef.setOrderByClause("RecordName");
        }
        vdef.setSelectClauseFlags(1);
        vdef.setFromClauseFlags(1);

    }


    /**
     * ExtTags is set only when tags exist; ExtnCustom and the child-objects hint are set on every
     * definition.
     */
    private void setVOProperties() {
        // tag the voDef with the tag property
        if (bo.gettags() != null) {
            vdef.setProperty("ExtTags", bo.gettags());
        }
        // tag the VO as an extension
        vdef.setProperty("ExtnCustom", "Y");
        // This VO can be the destination of a relationship: i.e. have child
        // records. Always set this property to true.
        vdef.setProperty(HINT_CAN_SUPPORT_CHILD_OBJECTS, 
                         Boolean.TRUE.toString());
    }
    
    /**
     * Each helper skips a null value, leaving that hint unset rather than clearing it.
     */
    private void setUIHints() {
        updateDisplayLabel();
        updateDisplayLabelPlural();
        updateDescription();
    }

    /**
     * Set display label
     */
    protected void updateDisplayLabel() {
        String label = bo.getdisplayLabel();
        if(label != null)
            BusinessObjectUtil.setDisplayLabel(vdef, label);
    }
    
    /**
     * Set display label plural
     */
    protected void updateDisplayLabelPlural() {
        String label = bo.getdisplayLabelPlural();
        if(label != null) {
            BusinessObjectUtil.setDisplayLabelPlural(vdef, label);
        }
    }
    
    /**
     * Set description
     */
    protected void updateDescription() {
        String desc = bo.getdescription();
        if(desc != null){
            BusinessObjectUtil.setDescription(vdef, desc);
        }
    }
    
    /**
     * For objects not built from a base view definition, adds the single entity usage and records
     * the entity definition as the object's primary one. The alias is legalized from the API name
     * within the object's DB transaction.
     */
    private void generateEntityUsage() {
        String entityUsageName = null;
        if (bo.getCustomObjectStrategy() != null && bo.getCustomObjectStrategy().getBaseViewObjectDefinitionFullName() != null) {
            return;
        }

        entityUsageName = Helper.legalizeObjectSQLAliasWithoutDuplicationCheckNoMultibyteStrip(bo.getapiName(), bo.getDBTransaction());        
        bo.setPrimaryEntityDefFullName(eoDefFullName);
        vdef.addEntityUsage(
            entityUsageName,
            eoDefFullName,
            false,
            false,
            null,
            null,
            null);

    }
    
    /**
     * Builds one required criteria with one row and one item, which compares the given attribute
     * to the API name with "=". The criteria mode combines cache and query through a bitwise OR,
     * and the column is not upper-cased, so the comparison follows the column's own case.
     */
    private void addDeclarativeWhereClauseForContextColumn(String contextColumnAttribute) {
        ViewCriteria vc = vdef.createViewCriteria();
        vc.setName(CONTEXT_TYPE_CRITERIA_NAME);
        vc.setCriteriaMode(ViewCriteria.CRITERIA_MODE_CACHE |
                           ViewCriteria.CRITERIA_MODE_QUERY);
        vc.setConjunction(1);
        vdef.setReqdVC(vc);
        ViewCriteriaRow vcRow = vc.createViewCriteriaRow();
        vcRow.setConjunction(1);
        vc.add(vcRow);
        ViewCriteriaItem vcItem = vcRow.ensureCriteriaItem(contextColumnAttribute);
        vcItem.setOperator("=");
        vcItem.setConjunction(1);
        vcItem.setValue(apiName);
        vcItem.setUpperColumns(false);
    }

    /** 
     * Set WS operations related to this VO.
     */
    private void setRESTProperties() {
        // Lists all four HTTP operations so the object is REST-enabled by default.
        vdef.setProperty(HINT_REST_OPERATIONS, 
                         HINT_REST_OPERATIONS_VALUE);
    }
}
