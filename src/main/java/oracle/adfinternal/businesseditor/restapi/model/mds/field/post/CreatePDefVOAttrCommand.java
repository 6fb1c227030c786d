package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.BusinessEditorConstants;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldListEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.BackwardsDependencyUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Create an Extendable VO Attribute and persists its information into MDS
 */
public final class CreatePDefVOAttrCommand extends PDefObjectBaseCommand
                                           implements BusinessEditorConstants {
    
    // Api name of the business object that we're extending
    private final String businessObjectApiName;
    // Full name of the current viewDef
    private final String viewDefFullName;
    private final String attrName;
    
    // Field which gets extended
    private final FieldEOImpl      field;
    // Helper which to facilitate dynamic properties (extendedDataType)
    private final BaseDataType typeHelper;
    
    // Created VO attribute
    private ViewAttributeDefImpl voAttr = null;
    
    public CreatePDefVOAttrCommand(FieldEOImpl field) {
        super(field, CreateMode.VO, field.getbusinessObjectFullName());
        
        this.field = field;
        this.businessObjectApiName = field.getbusinessObjectApiName();
        this.viewDefFullName = field.getbusinessObjectFullName();
        this.attrName = FieldCommonUtil.attrApiName(field.getname());
        
        this.typeHelper = FieldUtil.getDataType(field);
    }
    
    
    /**
     * Execute command
     */
    @Override
    public void execute() {
        super.execute();
        
        // Create and process VO attribute
        createVOAttribute();
        
        setRequired();
        setQueriable();
        setUpdateable();
        setSelected();
        setAliasName();
        setIncludeInServicePayloadHint();
        addCustomProperties();
        processDependencies();
        checkAndSetSdoDirty();
    }
    
    /**
     * Create VO attribute in component ViewDef. The attribute might be
     * transient or not depending on its base type
     */
    private void createVOAttribute() {
        boolean isPersistent = typeHelper.isPersistent();           
        String entityUsageName = getEntityUsageName();

        // The entity attribute name is the same as the VO attribute name
        this.voAttr = 
                (ViewAttributeDefImpl)getCustomizableViewDef().addCustomEntityAttribute(attrName,
                                                    entityUsageName, attrName,
                                                    isPersistent);
    }
    
    /**
     * Return name of the EntityUsage used as primary Usage for the given
     * component ViewDef
     * @return String
     */
    private String getEntityUsageName() {
        return BusinessEditorSettingsHelper.getPrimaryEntityUsageForViewDef(viewDefFullName);        
    }
    
    
    /**
     * Set processed required state
     */
    private void setRequired() {
        Object required = 
                FieldUtil.getPropertyValue(field, typeHelper, 
                                           FieldEOImpl.AttributesEnum.requiredFlag);
        voAttr.setMandatory(Boolean.TRUE.equals(required));
    }
    
    /**
     * Set queriable="true|false" on ViewAttributeDef
     */
    private void setQueriable() {
        Object queriable = 
                FieldUtil.getPropertyValue(field, typeHelper, 
                                           FieldEOImpl.AttributesEnum.searchableFlag);
        voAttr.setQueriable(!Boolean.FALSE.equals(queriable)); 
    }

    /**
     * Set updateable flag from the field's updateable property
     */
    private void setUpdateable() {
        Object updateable = 
                FieldUtil.getPropertyValue(field, typeHelper, 
                                           FieldEOImpl.AttributesEnum.updateableFlag);

        voAttr.setUpdateableFlag(Boolean.FALSE.equals(updateable) ? 
                                 (byte) 0 : 
                                 (byte) 2);
    }

    /**
     * Mark persistent attributes as not selected
     */
    private void setSelected() {
        
        if (typeHelper.isPersistent()) {
            voAttr.setSelected(false);
        }
    }

    /**
     * Set SQL alias of the attribute
     */
    private void setAliasName() {
        voAttr.setAliasName(FieldUtil.generateSQLAliasForViewDefinition(attrName, 
                                                                        viewDefFullName));
    }

    /**
     * Set include in service payload information
     */
    private void setIncludeInServicePayloadHint() {
        Object includeInServicePayloadFlag =
                FieldUtil.getPropertyValue(field, typeHelper, 
                                           FieldEOImpl.AttributesEnum.includeInServicePayloadFlag);
        if (Boolean.FALSE.equals(includeInServicePayloadFlag)) {
            voAttr.setProperty("PAYLOADHINT", "Hide");
        }
    }

    /**
     * Set all properties to VO attribute from GRB file and builtin properties
     */
    private void addCustomProperties() {
        voAttr.setProperty("ExtnCustom", "Y");
            
        // Copy all custom properties
        Map<String, String> props = typeHelper.getViewObjectAttributeProperty();
        for (Map.Entry<String, String> prop : props.entrySet())
            voAttr.setProperty(prop.getKey(), prop.getValue());
    }
    
    private void checkAndSetSdoDirty() {
        if (vdef.isSdoGen() && !voAttr.isSDOHidden()) {
            vdef.setSdoDirty(true);
        }
    }    
    
    /**
     * Create dependencies from dependent fields
     */
    private void processDependencies() {
        List<String> dependencies = 
            FieldUtil.getPropertyValues(field, typeHelper,
                                        FieldEOImpl.AttributesEnum.dependencyFields,
                                        FieldListEOImpl.AttributesEnum.apiName.toString());

        // Create dependencies for attribute
        if (dependencies != null) {
            BackwardsDependencyUtil.createDependencyForNewCustomAttribute(vdef, voAttr, 
                                                              field, dependencies);
        }
    }
}
