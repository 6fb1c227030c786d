/*
 * Validates a POST request that creates a many-to-many relationship, collecting every problem as a
 * ValidationException through addToException instead of stopping at the first one. execute runs
 * the intersection-object, source data-filter and target display-field checks, then hands over to
 * the parent's execute. The two accessor-name hooks are overridden so that uniqueness is tested
 * against the names of the accessors that lead to the intersection object. The source filter
 * checks depend on the filter type string: "simple" checks that each search field exists on the
 * source view object, and "existing" checks that the named view criteria exists and allows script
 * access.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.MtoMRelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.SourceObjectSimpleFilterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.util.RESTApiUtil;
import oracle.jbo.NoDefException;
import oracle.jbo.RowIterator;
import oracle.jbo.ValidationException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.server.ViewDefImpl;

/**
 * Represents a validation of a POST request for a
 * many to many relationship.
 */
public class MtoMRequestValidationCommand extends RequestValidationCommand implements RelationshipConstants {
    private final MtoMRelationshipEOImpl rel;
    /**
     * Class name passed as the lookup key for every error message built in this class.
     */
    private static final String CLASS_NAME = MtoMRequestValidationCommand.class.getName();

    /**
     * Constructor
     * @param baseObject base object whose POST request will be validated
     */
    public MtoMRequestValidationCommand(BaseRESTApiEntityImpl baseObject) {
        super(baseObject);
        // The base object is cast once so the many-to-many getters are available; any other entity
        // type makes the constructor throw ClassCastException.
        rel = (MtoMRelationshipEOImpl) baseObject;
    }

    @Override
    public void execute() {
        // These checks run before super.execute(), so their errors are recorded first; because
        // each one records its error rather than throwing, later checks still run.
        validateIntersectionObject();
        validateSourceObjectDataFilterType();
        validateSourceObjectSimpleFilter();
        validateSourceObjectExistingFilter();
        
        validateTargetObjectReferenceDisplayField();
        super.execute();
    }

    @Override
    void validateTargetAccessorName() {
        // Fails when the target object's view definition already has an accessor with the
        // target-to-intersection name.
        ensureUnique(rel.gettargetToIntersectionAccessorName(), getTargetObjectViewDef(), "ERR_TARGET_TO_INTER_ACCESSOR_NAME_EXISTS"); 
    }

    @Override
    void validateSourceAccessorName() {
        ensureUnique(rel.getsourceToIntersectionAccessorName(), getSourceObjectViewDef(), "ERR_SOURCE_TO_INTER_ACCESSOR_NAME_EXISTS"); 
    }

    private void validateIntersectionObject() {
        String apiName = rel.getintersectionObject();
        // An intersection API name that already belongs to an object is rejected; the message
        // shows the object name derived from that API name.
        if (rel.getHelper().objectNameExists(apiName)) {
            ValidationException exception =
                new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_DUPLICATE_INTERSECTION_OBJECT", new Object[] {RESTApiUtil.objectNameFromApiName(apiName)}));
            addToException(exception);
        }
    }

    private void validateReferenceFieldId() {
    }

    /**
     * Validates the target reference display field only when one is given.
     */
    @Override
    protected void validateTargetObjectReferenceDisplayField() {
        String displayFieldName = rel.gettargetObjectReferenceDisplayField();
        // A null or empty display field skips the parent's check entirely, so a request may leave
        // it out.
        if (displayFieldName != null && !displayFieldName.isEmpty()) {
            super.validateTargetObjectReferenceDisplayField();
        }
    }
    
