/*
 * Creates a dynamic choice list (lookup) field on a business object. execute() runs the base setup
 * and resolves the customizable lookup attribute into dclAttr. It then has a nested command build
 * a one-to-many relationship from the list object to the field's object, and configures the
 * foreign key attributes that relationship produces. Last, it wires the LOV, validators,
 * dependencies and lookup metadata. The nested command must execute before any foreign key
 * attribute is read, and commit() only commits that nested command.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.util.LookupFieldUtil;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adf.model.rest.LOVResource;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.CreateOneToManyRelationshipCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.KeyAttrInfo;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BaseDynamicChoiceListCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.BackwardsDependencyUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.util.RESTApiUtil;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.adfinternal.businesseditor.util.StringUtil;
import oracle.jbo.AttributeDependency;
import oracle.jbo.ExprEval;
import oracle.jbo.NoDefException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.rules.RulesBeanUtils;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Command for creating a Dynamic Choice List ( lookup) field or attr in a business object definition.
 * </p>
 */
public final class CreateDynamicChoiceListCommand extends BaseDynamicChoiceListCommand implements RelationshipConstants {
    /**
     * Relationship command that creates the view link and foreign key attributes; it comes from
     * the setter or is built in ensureDefinitions(), and execute() and commit() both delegate to
     * it.
     */
    private CreateOneToManyRelationshipCommand createOneToMRelationshipCommand;

    /**
     * Lookup attribute on the customizable entity definition, matched by the field's API name; it
     * is null until ensureDefinitions() runs, and most later steps in execute() dereference it.
     */
    private AttributeDefImpl dclAttr;

    // Suffix appended to the field name to form the accessor name of the
    // DCL object's lookup object, e.g. EmployeeId_Obj.
    private static final String LOOKUP_ACCESSOR_SUFFIX = "_Obj";


    public CreateDynamicChoiceListCommand(FieldEOImpl field) {
        super(field);
    }

    /**
     * Takes effect only if called before execute(), since ensureDefinitions() builds a default
     * command only when this field is still null.
     */
    public void setCreate1ToMRelationshipCommand(CreateOneToManyRelationshipCommand createOneToMRelationshipCommand) {
        this.createOneToMRelationshipCommand = createOneToMRelationshipCommand;
    }

    @Override
    public void execute() {
        super.execute();
        // Must run before updateLookupAttribute() and the foreign key steps, which all use dclAttr
        // and the nested command.
        ensureDefinitions();
        updateLookupAttribute();
        createViewCriteriaForDataFilter();
        setListSearchFields();
        setListDisplayFields();
        // Runs after the lookup attribute is prepared and before updateForeighKeyAttribute(),
        // which reads the foreign key attributes this call creates.
        createOneToMRelationshipCommand.execute();
        updateForeighKeyAttribute();
        addForeignKeyAttributesAsDependencies();
        createViewCriteriaToControlLOVSearchForm(FieldUtil.getAddlListSearchFields(field));
        createOrModifyLOVViewAccessorAndListBindingDef(FieldUtil.getAddlListDisplayFields(field));
        // Relies on keyAttrInfos holding at least one entry, because several of its steps read
        // keyAttrInfos.get(0).
        updateLookupObject();
        
        handleRowFinder();
        
        addChangedObject(listPDefVO);
    }

    /**
     * Only the nested relationship command is committed here; changes made directly in execute()
     * are not committed by this method.
     */
    @Override
    public void commit() {
        createOneToMRelationshipCommand.commit();
    }

    //-----------------------Private Methods-------------------

    /**
     * Returns list accessor name for the DCL business object.
     *  e.g. EmployeeId_Obj
     * @return list accessor name for the dcl object.
     */
    private String getListAccessorNameForDCLObject() {
        // For example, field name EmployeeId gives EmployeeId_Obj, or EmployeeId_Obj1 if that name
        // already exists on dclEntityDef.
        String name = field.getname() + LOOKUP_ACCESSOR_SUFFIX;
        return generateUniqueEntityAttrNameIfClashes(name, dclEntityDef);
    }

    /**
     * Returns the dcl logical object name as the accessor name on the
     * list object for related DCL object.
     *
     * @return dcl accessor name on the list obj.
     */
    private String getDCLAccessorNameForListObject() {
        // The accessor lives on the list object's primary entity, so uniqueness is checked against
        // that entity rather than dclEntityDef.
        EntityDefImpl listEntityDef = BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(listViewDefFullName);
        return generateUniqueEntityAttrNameIfClashes(dclLogicalObjectName, listEntityDef);
    }

