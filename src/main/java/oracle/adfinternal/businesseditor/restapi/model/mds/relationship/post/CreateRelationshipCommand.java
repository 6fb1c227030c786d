/*
 * Creates a lookup relationship in which a field on the target business object points at the
 * source object. It builds a one-to-many association and view link command, then a lookup field
 * described by a transient FieldsVO row whose entity drives three sub-commands: EO attribute, VO
 * attribute and dynamic choice list. execute resolves definitions and runs those sub-commands,
 * then patches the reference field, the foreign key attributes and the association's delete rule.
 * It records the view link name in the shared commandContext, gathers the changed PDefs and
 * removes the transient row. commit must follow execute because the sub-commands it delegates to
 * are only created during execute.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post;

import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.alloc.TableInfo;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.field.FieldsVORowImpl;
import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.CreateOneToManyRelationshipCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreateDynamicChoiceListCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreatePDefEOAttrCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreatePDefVOAttrCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.BaseRelationshipCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeList;
import oracle.jbo.NameValuePairs;
import oracle.jbo.ViewObject;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityAssociation;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

public class CreateRelationshipCommand extends BaseRelationshipCommand
    implements
        RelationshipConstants,
        FieldConstants {
    
    /**
     * The base object cast to a relationship row; the constructor throws ClassCastException for
     * any other type, and its name, description and display label are read during execute.
     */
    private final RelationshipEOImpl rel;

    private final String relationshipApiName;

    /**
     * Carries the vertical prefix when one is configured, e.g. prefix "V_" and "SrcDept" give
     * "V_SrcDept"; the foreign key column logic strips it again before checking Src/Tgt.
     */
    private final String associationName;

    private final String sourceViewDefFullName;
    
    private final String sourceViewDefApiName;
    
    private final String targetViewDefFullName;
    
    private final String targetViewDefApiName;
    
    private final String cardinality;
    
    private final boolean requiredFlag;
    
    private final String deleteRule;
    
    private final String referenceFieldName;
    
    private final boolean createAccessorFlag;
    
    private final boolean createReverseAccessorFlag;
    
    private final boolean isIntersectionRelationship;
    
    private final String dataFilterName;
    
    private final String dataFilterMessage;
    
    private final String referenceFieldDisplayLabel;
    
    /**
     * Not final because ensureDefinitions fills it with the first foreign key attribute name when
     * the caller passes null.
     */
    private String referenceDisplayField;
    
    private String description;
    
    private final String sourceAccessorName;
    
    private final String targetAccessorName;
    
    private ViewDefImpl sourceViewDef = null;

    private ViewDefImpl targetViewDef = null;

    /**
     * Entity behind fieldVORow; all three field sub-commands work on it, and its impl provider
     * collects the changed PDefs reported by addChangedObjects.
     */
    private FieldEOImpl fieldEORow;
    
    /**
     * Transient row used only to build fieldEORow; cleanup removes it once execution is done.
     */
    private FieldsVORowImpl fieldVORow;
    
    private CreatePDefEOAttrCommand createPDefEOAttrCommand;
    
    private CreatePDefVOAttrCommand createPDefVOAttrCommand;
    
    private CreateDynamicChoiceListCommand createDynamicChoiceListCommand;
    
    private CreateOneToManyRelationshipCommand create1ToMRelationshipCommand;
    
    private final String UNIQUE_VALIDATOR = "oracle.adf.businesseditor.model.util.RelationshipUtil.validateUniqueness(source, attributeDef, newValue)";

    public CreateRelationshipCommand(BaseRESTApiEntityImpl baseObject,
                                     String relationshipApiName,
                                     String associationName,
                                     String sourceViewDefApiName,
                                     String sourceViewDefFullName,
                                     String targetViewDefApiName,
                                     String targetViewDefFullName,
                                     String cardinality,
                                     boolean requiredFlag,
                                     String deleteRule,
                                     String sourceAccessorName,
                                     String targetAccessorName,
                                     String referenceFieldName,
                                     boolean createAccessorFlag,
                                     boolean createReverseAccessorFlag,
                                     boolean isIntersectionRelationship,
                                     String dataFilterName,
                                     String dataFilterMessage,
                                     String referenceFieldDisplayLabel,
                                     String referenceDisplayField,
                                     String description,
                                     Map commandContext) {
        super(baseObject, commandContext);
        String verticalPrefix = BusinessEditorSettings.getInstance().getPrefixForVertical();
        this.rel = (RelationshipEOImpl) baseObject;
        this.relationshipApiName = relationshipApiName;
        // The prefix is prepended once here, so the association name passed on to
        // CreateOneToManyRelationshipCommand already includes it.
        this.associationName = verticalPrefix == null ? associationName : verticalPrefix + associationName;
        this.sourceViewDefFullName = sourceViewDefFullName;
        this.sourceViewDefApiName = sourceViewDefApiName;
        this.targetViewDefFullName = targetViewDefFullName;
        this.targetViewDefApiName = targetViewDefApiName;
        this.cardinality = cardinality;
        this.requiredFlag = requiredFlag;
        this.deleteRule = deleteRule;
        this.sourceAccessorName = sourceAccessorName;
        this.targetAccessorName = targetAccessorName;
        this.referenceFieldName = referenceFieldName;
        this.createAccessorFlag = createAccessorFlag;
        this.createReverseAccessorFlag = createReverseAccessorFlag;
        this.isIntersectionRelationship = isIntersectionRelationship;
        this.dataFilterName = dataFilterName;
        this.dataFilterMessage = dataFilterMessage;
        this.referenceFieldDisplayLabel = referenceFieldDisplayLabel;
        this.referenceDisplayField = referenceDisplayField;
        this.description = description;
    }

    @Override
    public void execute() {
        super.execute();
        
        // Must run before the next three calls because it creates the sub-command objects;
        // skipping it would leave them null.
        ensureDefinitions();
        
        // Sub-commands run in EO attribute, VO attribute, choice list order, and commit repeats
        // the same order.
        createPDefEOAttrCommand.execute();
        createPDefVOAttrCommand.execute();
        createDynamicChoiceListCommand.execute();
        
        // These steps read the foreign key attributes, association and view link held by
        // create1ToMRelationshipCommand, and the reference field from the target PDef.
        updateReferenceFieldProperties();
        updateForeignKeyAttributes();
        updateAssociationAndViewLink();
        
        populateCommandContext();
        
        // Runs last so every change made above is already recorded in the provider before the
        // transient row is removed.
        cleanup();
        
    }
    
    @Override
    public void commit() {
        // Only the three field sub-commands are committed here, in the order execute ran them.
        createPDefEOAttrCommand.commit();
        createPDefVOAttrCommand.commit();
        createDynamicChoiceListCommand.commit();
    }
    
    private void cleanup() {
        addChangedObjects();
        
        // Remove the fieldVORow
        if (fieldVORow != null) {
            fieldVORow.remove();
        }
    }
    
    private void addChangedObjects() {
        // Add the changed PDefs to the final changed objects list
        List<PersistableDefObject> changedObjects = ((BaseRESTApiImplProvider)fieldEORow.getImplProvider()).getChangedObject();
        if (changedObjects != null) {
            for (PersistableDefObject object : changedObjects) {
                addChangedObject(object);
            }
        }
    }
    
    private void ensureDefinitions() {
        // Both definitions are looked up by full name through the customizer-aware lookup.
        this.sourceViewDef = ViewDefImpl.findDefObjectWithCustomizer(sourceViewDefFullName);
        this.targetViewDef = ViewDefImpl.findDefObjectWithCustomizer(targetViewDefFullName);
        
        // Runs before the one-to-many command is constructed, so any FOREIGN_KEY_COLUMN_NAMES
        // entry is already in commandContext when that command receives it.
        populateForeignKeyColumnNamesToCommandContext();
        
        // Create the relationship
        create1ToMRelationshipCommand = new CreateOneToManyRelationshipCommand(baseObject, associationName, sourceViewDefFullName,
                                                                               targetViewDefFullName, sourceAccessorName, targetAccessorName, 
                                                                               referenceFieldName, createAccessorFlag,
                                                                               createReverseAccessorFlag,
                                                                               oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.valueOf(cardinality),
                                                                               commandContext);
        // When no display field was given, the first foreign key attribute's name is used; get(0)
        // throws if the command reports no foreign key attributes.
        if (referenceDisplayField == null) {
            referenceDisplayField = create1ToMRelationshipCommand.getForeignKeyAttrInfos().get(0).getName();
        }
        
        // Create the lookup field
        AttributeList row = new NameValuePairs();
        row.setAttribute(FieldEOImpl.AttributesEnum.name.name(),
        		FieldCommonUtil.attrNameFromApiName(referenceFieldName));                 
		row.setAttribute(FieldEOImpl.AttributesEnum.type.name(),
				"Lookup");
        row.setAttribute(FieldEOImpl.AttributesEnum.displayLabel.name(), referenceFieldDisplayLabel);
        row.setAttribute(FieldEOImpl.AttributesEnum.dynamicChoiceListRelatedObject.name(), sourceViewDefApiName);
        row.setAttribute(LookupFieldEOImpl.AttributesEnum.dynamicChoiceListRelatedObjectFullName.name(), sourceViewDefFullName);
        row.setAttribute(FieldEOImpl.AttributesEnum.dynamicChoiceListDisplayField.name(), referenceDisplayField);
        row.setAttribute(FieldEOImpl.AttributesEnum.businessObjectFullName.name(), targetViewDefFullName); 
        row.setAttribute(FieldEOImpl.AttributesEnum.requiredFlag.name(), requiredFlag);
        row.setAttribute(FieldEOImpl.AttributesEnum.businessObjectApiName.name(), targetViewDefApiName);
        
        ApplicationModule am = rel.getDBTransaction().getRootApplicationModule();
        // A null name lets the application module name the view object; it exists only to create
        // the field row.
        ViewObject vo = am.createViewObject(null, "oracle.adf.businesseditor.restapi.model.field.FieldsVO");
        
        fieldVORow = (FieldsVORowImpl) vo.createAndInitRow(row);
        // Entity index 0 is the row's primary entity, the FieldEOImpl the sub-commands need.
        fieldEORow = (FieldEOImpl)fieldVORow.getEntity(0);
        
        createPDefEOAttrCommand = new CreatePDefEOAttrCommand(fieldEORow);
        createPDefVOAttrCommand = new CreatePDefVOAttrCommand(fieldEORow);
        createDynamicChoiceListCommand = new CreateDynamicChoiceListCommand(fieldEORow);
        // The choice list command is given the relationship command built above and is told not to
        // create a data filter.
        createDynamicChoiceListCommand.setCreate1ToMRelationshipCommand(create1ToMRelationshipCommand);
        createDynamicChoiceListCommand.setCreateDataFilter(false);
    }
    
    /**
     * Picks the foreign key column for a Src/Tgt association from the table info
     * and stores it in the command context.
     */
    private void populateForeignKeyColumnNamesToCommandContext(){
        // Only applies when a TableInfo is present in the context; otherwise the key is left
        // unset.
        if(commandContext.containsKey("TABLE_INFO")){
            // Compares the prefixed association name with the relationship row's name; when they
            // match, no column is picked.
            if(associationName.equals(rel.getname()))
                return;
            TableInfo tableInfo = (TableInfo)commandContext.get("TABLE_INFO");
            String foreignKeyColumnsNames = tableInfo.getParentIdColumnName();
            if(foreignKeyColumnsNames == null)
                return;
            // With "PARENT_A;PARENT_B", a "Src" association gets PARENT_A and a "Tgt" association
            // gets PARENT_B; a single column, or a name starting with neither, stores nothing.
            String[] columnNames = foreignKeyColumnsNames.split(";");
            String verticalPrefix = BusinessEditorSettings.getInstance().getPrefixForVertical();
            // The prefix is stripped so that "V_SrcDept" is tested as "SrcDept"; without it, the
            // startsWith checks would fail for prefixed names.
            String baseAssociationName = (verticalPrefix != null && associationName.startsWith(verticalPrefix)) ?
                associationName.substring(verticalPrefix.length()) : associationName;
            if(columnNames.length > 1){
                if(baseAssociationName.startsWith("Src")){
                    commandContext.put("FOREIGN_KEY_COLUMN_NAMES", columnNames[0]);
                }
                else if(baseAssociationName.startsWith("Tgt")){
                    commandContext.put("FOREIGN_KEY_COLUMN_NAMES", columnNames[1]);
                }
            }
        }
    }
    
    private void updateReferenceFieldProperties() {
        // The reference field is found on the PDef of the target view's primary entity, under the
        // API name of referenceFieldName.
        EntityDefImpl targetEdef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(targetViewDefFullName);
        PDefEntityObject targetPdefeo = PDefEntityObject.findDefObject(targetEdef.getFullName());
        AttributeDefImpl referenceField = (AttributeDefImpl)targetPdefeo.findAttributeDef(FieldCommonUtil.attrApiName(referenceFieldName));
        // Ties the lookup field to the source accessor name passed in by the caller.
        referenceField.setProperty("__LookupAccessor__", sourceAccessorName);
        // Only the first foreign key attribute gets the relationship's description, display label
        // and data filter message.
        AttributeDefImpl referenceIdField = create1ToMRelationshipCommand.getForeighKeyAttributes().get(0);
        RelationshipUtil.setDescription(referenceIdField, targetPdefeo, rel.getdescription());
        RelationshipUtil.setDisplayLabel(referenceIdField, targetPdefeo, rel.getdisplayLabel());
        RelationshipUtil.setDataFilterMessage(referenceIdField, targetPdefeo, dataFilterMessage);
    }
    
    private void updateForeignKeyAttributes() {
        List<AttributeDefImpl> eoAttrs = create1ToMRelationshipCommand.getForeighKeyAttributes();
        List<ViewAttributeDefImpl> voAttrs = create1ToMRelationshipCommand.getForeighKeyViewAttributes();
        
        // Update the property for data filter name for FK vo attrs
        for (ViewAttributeDefImpl voattr : voAttrs) {
            // A null data filter name leaves the view attributes without the property.
            if (dataFilterName != null) {
                voattr.setProperty("ExtnRelationshipDataFilterName", dataFilterName); 
            }
        }
        
        // Intersection relationships keep their foreign key attributes visible and without
        // ExtnFKSourceObject; every other relationship hides them and points them at the source
        // object.
        if (!isIntersectionRelationship) {
            // Update the displayHint of the foreign key eo attributes
            for (AttributeDefImpl attr : eoAttrs) {
                attr.setProperty("DISPLAYHINT", "Hide"); 
            }
            
            // Set the ExtnFKSourceObject on the vo attr
            for (ViewAttributeDefImpl voattr : voAttrs) {
                voattr.setProperty("ExtnFKSourceObject", sourceViewDefFullName); 
            }
        }
        
        // Update the mandatory property
        if (requiredFlag && eoAttrs.size() > 0) {
            eoAttrs.get(0).setMandatory(true);
        }
        
        // Add uniqueness validation to the EO attributes depending on the cardinality
        for (AttributeDefImpl attr : eoAttrs) {
            addUniqueValidation(attr, cardinality, targetViewDefFullName);
        }
    }
    
    private void updateAssociationAndViewLink() {
        // Set the delete rule
        DeleteRule rule = DeleteRule.valueOf(deleteRule);
        EntityAssociation assoc = create1ToMRelationshipCommand.getAssociation();
        // Only Cascade turns on containee deletion for the source end; any other rule explicitly
        // turns it off.
        assoc.getSourceEnd().setDeleteContainee(DeleteRule.Cascade == rule);
    }
    
    private void populateCommandContext() {
        // When an earlier command already stored a view link name in the shared context, this one
        // goes under viewLinkFullName2 so the first is kept; a further call would overwrite
        // viewLinkFullName2.
        if (commandContext.get("viewLinkFullName") != null) {
            commandContext.put("viewLinkFullName2", create1ToMRelationshipCommand.getViewLink().getFullName());
        } else {
            commandContext.put("viewLinkFullName", create1ToMRelationshipCommand.getViewLink().getFullName());
        }
    }
}
