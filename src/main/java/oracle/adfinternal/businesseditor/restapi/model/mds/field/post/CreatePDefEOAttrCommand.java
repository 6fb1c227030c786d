package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.alloc.AllocationManager;
import oracle.adf.businesseditor.alloc.ColumnUnavailableException;
import oracle.adf.businesseditor.alloc.CustomObjectTypeManager;
import oracle.adf.businesseditor.alloc.CustomObjectTypeStrategy;
import oracle.adf.businesseditor.alloc.ExistingTablePersistenceStrategy;
import oracle.adf.businesseditor.alloc.MissingTableAllocationException;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adf.businesseditor.restapi.model.mds.field.datatypes.BaseDataType;
import oracle.adf.share.mds.MDSTransContext;
import oracle.adf.share.mds.MDSTransListener;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldRESTApiEOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldAllocationUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

/**
 * Create an extendable EO Attribute, which gets persisted to MDS
 */
public final class CreatePDefEOAttrCommand extends PDefObjectBaseCommand
                                           implements FieldConstants, MDSTransListener {
                                                   
    // Full name of the viewDef that we're extending                 
    private final String viewDefFullName;
    private final String attrName;
    
    // Field which gets extended
    private final FieldEOImpl      field;
    // Helper object to facilitate type conversions
    private final BaseDataType typeHelper;
    
    // Created EO attribute
    private AttributeDefImpl eoAttr = null;
    
    // Attribute properties
    private Map<Enum,Object> properties = new HashMap<Enum, Object>();
    
    
    private Object mdsContext = null;
    
    
    /**
     * Create an instance of the CreatePDefEOAttrCommand
     * @param field field
     */
    public CreatePDefEOAttrCommand(FieldEOImpl field) {
        super(field, CreateMode.EO, field.getbusinessObjectFullName());
        
        this.field = field;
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
        
        // Create and process EO attribute
        createEOAttribute();
        
        processExtendedDataType();
        processAttributeHints();
        processDisplayProperties();
        processDatabaseProperties();
        processDefaultValueAndExpression();
        processCustomProperties();
        processFormulaType();
        processExpressions();
                
        // Lookup and picklist support
        processLookupInfo();
        processPicklistInfo();
    }

    /**
     * Return AttributeDef of extended field
     * @return AttributeDefImpl
     */
    AttributeDefImpl getAttribute() { return eoAttr; }

    
    /**
     * Create EO attribute and add to component EntityDef. The attribute might be
     * transient or not depending on its base type
     */
    private void createEOAttribute() {
        Class<?> javaTypeClass = typeHelper.getJavaTypeClass();
        boolean isPersistent   = typeHelper.isPersistent();
        String  columnName     = isPersistent ? createColumn() : null;
        
        eoAttr = 
            getCustomizableEntityDef().addCustomAttribute(attrName, // name
                                                          columnName, // column
                                                          javaTypeClass, // type
                                                          isPersistent);
    }

    
    /**
     * Set property for extended data type
     */
    private void processExtendedDataType() {
        String dataType = (String)field.getextendedDataType();
        if( dataType != null ) {
            eoAttr.setProperty(FieldEOImpl.AttributesEnum.extendedDataType.name(), 
                               dataType);
        }
    }
    
    /**
     * Process hint attributes
     */
    private void processAttributeHints() {
        setDisplayLabel();
        setDescription();
        setToolTip();
    }

    /**
     * Set prompt/display label to field
     */
    private void setDisplayLabel() {
        String label = (String)field.getdisplayLabel();
        FieldUtil.setDisplayLabel(eoAttr, getCustomizableEntityDef(), // customized
                                  label!=null ? label : field.getname());
    }

    /**
     * Setup description
     */
    private void setDescription() {
        FieldUtil.setDescription(eoAttr, getCustomizableEntityDef(), // customized
                                 (String)field.getdescription());
    }

    /**
     * Setup tooltip of a field. Attention this is not called description
     */
    private void setToolTip() {
        FieldUtil.setHelpText(eoAttr, getCustomizableEntityDef(), // customized
                              (String)field.gethelpText());
    }

    
    /**
     * Process hint attributes used by UI
     */
    private void processDisplayProperties() {
        setDatetimeDisplayType();
        setDisplayWidth();
        setDisplayHeight();
    }

    /**
     * Set display type
     */
    private void setDatetimeDisplayType() {
        Object type = getPropertyValue(FieldEOImpl.AttributesEnum.datetimeDisplayType);
        if( type != null ) { eoAttr.setProperty("DisplayType", type); }
    }

    /**
     * Set display height
     */
    private void setDisplayHeight() {
        Object height = getPropertyValue(FieldEOImpl.AttributesEnum.displayHeight);
        if( height != null ) { eoAttr.setProperty("DISPLAYHEIGHT", height.toString()); }
    }

    /**
     * Set display width
     */
    private void setDisplayWidth() {
        Object width = getPropertyValue(FieldEOImpl.AttributesEnum.displayWidth);
        if( width != null ) { eoAttr.setProperty("DISPLAYWIDTH", width.toString()); }
    }
    
    
    /**
     * Process database info, like e.g. required, updatable
     */
    private void processDatabaseProperties() {
        setIndexed();
        setQueriable();
        setRequired();
        setUpdateable();

        setMinLength();
        setMinValue();
        setMaxValue();
        
        processPrecisionInfo();
    }

    /**
     * Set mandatory information by reading either mandatory flag or evaluating
     * mandatory expression
     */
    private void setRequired() {
        
        Object requiredExpression =
            getPropertyValue(FieldEOImpl.AttributesEnum.requiredExpression);
        
        Object required = requiredExpression == null ? 
                          getPropertyValue(FieldEOImpl.AttributesEnum.requiredFlag) : 
                          Boolean.valueOf(true);

        eoAttr.setMandatory(Boolean.TRUE.equals(required));

        if (null != requiredExpression) {
            eoAttr.setPropertyExpression("mandatory", requiredExpression.toString());
            eoAttr.setProperty("ExprValueSupplier", viewDefFullName);
        }
    }

    /**
     * Set queriable="true|false" on the EO attribute
     */
    private void setQueriable() {
        Object queriable = getPropertyValue(FieldEOImpl.AttributesEnum.searchableFlag);
        eoAttr.setQueriable(!Boolean.FALSE.equals(queriable)); 
    }

    /**
     * Set indexed="Y" if this is found in grb file
     */
    private void setIndexed() { 
        Boolean indexed = isIndexed();
        if( indexed ) { eoAttr.setProperty("Indexed", "Y");  }
    }

    /**
     * Get indexed state from grb file
     * @return
     */
    private Boolean isIndexed() {
        Object indexed = getPropertyValue(FieldEOImpl.AttributesEnum.indexedFlag);
        return Boolean.TRUE.equals(indexed);
    }

    /**
     * Set updateable flag on EO Attribute either reading the updateable flag
     * or evaluating the updateable expression
     */
    private void setUpdateable() {
        Boolean updateable = isUpdateable();
        eoAttr.setUpdateableFlag(Boolean.FALSE.equals(updateable) ? (byte) 0 : 
                                 (byte) 2);

        // Handle updateable expression
        Object updateableExpression =
            getPropertyValue(FieldEOImpl.AttributesEnum.updateableExpression);
        
        // Set expression
        if( updateableExpression != null ) {
            eoAttr.setPropertyExpression("updateable", updateableExpression.toString());
            eoAttr.setProperty("ExprValueSupplier", viewDefFullName);
        }
    }
    
    /**
     * Return whether field is updateable. This either maps to fixed updateable
     * flag, or is determined by an underlying expression, which is treated as
     * always true during creation time
     * @return Boolean
     */
    private Boolean isUpdateable() {
        Object updateableExpression =
            getPropertyValue(FieldEOImpl.AttributesEnum.updateableExpression);
        
        Object updateable = updateableExpression == null ? 
                            getPropertyValue(FieldEOImpl.AttributesEnum.updateableFlag) :
                            Boolean.TRUE;
        
        return !Boolean.FALSE.equals(updateable);
    }
    
    /**
     * Set minLength information from grb file
     */
    private void setMinLength() {
        Object len = getPropertyValue(FieldEOImpl.AttributesEnum.minLength);
        if( len != null ) { eoAttr.setProperty("minLength", len.toString()); }
    }
    
    /**
     * Set minValue information from grb file
     */
    private void setMinValue() {
        Object value = getPropertyValue(FieldEOImpl.AttributesEnum.minValue);
        if( value != null ) { eoAttr.setProperty("minValue", value.toString()); }
    }

    /**
     * Set maxValue information from grb file
     */
    private void setMaxValue() {
        Object value = getPropertyValue(FieldEOImpl.AttributesEnum.maxValue);
        if( value != null ) { eoAttr.setProperty("maxValue", value.toString()); }
    }
    
  
    /**
     * Set default values and expressions for this field
     */
    private void processDefaultValueAndExpression() {
        Object defaultValue = getPropertyValue(FieldEOImpl.AttributesEnum.defaultValue);
        
        if( defaultValue != null )  {
            eoAttr.setDefaultValue(defaultValue.toString());
        } else {
            String expression = getExpression();
            setTransientExpression(expression);
        }
    }

    /**
     * Set all custom properties for field
     */
    private void processCustomProperties() {
        // Apply common custom properties
        eoAttr.setProperty("ExtnCustom", "Y");
        eoAttr.setProperty("AttributeType", typeHelper.getLogicalType());

        // Apply properties from data type
        Map<String, String> props= typeHelper.getEntityObjectAttributeProperty();
        for (Map.Entry<String, String> prop : props.entrySet()) {
            eoAttr.setProperty(prop.getKey(), prop.getValue());
        }
        
        // Add extended data type attributes
        List<Enum> attributeEnums = typeHelper.getExtendedDataTypeAttributeEnums();
        
        for (Enum propEnum : attributeEnums) {    
            String name = propEnum.name();        
            
            // Check whether we have to add an extended property, this might
            // be another member of the extended property with the same position
            // inside of the gsb file
            if( !field.getHints().containsKey(name)) {    
                try {
                    Object value = field.getAttribute(name);
                    if( value != null) { eoAttr.setProperty(name, value);}
                }
                catch(Exception e) {
                    // This should not happen, since we use enumerations here
                    final FunctionalLogger logger = RESTBusinessEditorLogger.getCurrentLogger();
                    logger.severe("Can not set property " + name + " to attribute " + 
                                  eoAttr.getName() + " of field " + field.getname());
                }
            }
        }
    }       
       
    /**
     * Return an expression for this field or null if this is not an expression
     * @return String
     */
    private String getExpression() {
        Object expression =
            getPropertyValue(FieldEOImpl.AttributesEnum.defaultValueExpression);
        
        return expression != null ? expression.toString() : null;     
    }

    /**
     * Set Length and Scale information from grb file
     */
    private void processPrecisionInfo() {
        int precision = getLength();
        int scale  = getDecimalPlaces();

        eoAttr.setPrecisionScale(precision, scale);
    }

    /**
     * Get length information from grb file
     * @return int
     */
    private int getLength() {        
        Object length = getPropertyValue(FieldEOImpl.AttributesEnum.maxLength);
        return length instanceof Integer ? ((Integer)length).intValue() : 0;
    }
    
    /**
     * Get decimal places from grb file
     * @return int
     */
    private int getDecimalPlaces() {        
        Object scale = getPropertyValue(FieldEOImpl.AttributesEnum.decimalPlaces);
        return scale instanceof Integer ? ((Integer)scale).intValue() : 
            -127;
    }

    /**
     * Create a new column and return its name
     * @return String
     */
    private String createColumn() {
        // Allocate column
        CustomObjectTypeStrategy strategy = CustomObjectTypeManager.getObjectStrategy(edef);
        if( strategy != null && strategy.managesTableCreation()) {
            return createColumnUsingStrategy(strategy, edef, attrName, 
                                             typeHelper.getTypeMap().getSQLType(), 
                                             isIndexed());
        } else {
            try {
                EntityDefImpl entityDefImpl = edef;
                Map extraInfo = null;
                String storageLogicalType = typeHelper.getStorageLogicalType();
                boolean indexed = isIndexed();
                                
                return 
                    FieldAllocationUtil.nextAvailableColumnNameOfType(entityDefImpl.getFullName(), 
                                                                      storageLogicalType, 
                                                                      indexed, 
                                                                      extraInfo);
            } catch (MissingTableAllocationException ex) {
                throw new JboException(ex);
            } catch (ColumnUnavailableException ex) {
                throw new JboException(ex);
            }
        }
        
    }
    
    private String createColumnUsingStrategy(CustomObjectTypeStrategy objectStrategy,
                                             EntityDefImpl defImpl, String fieldName, 
                                             String sqlType, boolean indexed) {
        AllocationManager alcMgr = AllocationManager.getInstance();

        //get the current application Id or the generic application Id
        String applicationId = Helper.getExtensibleTableManagerApplicationId();
                                                                          
        String tableForEntity = defImpl.getSource();
        String realSqlType = getSQLCreateTypeForLogicalType(sqlType);
        
        String columnName = fieldName;
        if (objectStrategy.getPersistenceStrategy() instanceof ExistingTablePersistenceStrategy) {
            ExistingTablePersistenceStrategy strategy = 
                (ExistingTablePersistenceStrategy)objectStrategy.getPersistenceStrategy();
            columnName = strategy.generateColumnName(fieldName);
        } else {
            columnName = 
                    objectStrategy.getPersistenceStrategy().createColumn(tableForEntity, 
                                                                         realSqlType, indexed,
                                                                         createColumnNameFromFieldName(fieldName));
        }
        
        //now record this information in table
        alcMgr.saveNewTableColumnInformation(objectStrategy, applicationId, 
                                             tableForEntity, columnName, 
                                             indexed, realSqlType);
                                             
        return columnName;
    }

    String getSQLCreateTypeForLogicalType(String sqlType) {
        if (sqlType.equalsIgnoreCase("VARCHAR")) {
            return "varchar(2000)";
        } else if (sqlType.equalsIgnoreCase("NUMERIC")) {
            return "number";  
        } else if (sqlType.equalsIgnoreCase("timestamp")) {
            return "timestamp(6)";  
        } else if (sqlType.equalsIgnoreCase("date")) {
            return "date";  
        } else {
            return sqlType;                
        }
    }
    
    private String createColumnNameFromFieldName(String fieldName) {
        String column = Helper.attrNameFromApiName(fieldName);
        return column.toUpperCase();
    }
    
    //@TODO Place holder for now
    private void processFormulaType() {
        getPropertyValue(FieldEOImpl.AttributesEnum.formulaType);
    }
    
    /**
     * Set recalc and trans expression. Recalculates the field based on rest
     * update transactions
     */
    private void processExpressions() {
        String expression = getExpression();
        
        // Set transient expression from formula or recalc expression
        setTransientExpression(expression);
        
        // Set recal expression for updateable transient fields
        if (isUpdateable() && !typeHelper.isPersistent())
            setRecalExpression();
        
        if((expression != null) || !typeHelper.isPersistent() ) {
            eoAttr.setProperty("ExprValueSupplier", viewDefFullName);
        }
    }
    
    /**
     * Set expression on EO Attribute
     * @param expression String
     */
    private void setTransientExpression(String expression) {
        if( expression != null ) {
            eoAttr.setTransientExpression(expression);
            eoAttr.setTransientExpressionTrustMode(ExprEval.TrustMode.untrusted);
        }
    }
    

    /**
     * Set recal expression, to recalculate field. Called always only
     * on updateable fields. The recalculation is only done after the framework
     * has detected an update of the collection
     */
    private void setRecalExpression() {
        
        String expression = 
            FieldUtil.getIsAttributeUnchangedExpressionForAttribute(field.getapiName());
        
        eoAttr.setRecalcExpression(expression);
    }    
    
    /**
     * Process all LOV related information
     */
    private void processLookupInfo() {            
        setListObject();
        setListDisplayAttr();
    }    
    
    /**
     * Set list object for chooseFrom list command
     */
    private void setListObject() {
        Object listObject =   
            getPropertyValue(FieldEOImpl.AttributesEnum.dynamicChoiceListRelatedObject);

        if (listObject != null) {
            String listObjectFullName = 
                ((LookupFieldEOImpl)field).getdynamicChoiceListRelatedObjectFullName();
            eoAttr.setProperty("LookupType", listObjectFullName); 
        }        
    }

    private void setListDisplayAttr() {
        Object listDisplayAttr =
            getPropertyValue(FieldEOImpl.AttributesEnum.dynamicChoiceListDisplayField);

        if (listDisplayAttr != null) {
            eoAttr.setProperty("ListDisplayAttribute", listDisplayAttr);
            
             // create accessor attribute and list binding          
             setLookupAccessor();            
        }        
    }

    /**
     * Set lookup accessor and lookup listBinding
     */
    private void setLookupAccessor() {
        String lookupAccessorName =
            FieldUtil.getLookupAccessorName(field.getname());
        lookupAccessorName = FieldCommonUtil.attrApiName(lookupAccessorName);
        
        eoAttr.setProperty("__LookupAccessor__", lookupAccessorName);
    }        

    /**
     * Setup picklist info
     */
    private void processPicklistInfo() {
        Object lookupType = getPropertyValue(FieldEOImpl.AttributesEnum.lookupType);
        
        if( lookupType != null ) {
            eoAttr.setProperty("LookupType", lookupType);
        }
        
        // TODO handle static parent dependencies
        getPropertyValue(FieldEOImpl.AttributesEnum.parentChoiceList);
    }    
    


    /**
     * Return property value from cache or from grb file
     * @param property Enum
     * @return Object
     */
    private Object getPropertyValue(Enum property) {
        if( !(properties.containsKey(property))) {
            properties.put(property, FieldUtil.getPropertyValue(field, typeHelper, property));
        }
        return properties.get(property);
    }


    /**
     * {@inheritDoc}
     */
    public void postCancelChanges(MDSTransContext context) {
    }

    /**
     * Flush failed. Release the extension column that was allocated
     * for the new attribute
     * @param context MDSTransContext
     */
    public void postFlushException(MDSTransContext context) {
    
        final FunctionalLogger logger = RESTBusinessEditorLogger.getCurrentLogger();

        try {
            if (edef != null && eoAttr != null) {
                if (logger.isFine()) {
                    logger.fine("Undoing extension column allocation for field " + 
                                eoAttr.getName() + " in " + viewDefFullName);
                }
                
                FieldAllocationUtil.deallocateColumn(edef.getFullName(), 
                                                     eoAttr.getColumnName());
            }

        } catch (Exception ex) {

            String logicalType = typeHelper != null ? typeHelper.getStorageLogicalType() : "unknown";

            if (eoAttr != null && viewDefFullName != null) {
                logger.severe("Could not undo extension column allocation for field " + 
                              eoAttr.getName() + " in " + viewDefFullName + ". Extension column " + 
                              eoAttr.getColumnName() + " will remain logically allocated " + 
                              "and will not be available to new custom fields of storage type " + 
                              logicalType, ex);
            } else {
                logger.severe(ex);
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    public void postSuccessfulFlush(MDSTransContext context) {
    }


    /**
     * {@inheritDoc}
     */
    public void preFlush(MDSTransContext context) {
    }
  
   
    /**
     * Return MDSTransContext of the running post command as client context of the 
     * MDSTransListener event to propagate the information between postflush 
     * event on MDSTransListener and postFlush event on MDSTransContext which is not 
     * accessible from MDSTransListener. We need the information of which MDSTransContext
     * failed and deallocate the corresponding column
     * @return Object
     */
 
    public Object getClientContext() {
        if (mdsContext == null) {
            FieldRESTApiEOImplProvider implProvider = 
                (FieldRESTApiEOImplProvider)field.getImplProvider();
            MacroCommand command = implProvider.getPOSTCommand();
            mdsContext = command.getOperationContext();
        }
        
        return mdsContext;
    }
}