    private void ensureDefinitions() {
        if (createOneToMRelationshipCommand == null) {
            // The list view definition is the source and the DCL view definition the destination;
            // both accessor names are converted to API names first. The cardinality constant is
            // fully qualified to pick the other package's RelationshipConstants, not the
            // implemented one.
            createOneToMRelationshipCommand = new CreateOneToManyRelationshipCommand(field,
                                                             getDefaultViewLinkName(),
                                                             listViewDefFullName,
                                                             dclViewDefFullName,
                                                             RESTApiUtil.getApiName(getListAccessorNameForDCLObject()),
                                                             RESTApiUtil.getApiName(getDCLAccessorNameForListObject()),
                                                             field.getname(),
                                                             false,
                                                             true,
                                                             oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToMany);
        }
        // The attribute is looked up through the field's customization strategy, so it comes from
        // the customizable entity definition built from dclEntityDef and dclPDefEO.
        final CustomizableEntityDef custEntDef =
            field.getCustomizationStrategy().getCustomizableEntityDef(dclEntityDef, dclPDefEO);
        dclAttr = (AttributeDefImpl)custEntDef.findAttributeDef(field.getapiName());
    }

    /**
     * Returns default name for view link:
     * field api name + "_" + list object name + "To" + dcl object name.
     * @return default view link name
     */
    private String getDefaultViewLinkName() {
        String listObjectName = BusinessObjectNameUtil.getLogicalObjectName(this.listViewDef);
        // For example, API name Dept_c, list object Department and DCL object Employee give
        // Dept_c_DepartmentToEmployee.
        return field.getapiName() +"_" + listObjectName + "To" + dclLogicalObjectName;
    }

    /**
     * The lookup attribute is made non-queriable on both the entity and view levels; searchability
     * is set on the first foreign key attribute instead.
     */
    private void updateLookupAttribute() {
        dclAttr.setQueriable(false);
        voattr.setQueriable(false);
    }

    private void updateForeighKeyAttribute() {
        // The first foreign key attribute takes the field's flags and UI hints, and the others get
        // fixed defaults. Every one of them is tagged with the lookup attribute name, gets a
        // lookup validator and becomes a notify dependency of dclAttr.
        List<AttributeDefImpl> eoAttrs = createOneToMRelationshipCommand.getForeighKeyAttributes();
        for (int i = 0; i < eoAttrs.size(); i++) {
            AttributeDefImpl attr = eoAttrs.get(i);
            if (i == 0) {
                configureFirstFKLookupAttr(attr);
            } else {
                configureSubsequentFKLookupAttr(attr);
            }
            attr.setProperty("__LookupAttrName__", field.getapiName());
            addLookupAttributeValidator(attr);
            addForeignKeyAsDependency(attr.getName());
        }
        
        List<ViewAttributeDefImpl> voAttrs = createOneToMRelationshipCommand.getForeighKeyViewAttributes();
        // Only the first foreign key view attribute gets the LOV, and an empty list leaves every
        // LOV unset.
        if (voAttrs.size() > 0) {
            // the first foreign key view attribute gets the LOV of the lookup field
            voAttrs.get(0).setLOVName(DynamicChoiceListUtil.getFkLOVNameForObjectAttribute(field.getapiName()));
        }
        
    }

    private void addForeignKeyAttributesAsDependencies() {
        List<String> dependencies = new ArrayList<String>();
        for (KeyAttrInfo info : createOneToMRelationshipCommand.getForeignKeyAttrInfos()) {
            dependencies.add(info.getFkAttrName());
        }
        // Makes the field's view attribute depend on every foreign key attribute named by the
        // relationship command.
        BackwardsDependencyUtil.createDependencyForNewCustomAttribute(dclViewDef, voattr, field, dependencies);
    }

    private void configureFirstFKLookupAttr(AttributeDefImpl attr) {
        this.setRequired(attr);
        this.setUpdateable(attr);
        this.setQueriable(attr);
        attr.setProperty("displayMode", "displayAttribute");
        attr.setProperty("CONTROLTYPE", "combo_lov");
        attr.setProperty("AUTOSUBMIT", "true");
        attr.setProperty("DISPLAYHINT", "Display");
        setDisplayWidth(attr);
        // Label, description and help text are set as references to dclAttr's existing values, so
        // the foreign key shows the same text as the lookup field.
        FieldUtil.setDisplayLabelAsRefToExistingOne(attr, dclAttr, dclPDefEO);
        FieldUtil.setDescriptionAsRefToExistingOne(attr, dclAttr, dclPDefEO);
        FieldUtil.setHelpTextAsRefToExistingOne(attr, dclAttr, dclPDefEO);
    }