    protected void validateSourceObjectSimpleFilter() {
        if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.simple.name().equals(rel.getsourceObjectDataFilterType())) {
            RowIterator filters = rel.getsourceObjectSimpleFilters();
            // The source view definition is looked up only when at least one filter row exists.
            if (filters.hasNext()) {
                ViewDefImpl voDef = getSourceObjectViewDef();
                while (filters.hasNext()) {
                    SourceObjectSimpleFilterEOImpl row = (SourceObjectSimpleFilterEOImpl)filters.next();
                    String searchFieldApiName = row.getsearchFieldApiName();
                    try {
                        // A search field that cannot be found raises NoDefException; each missing
                        // field gets its own error, and the loop goes on to the remaining rows.
                        voDef.findAttrDefIncludingPDef(searchFieldApiName);
                    }
                    catch (NoDefException ex) {
                        ValidationException exception =
                            new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_SOURCE_SEARCHFIELD_NOT_FOUND", new Object[] {searchFieldApiName, rel.getsourceObjectApiName()}));
                        addToException(exception);
                    }
                }
            }
        }
    }
    
    protected void validateSourceObjectExistingFilter() {
        if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.existing.name().equals(rel.getsourceObjectDataFilterType())) {
            // A null filter name is not reported here, because validateSourceObjectDataFilterType
            // already reports it for the existing type.
            if (rel.getsourceObjectExistingFilter() != null) {                
                ViewDefImpl voDef = getSourceObjectViewDef();
                ViewCriteria vc = voDef.getViewCriteriaManager().getViewCriteria(rel.getsourceObjectExistingFilter());
                if (vc == null) {
                    ValidationException exception =
                        new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_TARGET_SEARCHFIELD_NOT_FOUND", new Object[] {rel.getsourceObjectExistingFilter(), rel.getsourceObjectApiName()}));
                    addToException(exception);
                }
                else {
                   // When the property is absent, String.valueOf gives "null" and Boolean.valueOf
                   // turns that into false. So criteria without the property are rejected, as are
                   // criteria whose value is anything other than "true" in any letter case.
                   String propValue = String.valueOf(vc.getProperty("ExtAllowUntrustedScriptAccess"));
                   if (!Boolean.valueOf(propValue).booleanValue()) {
                        ValidationException exception = 
                            new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_VIEWCRITERIA_NO_ACCESS_FROM_SCRIPT", new Object[] {rel.getsourceObjectExistingFilter(), rel.getsourceObjectApiName()}));
                        addToException(exception);
                    }
                }
            }
        }
    }
    
    protected void validateSourceObjectDataFilterType() {
        if (rel.getsourceObjectDataFilterType() != null) {
            oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType dataFilterType = null;
            try {
                // valueOf is case-sensitive and throws for unknown names, for example "Simple".
                // dataFilterType then stays null, so none of the type-specific checks below fire.
                dataFilterType = oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.valueOf(rel.getsourceObjectDataFilterType());
            }
            catch (Exception ex) {
                ValidationException exception =
                    new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_INVALID_SOURCE_FILTER_TYPE", new Object[] {rel.getsourceObjectDataFilterType()}));
                addToException(exception);
            }
            if (dataFilterType == oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.simple) {
                // A simple filter may not also carry an advanced expression, an existing filter
                // name or any bind variables; any one of them produces a single error.
                if (rel.getsourceObjectAdvancedFilterExpression() != null || rel.getsourceObjectExistingFilter() != null || rel.getsourceObjectDataFilterBindVariables().hasNext()) {
                    ValidationException exception =
                        new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_SOURCE_SIMPLE_DF", new Object[]{}));
                    addToException(exception);
                }
            }            
            
            // An existing filter needs a name and may not have an advanced expression; both errors
            // can be reported for the same request.
            if (dataFilterType == oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.existing) {
                if (rel.getsourceObjectExistingFilter() == null) {
                    ValidationException exception =
                        new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_SOURCE_EXISTING_NO_NAME", new Object[]{}));
                    addToException(exception);
                }
                if (rel.getsourceObjectAdvancedFilterExpression() != null) {
                    ValidationException exception =
                        new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_SOURCE_EXISTING_DF", new Object[]{}));
                    addToException(exception);
                }
            }
            
            if (dataFilterType == oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.advanced) {
                // The advanced type only requires an expression; an existing filter name sent with
                // it is not checked here.
                if (rel.getsourceObjectAdvancedFilterExpression() == null) {
                    ValidationException exception =
                        new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_SOURCE_ADV_DF_NO_EXPR", new Object[]{}));
                    addToException(exception);
                }
            }
        }
    }
}
