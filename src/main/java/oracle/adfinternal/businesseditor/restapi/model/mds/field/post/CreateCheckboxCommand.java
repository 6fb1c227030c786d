/*
 * Turns a field into a checkbox by running the base picklist command and then four steps in a
 * fixed order. It caches the field's view attribute and adds a view accessor over the checkbox
 * values view. It then adds a list binding that maps the field to that accessor's value column
 * while showing its name column. Finally it points the view attribute at that list binding and a
 * Y/N value map.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BasePicklistCommand;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;

/**
 * Command that creates a CheckBox Field.
 * </p>
 *
 */
public class CreateCheckboxCommand extends BasePicklistCommand {

    private Map changedAttributeMap;

    /**
     * Set by ensureDefinitions and read by setVOAttrProperties, so that order in execute must be
     * kept.
     */
    private ViewAttributeDefImpl voAttr;

    private static final String ATTR_LOV_NAME_PREFIX = "LOV_For_";

    private static final String TYPE_VALUE_MAP_PROPERTY_SET = "oracle.jbo.valuemaps.BooleanYNPropertySet";

    private static final String CHECKBOX_VALUE_VIEW_DEFNAME = "oracle.adf.businesseditor.model.views.CheckBoxValues";

    public CreateCheckboxCommand(FieldEOImpl field) {
        super(field);
    }

    public CreateCheckboxCommand(FieldEOImpl field, Map changedAttributeMap) {
        super(field);

        this.changedAttributeMap = changedAttributeMap;
    }

    public void execute() {
        super.execute();
        // The accessor must exist before the list binding that names it, and voAttr must be looked
        // up before its properties are set.
        ensureDefinitions();
        createViewAccessor();
        createListBinding();
        setVOAttrProperties();
    }

    private void ensureDefinitions() {
        // The lookup includes persistent definitions, so the attribute created by the superclass's
        // execute can be found.
        voAttr = (ViewAttributeDefImpl)getViewDef().findAttrDefIncludingPDef(field.getapiName());
    }

    private void createViewAccessor() {
        ViewAccessorDef vad = new ViewAccessorDef();
        vad.setRowLevelBinds(false);
        vad.setName(getVANameForCustomAttribute());
        vad.setViewDefFullName(CHECKBOX_VALUE_VIEW_DEFNAME);
        
        getCustomizableViewDef().addViewAccessorDef(vad);
        
    }
    
    private void createListBinding() {
        CustomizableViewDef custDef = getCustomizableViewDef();
        // Built in the same definition manager and scope as the view definition that will own it.
        ListBindingDef listBindingDef = new ListBindingDef(custDef.getDefManager(), custDef.getDefScope());
        listBindingDef.setName(getLOVNameForCustomAttribute());
        listBindingDef.setStaticList(false);
        // Links the list to the accessor created in createViewAccessor by the same generated name,
        // so the two names must stay in agreement.
        listBindingDef.setListVOName(getVANameForCustomAttribute());
        listBindingDef.setAttrNames(new String[] { field.getapiName() });
        // The field is set from the list row's value attribute, while the user sees the row's name
        // attribute.
        listBindingDef.setListAttrNames(new String[] { "value" });
        listBindingDef.setListDisplayAttrNames(new String[] { "name" });
        listBindingDef.setRowLevelBinds(true);
        custDef.addListBindingDef(listBindingDef);
    }

    private void setVOAttrProperties() {
        voAttr.setLOVName(getLOVNameForCustomAttribute());
        voAttr.setTypeValueMapPropertySet(TYPE_VALUE_MAP_PROPERTY_SET);
    }

    /**
     * For an API name Active_c this yields LOV_For_Active_c, the name used by both the list
     * binding and the view attribute.
     */
    String getLOVNameForCustomAttribute() {
        return ATTR_LOV_NAME_PREFIX + field.getapiName();
    }
    
}