    private void setRequired(AttributeDefImpl attr) {
        Object required = FieldUtil.getPropertyValue(field, typeHelper, FieldEOImpl.AttributesEnum.requiredFlag);
        // Only an explicit Boolean.TRUE makes the attribute mandatory; null or any other value
        // leaves it optional.
        attr.setMandatory(Boolean.TRUE.equals(required));
        
        Object requiredExpression = FieldUtil.getPropertyValue(field, typeHelper, FieldEOImpl.AttributesEnum.requiredExpression);
        // The required expression is stored as a mandatory property expression, and the business
        // object's full name is recorded as its ExprValueSupplier.
        if (requiredExpression != null) {
            attr.setPropertyExpression("mandatory", requiredExpression.toString());
            attr.setProperty("ExprValueSupplier", field.getbusinessObjectFullName());
        }
    }

    private void setUpdateable(AttributeDefImpl attr) {
        Object updateable = FieldUtil.getPropertyValue(field, typeHelper, FieldEOImpl.AttributesEnum.updateableFlag);
        // Only an explicit Boolean.FALSE yields flag 0; null or true both yield 2.
        attr.setUpdateableFlag(Boolean.FALSE.equals(updateable) ? (byte) 0 : (byte) 2);
       
        Object updateableExpression = FieldUtil.getPropertyValue(field, typeHelper, FieldEOImpl.AttributesEnum.updateableExpression);
        if (updateableExpression != null) {
            attr.setPropertyExpression("updateable", updateableExpression.toString());
            attr.setProperty("ExprValueSupplier", field.getbusinessObjectFullName());
        }
    }

    private void setQueriable(AttributeDefImpl attr) {
        Object queriable = FieldUtil.getPropertyValue(field, typeHelper, FieldEOImpl.AttributesEnum.searchableFlag);
        // Searchable unless the flag is explicitly Boolean.FALSE, so a missing value means
        // queriable.
        attr.setQueriable(!Boolean.FALSE.equals(queriable));
    }

    /**
     * Foreign key attributes after the first ignore the field's settings: they are optional, take
     * updateable flag 2 and are queriable.
     */
    private void configureSubsequentFKLookupAttr(AttributeDefImpl attr) {
        attr.setMandatory(false);
        attr.setUpdateableFlag((byte) 2);
        attr.setQueriable(true);
    }

    private void addForeignKeyAsDependency(String attrName) {
        // A notify dependency, so dclAttr is notified whenever this foreign key attribute changes.
        dclAttr.addBackwardDependency(AttributeDefImpl.createAttributeDependencyImpl(attrName,
                                                                                      AttributeDependency.Type.notify));
    }

    private void addLookupAttributeValidator(AttributeDefImpl attr) {
        // Creates an expression validator bound to this attribute that reports the global
        // INVALID_LOOKUP_VALUE message when the expression fails.
        JboExpressionValidator val =
            (JboExpressionValidator)RulesBeanUtils.createValidator("ExpressionValidationBean", null);
        val.initValidatorProperties(createMessageIdAsMap("INVALID_LOOKUP_VALUE"));
        val.setValidatingAttribute(attr);
        val.setExpression(getExpressionForLookupValidator(attr.getName()));
        attr.addValidator(val);
    }

    private String getExpressionForLookupValidator(String attrName) {
        StringBuilder sb = new StringBuilder();
        // For example, attribute DeptId gives adf.source.isLookupIdValid('DeptId',newValue).
        sb.append("adf.source.isLookupIdValid('").append(attrName).append("',newValue)");
        return sb.toString();
    }

    private void setDisplayWidth(AttributeDefImpl attr) {
        Object displayWidth = FieldUtil.getPropertyValue(field, typeHelper, FieldEOImpl.AttributesEnum.displayWidth);
        // DISPLAYWIDTH is written as a string only when the field has a width; otherwise the
        // property is left unset.
        if (displayWidth != null) {
            attr.setProperty("DISPLAYWIDTH", displayWidth.toString());
        }
    }

    private String getEntityUsageName() {
        return dclEntityDef.getAliasName();
    }

    /**
     * Method that generates a unique name for attr given the EntityDefImpl.
     * @param name - Entityattr name
     * @param entityDef
     * @return unique Entity attr name
     */
    private String generateUniqueEntityAttrNameIfClashes(String name, EntityDefImpl entityDef) {
        String origname = name;
        // first if the simple attr name is available just return it.
        try {
            int counter = 0;
            
            // The loop exits only when findAttrDefIncludingPDef throws NoDefException for a free
            // name. It probes the API form of each candidate but returns the plain name: if
            // EmployeeId_Obj and EmployeeId_Obj1 exist, the result is EmployeeId_Obj2.
            for (;;) {
                entityDef.findAttrDefIncludingPDef(Helper.attrApiName(name));
                name = origname + (++counter);
            }
        } catch (NoDefException nde) {
            return name;
        }
    }

