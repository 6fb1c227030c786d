/*
 * Switches a lookup field's data filter to the simple type and stores the filter's view criteria
 * on the list object's PDef view object. The macro captures the SimpleFilterEOImpl and its field
 * at construction and queues one CreateSimpleFilter. When it runs, a filter already flagged as
 * created is left alone. Otherwise, a non-null filter type other than "simple" is replaced, and
 * the old type's settings are cleared. An "existing" filter also has its view criteria name
 * rewritten on the field's two view accessors and on its attribute. The filter is then merged by
 * SimpleFilterUtil into the list object's attribute filters, and any resulting criteria is put on
 * the list PDef view object, which is recorded as changed.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adf.businesseditor.restapi.model.field.LookupFieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.field.SimpleFilterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdateDynamicChoiceCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.SimpleFilterUtil;
import oracle.adfinternal.businesseditor.util.DynamicChoiceListUtil;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * This class is responsible for setting the dynamicChoiceListDataFilterType property and adding the new definition
 * of the view criteria.
 */
public class POSTSimpleFilter extends BaseMacroCommand {
    private static final String CLASS_NAME = POSTSimpleFilter.class.getName();

    private final SimpleFilterEOImpl simpleFilter;
    /**
     * The private helpers below use this copy of the field; execute resolves its own local copy
     * from the same filter.
     */
    private final FieldEOImpl field;

    public POSTSimpleFilter(SimpleFilterEOImpl simpleFilter) {
        this.simpleFilter = simpleFilter;
        this.field = simpleFilter.getFieldForDataFilter();
        add(new CreateSimpleFilter());
    }


    class CreateSimpleFilter extends BaseCommand {
        public CreateSimpleFilter() {
            // The outer simpleFilter is handed to BaseCommand as the object this command works on.
            super(simpleFilter);
        }

        @Override
        public void execute() {
            // An early return leaves both the field and the list object untouched for a filter
            // already flagged as created.
            if (simpleFilter.getcreatedFlag()) {
                return;
            }
            
            FieldEOImpl field = simpleFilter.getFieldForDataFilter();
                   
            String dataFilterType = field.getdynamicChoiceListDataFilterType();

            // Example: type "existing" becomes simple, gets the criteria renamed and loses its
            // existing filter. Type "advanced" loses its expression and has the ignore-null flag
            // reset. A null or "simple" type skips this block and goes straight to merging.
            if ((dataFilterType != null) && (!"simple".equals(dataFilterType))) {

                field.setdynamicChoiceListDataFilterType("simple");

                //ADF simple VC may be simple, advanced or existing type, if originally view criteria type
                //was existing then there is view criteria name that is applied to VOAR and VOFKAR, while
                //in other types view criteria is applied at BC4J runtime and is not set explicitly.

                if ("existing".equals(dataFilterType)) {
                    // The rename points the accessors and the attribute at the data filter
                    // criteria name in place of the old existing filter's criteria.
                    renameDataFilterViewCriteriaName();
                    field.setdynamicChoiceListExistingFilter(null);
                } else {
                    field.setdynamicChoiceListAdvancedFilterExpression(null);
                    // Also need to clear out advanced filter ignore null value attribute
                    field.setdynamicChoiceListAdvancedFilterIgnoreNullBindVarValues(false);
                }
            }
                // The field must be a LookupFieldEOImpl here; the cast supplies the full name of
                // the related list object that receives the criteria.
                String listViewDefFullName =
                    ((LookupFieldEOImpl)field).getdynamicChoiceListRelatedObjectFullName();

                // The criteria name comes from the field's business object full name and API name.
                // The rename helper builds it from the logical object name instead.
                String vcName =
                    Helper.getDataFilterViewCriteriaNameFor(field.getbusinessObjectFullName(), field.getapiName());
                // Adds the simple filter to the existing attribute filters and returns
                // the viewcriteria representing it.
                ViewCriteria vc =
                    SimpleFilterUtil.addToExistingFilter(simpleFilter, listViewDefFullName, vcName);
                // A null result means nothing needs storing, and the list object is not recorded
                // as changed.
                if (vc != null) {
                    PDefViewObject listPDefVO = PDefViewObject.findDefObject(listViewDefFullName);
                    // The list PDef object is made editable before its criteria manager is
                    // modified.
                    listPDefVO.setEditable(true);
                    ViewCriteriaManager vcMgr = listPDefVO.getViewCriteriaManager();
                    // The criteria is stored under its own name, not under vcName.
                    vcMgr.putViewCriteria(vc.getName(), vc);
                    addChangedObject(listPDefVO);
                }
        }

        /**
         * Rewrites the applied view criteria on the dcl PDef object so that its LOV accessor, its
         * FK LOV accessor and the attribute all refer to the same criteria name.
         */
        private void renameDataFilterViewCriteriaName() {
            String vcName =
                Helper.getDataFilterViewCriteriaNameFor(getLogicalObjectName(), field.getapiName());
            PDefViewObject dclPDefVO =
                    PDefViewObject.findDefObject(field.getbusinessObjectFullName());
            dclPDefVO.setEditable(true);
            UpdateDynamicChoiceCommand.updateAppliedViewCriteriaInViewAccessor(getDCLViewAccessor(dclPDefVO),
                                                                                vcName);
            UpdateDynamicChoiceCommand.updateAppliedViewCriteriaInViewAccessor(getDCLFKViewAccessor(dclPDefVO),
                                                                                vcName);
            ViewAttributeDefImpl voattr =
                (ViewAttributeDefImpl)dclPDefVO.findAttributeDef(field.getapiName());
            // The attribute's LookupInfoViewCriteria property gets the same name as both
            // accessors, so all three stay in agreement.
            voattr.setProperty("LookupInfoViewCriteria",vcName);
            addChangedObject(dclPDefVO);
        }

        /**
         * The logical name is taken from the view definition found with its customizer, and it
         * feeds the criteria name used in the rename.
         */
        private String getLogicalObjectName() {
            ViewDefImpl dclViewDef =
                ViewDefImpl.findDefObjectWithCustomizer(field.getbusinessObjectFullName());
            return BusinessObjectNameUtil.getLogicalObjectName(dclViewDef);
        }

        /**
         * The accessor name is derived from the field's API name alone, and the accessor is found
         * on the dcl PDef object.
         */
        private ViewAccessorDef getDCLViewAccessor(PDefViewObject dclPDefVO) {
            String vaName =
                DynamicChoiceListUtil.getLOVVANameForObjectAttribute(field.getapiName());
            return dclPDefVO.findViewAccessorDef(vaName);
        }

        /**
         * This is the FK counterpart of the accessor above, found in the same way from the field's
         * API name.
         */
        private ViewAccessorDef getDCLFKViewAccessor(PDefViewObject dclPDefVO) {
            String fkvaName =
                DynamicChoiceListUtil.getFkLOVVANameForObjectAttribute(field.getapiName());
            return dclPDefVO.findViewAccessorDef(fkvaName);
        }
    }
}
