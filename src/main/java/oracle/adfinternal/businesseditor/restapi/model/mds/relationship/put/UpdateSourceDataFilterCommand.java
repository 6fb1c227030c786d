package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.RelationshipUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.MtoMRelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.RowIterator;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

/**
 * Handles editing the Source Data Filter (view criteria) of an intersection type association/toMany
 * relationship.
 */
public class UpdateSourceDataFilterCommand extends UpdateTargetDataFilterCommand implements RelationshipConstants {

    private final MtoMRelationshipEOImpl rel;

    private static final String CLASS_NAME = UpdateSourceDataFilterCommand.class.getName();

    public UpdateSourceDataFilterCommand(RelationshipEOImpl rel, Map changedAttributeMap) {
        super(rel, changedAttributeMap);
        this.rel = (MtoMRelationshipEOImpl)rel;
    }

    @Override
    void setDataFilterName(String name) {
        rel.setsourceObjectDataFilterName(name);
    }

    @Override
    void setDataFilterType(String filterType) {
        rel.setsourceObjectDataFilterType(filterType);
    }

    @Override
    RowIterator getDataFilterBindVariables() {
        return rel.getsourceObjectDataFilterBindVariables();
    }

    @Override
    RowIterator getSimpleFilters() {
        return rel.getsourceObjectSimpleFilters();
    }

    @Override
    void ensureDefinition() {
        dataFilterType = getDataFilterType();
        vcViewDefFullName = rel.getsourceObjectFullName();
        vcViewDef = ViewDefImpl.findDefObjectWithCustomizer(vcViewDefFullName);
        vcPDefVO = PDefObjectBaseCommand.findOrCreatePDefViewObject(vcViewDef);
        vcPDefVO.setEditable(true);
        vaViewDefFullName = rel.gettargetObjectFullName();
        vaName = rel.getsourceObjectDataFilterNameOrig();
        /** create and link a new Source Data Filter if... we haven't already got one set via REST API */
        if (vaName==null || rel.getsourceObjectDataFilterName()==null) {
            setupViewAccessor();
        }
        ViewDefImpl vaViewDef = ViewDefImpl.findDefObjectWithCustomizer(vaViewDefFullName);
        vaPDefVO = PDefObjectBaseCommand.findOrCreatePDefViewObject(vaViewDef);
        vaPDefVO.setEditable(true);
        origDataFilterType = getOrigDataFilterType(rel.getsourceObjectDataFilterVCName());
        vcName = ("existing".equals(dataFilterType)) ? rel.getsourceObjectExistingFilter() : getViewCriteriaName();
        origVCName = ("existing".equals(origDataFilterType)) ? rel.getsourceObjectExistingFilter() : getViewCriteriaName();
        validateDataFilter();
        advancedFilterExpr = rel.getsourceObjectAdvancedFilterExpression();
        existingFilter = rel.getsourceObjectExistingFilter();
        Boolean ignoreNull = rel.getsourceObjectAdvancedFilterIgnoreNull();
        ignoreNullBindVarValues = (ignoreNull!=null) ? ignoreNull.booleanValue() : false;
        isAdvancedFilterExprChanged = rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.sourceObjectAdvancedFilterExpression.name());
        isAdvancedFilterIgnoreNullChanged = rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.sourceObjectAdvancedFilterIgnoreNull.name());
        isExistingFilterChanged = rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.sourceObjectExistingFilter.name());
    }

    /**
     * Sets and links the new Source Data Filter (View Accessor) name to the
     * associated intersection table field.
     */
    private void setupViewAccessor() {
        if (vaName == null) {
            vaName = rel.getDefaultSourceObjectDataFilterName();
        }
        String referenceFieldViewDefName = rel.getintersectionObjectFullName();
        ViewDefImpl refFieldViewDef = ViewDefImpl.findDefObjectWithCustomizer(referenceFieldViewDefName);
        PDefViewObject refFieldPdefVDef = PDefUtil.findPDefViewObject(refFieldViewDef);
        refFieldPdefVDef.setEditable(true);

        AttributeDefImpl referenceIdField =
            (AttributeDefImpl)refFieldPdefVDef.findAttributeDef(rel.gettargetObjectReferenceFieldId());
        referenceIdField.setProperty("ExtnRelationshipDataFilterName", vaName);
        addChangedObject(refFieldPdefVDef);
    }

    private String getDataFilterType() {
        // prefer to use advancedFilterExpression...
        if (rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.sourceObjectAdvancedFilterExpression.name()) &&
            rel.getsourceObjectAdvancedFilterExpression() != null) {
            return "advanced";
        }
        // if there isn't one, prefer something from existingFilter, if set
        else if (rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.sourceObjectExistingFilter.name()) &&
            rel.getsourceObjectExistingFilter() != null) {
                    return "existing";
        }
        // default to what's set in the EO record
        else if (rel.getsourceObjectSimpleFilters().hasNext()) {
            return "simple";
        } else if (rel.getsourceObjectAdvancedFilterExpression() != null) {
            return "advanced";
        } else if (rel.getsourceObjectExistingFilter() != null) {
            return "existing";
        } else {
            return "simple"; // there's nothing set, default to simple
        }
    }

    /**
     * Returns the View Criteria name of the many-to-many source data filter.
     *
     * @return String
     */
    private String getViewCriteriaName() {
        return RelationshipUtil.getManyToManySourceDataFilterViewCriteriaName(rel);
    }

    /**
     * Validate dataFilter based on declarative FWK rules, e.g. cannot be simple filters alongside an advanced
     * expression / existing filter.
     */
    private void validateDataFilter() {
        if (rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.sourceObjectAdvancedFilterExpression.name()) &&
            rel.getsourceObjectAdvancedFilterExpression()!=null) {
            if (rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.sourceObjectExistingFilter.name()) &&
                rel.getsourceObjectExistingFilter() != null) {
                MessageUtil.raiseClientError(CLASS_NAME, "ERR_ADV_AND_EXISTING_FILTER", new String[] {});
            }
            if (rel.getsourceObjectSimpleFilters().hasNext()) {
                MessageUtil.raiseClientError(CLASS_NAME, "ERR_ADV_AND_SIMPLE_FILTER", new String[] {});
            }
            // set ignoreNull attribute to false if not explicitly set to true
            if (rel.getsourceObjectAdvancedFilterIgnoreNull() == null) {
                rel.setsourceObjectAdvancedFilterIgnoreNull(false);
            }
            // clear existingFilter attribute, just in case it's still set
            rel.setsourceObjectExistingFilter(null);
        } else if (rel.isAttributeChanged(RelationshipEOImpl.AttributesEnum.sourceObjectExistingFilter.name()) &&
            rel.getsourceObjectExistingFilter()!=null) {
            if (rel.getsourceObjectSimpleFilters().hasNext()) {
                MessageUtil.raiseClientError(CLASS_NAME, "ERR_EXISTING_AND_SIMPLE_FILTER", new String[] {});
            }
            // clear advancedFilterExpression & ignoreNull attribute, just in case they're still set
            rel.setsourceObjectAdvancedFilterExpression(null);
            rel.setsourceObjectAdvancedFilterIgnoreNull(null);
        } else { // are there any simple filter rows? If so, clear advancedFilterExpression & existingFilter
            if (rel.getsourceObjectSimpleFilters().hasNext()) { // if simple, clear advanced + existing filter attributes
                rel.setsourceObjectAdvancedFilterExpression(null);
                rel.setsourceObjectAdvancedFilterIgnoreNull(null);
                rel.setsourceObjectExistingFilter(null);
            }
        }
    }
}