    private void ensureLOVViewCriteriaIsSaved() {
    }

    private void removeAllDataFilterProperties(ViewCriteria dataFilter) {
        // Clears the view criteria's property map in place; a null or empty map is left as it is.
        Map properties = dataFilter.getProperties();
        if (properties != null && properties.size() > 0) {
            properties.clear();
        }
    }

    private void updateLookupObject() {
        // Applies the entity validator, transient description expression, bind-when-hidden flags,
        // view criteria link and LOV resource, in that order.
        addLookupEntityValidator();
        addExpressionToLookupEOAttr();
        setBindWhenHiddenProp();
        setLookupInfoViewCriteria();
        setLOVResourceInfo();
    }

    // add lookup validator on DCL level to validate new values passed when
    // we have more than one key attribute
    private void addLookupEntityValidator() {
        // Added only for composite keys, as an entity-level validator on dclPDefEO. It checks the
        // first key attribute and is named after the field, e.g. LookupValidationRule_Dept_c.
        if (keyAttrInfos.size() > 1) {
            JboExpressionValidator val =
                (JboExpressionValidator)RulesBeanUtils.createValidator("ExpressionValidationBean", null);
            val.initValidatorProperties(createMessageIdAsMap("INVALID_LOOKUP_VALUE"));
            val.setExpression(getExpressionForLookupValidator(keyAttrInfos.get(0).getFkAttrName()));
            val.setName("LookupValidationRule_" + field.getapiName());
            dclPDefEO.addValidator(val);            
        }
    }

    private HashMap createMessageIdAsMap(String messageName) {
        // Builds a one-entry MsgIds list with a global resource bundle reference to the message,
        // the form that initValidatorProperties takes.
        List errorMsgIds = new ArrayList(1);
        errorMsgIds.add(OverrideBundleUtil.buildGlobalResourceBundleReference(messageName));
        HashMap props = new HashMap(1);
        props.put("MsgIds", errorMsgIds);
        return props;
    }


    private void addExpressionToLookupEOAttr() {
        StringBuilder expression = new StringBuilder();
        String attrName = keyAttrInfos.get(0).getFkAttrName();
        // For first key DeptId the expression is adf.object.getLookupDescription('DeptId'),
        // evaluated with untrusted trust mode.
        expression.append("adf.object.getLookupDescription('").append(attrName).append("')");
        dclAttr.setTransientExpression(expression.toString());
        dclAttr.setTransientExpressionTrustMode(ExprEval.TrustMode.untrusted);
    }
    
    private void setBindWhenHiddenProp() {
        // The same internal flag is set on both the DCL view definition and the lookup attribute.
        dclPDefVO.setProperty("__internal__bindWhenHidden", "true");
        dclAttr.setProperty("__internal__bindWhenHidden", "true");
    }
    
    private void setLookupInfoViewCriteria() {
        // Points the view attribute at the view criteria whose name
        // getDataFilterViewCriteriaName() returns.
        voattr.setProperty("LookupInfoViewCriteria", getDataFilterViewCriteriaName());
    }
    
    private void setLOVResourceInfo() {
        voattr.setProperty("ExtnBug23265011MigrationRequired", "N");
        
        LOVResource newLovResourceValue = LookupFieldUtil.createLOVResource(dclViewDefFullName, field.getapiName(), dclPDefVO);
        // When createLOVResource returns null, no LOVResource property is written.
        if (newLovResourceValue != null) {
            voattr.setProperty("LOVResource", newLovResourceValue);
        }
    }
    
    private void setListSearchFields() {
        List<String> listSearchFields = FieldUtil.getAddlListSearchFields(this.field);
        // A null or empty list sets nothing; otherwise the field names are joined into one CSV
        // string.
        if (listSearchFields != null && !listSearchFields.isEmpty()) {
            voattr.setProperty("AdditionalListSearchAttributes", StringUtil.toCSV(listSearchFields));
        }
    }

    private void setListDisplayFields() {
        List<String> listDisplayFields = FieldUtil.getAddlListDisplayFields(this.field);
        // Works like setListSearchFields(), but for the additional display attributes.
        if (listDisplayFields != null && !listDisplayFields.isEmpty()) {
            voattr.setProperty("AdditionalListDisplayAttributes", StringUtil.toCSV(listDisplayFields));
        }
    }
}
