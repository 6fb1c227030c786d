/*
 * Validates a request that creates a relationship. It runs the base class checks, then, for a
 * one-to-many relationship entity, checks the name, both accessor names, the reference field, the
 * display field and the target data filter. Each check records a ValidationException through
 * addToException instead of throwing, so one request can report many problems, and
 * throwExceptionsIfAny raises them at the end. Uniqueness checks look the name up in the source or
 * target view definition, chosen by cardinality, and treat NoDefException as "the name is free".
 * Filter checks parse the filter type string into the DataFilterType enum and check it against the
 * related filter fields.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.post;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.relationship.BaseValidationCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.OneToMRelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.TargetObjectSimpleFilterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.util.RESTApiUtil;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.NoDefException;
import oracle.jbo.RowIterator;
import oracle.jbo.ValidationException;
import oracle.jbo.ViewCriteria;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

public class RequestValidationCommand extends BaseValidationCommand implements RelationshipConstants {

  private final RelationshipEOImpl rel;
  private static final String CLASS_NAME = RequestValidationCommand.class.getName();


  public RequestValidationCommand(BaseRESTApiEntityImpl baseObject) {
    super(baseObject);
    // Same object as the base object, cast once so the relationship getters are available; a base
    // object that is not a RelationshipEOImpl fails here with ClassCastException.
    this.rel = (RelationshipEOImpl)baseObject;
  }

  @Override
  public void execute() {
    // Base checks run for every relationship, while the detailed checks below run only for
    // OneToMRelationshipEOImpl instances.
    super.execute();
    if (this.rel instanceof OneToMRelationshipEOImpl) {
      validateCardinality();
      validateDeleteRule();
      validateRelationshipName();
      validateTargetAccessorName();
      validateSourceAccessorName();
      validateReferenceFieldId();
      validateReferenceDisplayField();
      validateTargetObjectDataFilterName();
      validateTargetObjectDataFilterType();
      validateTargetObjectSimpleFilter();
      validateTargetObjectExistingFilter();
      // Must stay last: the checks above only collect errors, so nothing they find reaches the
      // caller until this call.
      throwExceptionsIfAny();
    }
  }

  private void validateCardinality() {
    // Passes the raw cardinality string to the base class overload.
    validateCardinality(this.rel.getcardinality());
  }

  @Override
  protected DeleteRule validateDeleteRule() {
    // The rule from the base check is reused so the required-reference-field check works on the
    // same rule, and it is returned to keep the overridden contract.
    DeleteRule deleteRule = super.validateDeleteRule();
    validateDeleteRuleForRequiredReferenceField(deleteRule);
    return deleteRule;
  }

  void validateRelationshipName() {
    String name = this.rel.getname();
    String prefix = RESTApiUtil.getObjectNamePrefix();
    // A null or empty prefix turns this check off; with prefix "X_", a name such as "X_Orders" is
    // rejected.
    if (prefix != null && !prefix.isEmpty() && name.startsWith(prefix)) {
      ValidationException exception =
        new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "INVALID_REL_NAME_PREFIX", new Object[] {RESTApiUtil.getObjectNamePrefix()}));
      addToException(exception);
    }
    String suffix = RESTApiUtil.getObjectNameSuffix();
    if (suffix != null && !suffix.isEmpty() && name.endsWith(suffix)) {
      ValidationException exception =
        new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "INVALID_REL_NAME_SUFFIX", new Object[] {RESTApiUtil.getObjectNameSuffix()}));
      addToException(exception);
    }
    // Duplicates are looked up by API name, while the message shows the display name.
    if(this.rel.relationshipExists(this.rel.getapiName())) {
      ValidationException exception =
        new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "DUPLICATE_REL_NAME", new Object[] {this.rel.getname()}));
      addToException(exception);
    }
  }

  // check that the target accessor name doesn't already exist in the source VO
  void validateTargetAccessorName() {
    ensureUnique(this.rel.gettargetAccessorName(), getSourceObjectViewDef(),  "ERR_TARGET_ACCESSOR_NAME_EXISTS");
  }

  // check that the source accessor name doesn't already exist in the target VO
  void validateSourceAccessorName() {
    ensureUnique(this.rel.getsourceAccessorName(), getTargetObjectViewDef(), "ERR_SOURCE_ACCESSOR_NAME_EXISTS");
  }

  /**
   * A null object name makes the message take one argument instead of two.
   */
  void ensureUnique(String attrName, ViewDefImpl vo, String errorCode) {
    ensureUnique(attrName, vo, errorCode, null);
  }

  void ensureUnique(String attrName, ViewDefImpl vo, String errorCode, String objectName) {
    try {
      // The lookup also searches the PDef, and a successful lookup means the name is taken. Only
      // NoDefException counts as "not found", so any other exception goes to the caller.
      vo.findAttrDefIncludingPDef(attrName);
      //If the attribute already exists record a validation error
      ValidationException exception =
        new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, errorCode, objectName == null ? new Object[] {attrName} : new Object[] {attrName, objectName}));
      addToException(exception);
    } catch(NoDefException e) {
      // not found, so the name is unique
    }
  }

  // Check that the reference field id doesn't already exist in the appropriate VO (including its PDef).
  private void validateReferenceFieldId() {
    // valueOf throws on a null or unknown cardinality string, and nothing here catches it.
    // ManyToOne and OneToOne check the source object and OneToMany checks the target; any other
    // value skips the check.
    oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality card =
      oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.valueOf(this.rel.getcardinality());
    if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.ManyToOne == card
        || oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToOne == card) {
      ensureUnique(this.rel.getreferenceFieldId(), getSourceObjectViewDef(), "ERR_REFERENCE_FIELD_ID_EXISTS", this.rel.getsourceObjectApiName());
    }
    else if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToMany == card) {
      ensureUnique(this.rel.getreferenceFieldId(), getTargetObjectViewDef(), "ERR_REFERENCE_FIELD_ID_EXISTS", this.rel.gettargetObjectApiName());
    }
  }

  @Override
  protected void validateReferenceDisplayField() {
    String displayFieldName = this.rel.getreferenceDisplayField();
    // A missing or empty display field is allowed, so the base check runs only when one is given.
    if (displayFieldName != null &&  !displayFieldName.isEmpty()) {
      super.validateReferenceDisplayField();
    }
  }

  // Checks if the data filter name is unique (i.e. if there isn't already a view accessor with that name)
  // If it's a ManyToOne relationship, the filter name needs to be unique in the target object
  // If it's a OneToMany or OneToOne relationship, the filter name needs to be unique in the source object
  private void validateTargetObjectDataFilterName() {
    // With no filter name there is nothing to check, whatever the cardinality.
    if (this.rel.gettargetObjectDataFilterName() != null) {
      oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality card =
        oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.valueOf(this.rel.getcardinality());
      if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.ManyToOne == card) {
        ensureUniqueViewAccessor(this.rel.gettargetObjectDataFilterName(), getTargetObjectViewDef(), "ERR_TARGET_DATA_FILTER_NAME_EXISTS", this.rel.gettargetObjectApiName());
      }
      else if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToMany == card
               || oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToOne == card) {
        ensureUniqueViewAccessor(this.rel.gettargetObjectDataFilterName(), getSourceObjectViewDef(), "ERR_TARGET_DATA_FILTER_NAME_EXISTS", this.rel.getsourceObjectApiName());
      }
    }
  }

  void ensureUniqueViewAccessor(String accessorName, ViewDefImpl vo, String errorCode, String objectName) {
    try {
      // Unlike ensureUnique, this first looks only at the view definition's own accessors, then at
      // the PDef view object, and records at most one error.
      vo.findViewAccessorDef(accessorName);
      //If the ViewAccessor already exists record a validation error
      ValidationException exception =
        new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, errorCode, objectName == null ? new Object[] {accessorName} : new Object[] {accessorName, objectName}));
      addToException(exception);
    } catch (NoDefException ex) {
      //the accessor doesn't exist in the VODef so now we have to check the PDef VO
      PDefViewObject pdefvo = PDefUtil.findPDefViewObject(vo);
      // When PDefUtil finds no PDef view object, the name counts as unique.
      if (pdefvo != null) {
        try {
          pdefvo.findViewAccessorDef(accessorName);
          //If the ViewAccessor already exists record a validation error
          ValidationException exception =
            new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, errorCode, objectName == null ? new Object[] {accessorName} : new Object[] {accessorName, objectName}));
          addToException(exception);
        } catch (NoDefException e) {
          // not found, so the name is unique
        }
      }
    }
  }

  protected void validateTargetObjectDataFilterType() {
    if (this.rel.gettargetObjectDataFilterType() != null) {
      oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType dataFilterType = null;
      try {
        // Any failure to parse the type records one error and leaves dataFilterType null, so none
        // of the type-specific checks below match.
        dataFilterType = oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.valueOf(this.rel.gettargetObjectDataFilterType());
      } catch (Exception ex) {
        ValidationException exception =
          new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_INVALID_TARGET_FILTER_TYPE", new Object[] {this.rel.gettargetObjectDataFilterType()}));
        addToException(exception);
      }
      //A simple filter must not come with an advanced expression, an existing filter or bind variables
      if (dataFilterType == oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.simple
          && (this.rel.gettargetObjectAdvancedFilterExpression() != null || this.rel.gettargetObjectExistingFilter() != null
              || ((OneToMRelationshipEOImpl)this.rel).gettargetObjectDataFilterBindVariables().hasNext())) {
        ValidationException exception =
          new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_TARGET_SIMPLE_DF", new Object[0]));
        addToException(exception);
      }
      // An existing filter needs a filter name and no advanced expression; both errors can be
      // recorded for one request.
      if (dataFilterType == oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.existing) {
        if (this.rel.gettargetObjectExistingFilter() == null) {
          ValidationException exception =
            new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_TARGET_EXISTING_NO_NAME", new Object[0]));
          addToException(exception);
        }
        if (this.rel.gettargetObjectAdvancedFilterExpression() != null) {
          ValidationException exception =
            new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_TARGET_EXISTING_DF", new Object[0]));
          addToException(exception);
        }
      }
      // An advanced filter is meaningless without its expression.
      if (dataFilterType == oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.advanced
          && this.rel.gettargetObjectAdvancedFilterExpression() == null) {
        ValidationException exception =
          new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_TARGET_ADV_DF_NO_EXPR", new Object[0]));
        addToException(exception);
      }
    }
  }

  protected void validateTargetObjectSimpleFilter() {
    String filterType = this.rel.gettargetObjectDataFilterType();
    //Each simple filter's search field must exist in the target VO
    if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.simple.name().equals(filterType)) {
      RowIterator filters = ((OneToMRelationshipEOImpl)this.rel).gettargetObjectSimpleFilters();
      // The target view definition is fetched only when there is at least one filter row.
      if (filters.hasNext()) {
        ViewDefImpl voDef = getTargetObjectViewDef();
        while (filters.hasNext()) {
          TargetObjectSimpleFilterEOImpl row = (TargetObjectSimpleFilterEOImpl)filters.next();
          String searchFieldApiName = row.getsearchFieldApiName();
          try {
            // The search field may be defined in the target view definition or its PDef. Each
            // missing field records its own error with the field and target API names.
            voDef.findAttrDefIncludingPDef(searchFieldApiName);
          } catch (NoDefException ex) {
            ValidationException exception =
              new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_TARGET_SEARCHFIELD_NOT_FOUND", new Object[] {searchFieldApiName, this.rel.gettargetObjectApiName()}));
            addToException(exception);
          }
        }
      }
    }
  }

  protected void validateTargetObjectExistingFilter() {
    String filterType = this.rel.gettargetObjectDataFilterType();
    if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.DataFilterType.existing.name().equals(filterType)) {
      String filterName = this.rel.gettargetObjectExistingFilter();
      // A missing name for an existing filter is already reported by
      // validateTargetObjectDataFilterType, so it is skipped here.
      if (filterName != null) {
        ViewDefImpl voDef = getTargetObjectViewDef();
        // The criteria manager returns null for an unknown name, which the branch below reports.
        ViewCriteria vc = voDef.getViewCriteriaManager().getViewCriteria(this.rel.gettargetObjectExistingFilter());
        if (vc == null) {
          ValidationException exception =
            new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_TARGET_SEARCHFIELD_NOT_FOUND", new Object[] {this.rel.gettargetObjectExistingFilter(), this.rel.gettargetObjectApiName()}));
          addToException(exception);
        }
        else {
          // the view criteria must allow access from untrusted scripts
          String propValue = String.valueOf((Object)vc.getProperty("ExtAllowUntrustedScriptAccess"));
          if (!Boolean.parseBoolean(propValue)) {
            ValidationException exception =
              new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME, "ERR_VIEWCRITERIA_NO_ACCESS_FROM_SCRIPT", new Object[] {this.rel.gettargetObjectExistingFilter(), this.rel.gettargetObjectApiName()}));
            addToException(exception);
          }
        }
      }
    }
  }

}
