/*
 * Base for commands that validate a relationship entity. The cardinality check throws at once. The
 * other checks put their ValidationException into one pending JboException through addToException,
 * and a subclass raises it later with throwExceptionsIfAny, so several problems are reported
 * together. Source and target view definitions are looked up from the entity's full names on first
 * use and cached for the life of the command. Every collected exception, and the wrapper around
 * them, is marked SYSTEM_ERROR false.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.ValidationException;
import oracle.jbo.server.ViewDefImpl;

public class BaseValidationCommand extends BaseCommand implements RelationshipConstants
{
  private static final String CLASS_NAME = BaseValidationCommand.class.getName();

  private final RelationshipEOImpl rel;  

  /**
   * This aggregate stays null until the first collected error; throwExceptionsIfAny relies on that
   * null to know there is nothing to report.
   */
  private JboException exception = null;
  /**
   * Both view definitions are resolved lazily by the getters below; a null result from the finder
   * would simply be looked up again on the next call.
   */
  private ViewDefImpl targetObjectViewDef = null;
  private ViewDefImpl sourceObjectViewDef = null;

  public BaseValidationCommand(BaseRESTApiEntityImpl baseObject)
  {
    super(baseObject);
    // The cast means only RelationshipEOImpl entities are accepted; any other entity type fails
    // here with ClassCastException.
    rel = (RelationshipEOImpl) baseObject;
  }

  protected oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality validateCardinality(String cardinality)
  {
    try
    {
      // valueOf is case-sensitive and rejects null, so "OneToOne" passes while "onetoone" or null
      // are reported as ERR_INVALID_CARDINALITY.
      return oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.valueOf(cardinality);
    }
    catch (Exception ex)
    {
      ValidationException exception = new ValidationException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                    "ERR_INVALID_CARDINALITY", new Object[]{cardinality}));
      exception.setProperty("SYSTEM_ERROR", false);
      // Unlike the other checks, this error is thrown immediately, so errors already collected are
      // not raised with it.
      throw exception;
    }
  }

  protected void addToException(JboException ex)
  {
    if (exception == null)
    {
        // The wrapper has an empty message; the detail lives in the nested exceptions added below.
        exception = new JboException("");
        exception.setProperty("SYSTEM_ERROR", false);
    }
    // The incoming exception is marked as well, so each nested entry carries SYSTEM_ERROR false.
    ex.setProperty("SYSTEM_ERROR", false);
    exception.addToExceptions(ex);
  }

  protected void throwExceptionsIfAny()
  {
    // Nothing clears the aggregate, so later calls on the same command throw the same accumulated
    // errors again.
    if (exception != null)
      throw exception;
  }

  protected ViewDefImpl getTargetObjectViewDef()
  {
    if (targetObjectViewDef == null)
    {
      String targetObjectFullName = rel.gettargetObjectFullName();
      // This is a customizer-aware lookup by full name; the cached result serves both target-side
      // validations.
      targetObjectViewDef = ViewDefImpl.findDefObjectWithCustomizer(targetObjectFullName);
    }
    return targetObjectViewDef;
  }

  protected ViewDefImpl getSourceObjectViewDef()
  {
    if (sourceObjectViewDef == null)
    {
      String sourceObjectFullName = rel.getsourceObjectFullName();
      sourceObjectViewDef = ViewDefImpl.findDefObjectWithCustomizer(sourceObjectFullName);
    }
    return sourceObjectViewDef;
  }

  protected DeleteRule validateDeleteRule()
  {
    try
    {
      // An invalid or null rule is collected rather than thrown, and null is returned. If that
      // null is passed to validateDeleteRuleForRequiredReferenceField, no second error follows,
      // because null never equals SetNull.
      return DeleteRule.valueOf(rel.getdeleteRuleForTargetObject());
    }
    catch (Exception ex)
    {
      ValidationException exception = new ValidationException(MessageUtil.getMDSErrorMessage( CLASS_NAME,
                            "ERR_INVALID_DELETE_RULE", new Object[]{rel.getdeleteRuleForTargetObject()}));
      addToException(exception);
    }

    return null;
  }

  protected void validateDeleteRuleForRequiredReferenceField(DeleteRule deleteRule)
  {
    // deleteRule should not be SetNull value if reference display and value field is required
    if (rel.getreferenceFieldRequiredFlag() && deleteRule == DeleteRule.SetNull )
    {
      // The rule is rejected only when the reference field is required and the delete rule is
      // SetNull.
      ValidationException exception = new ValidationException(
                            MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                "ERR_INVALID_DELETE_RULE_FOR_REQUIRED", new Object[]{rel.getdeleteRuleForTargetObject()}));
      addToException(exception);
    }
  }

  protected void validateReferenceDisplayField()
  {
    // check referenceDisplayField on the source object when the destination cardinality is negative, otherwise on the target object
    oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality card = oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.valueOf(rel.getcardinality());
    // The cardinality is expected to be valid already, because an unknown name makes valueOf throw
    // here. A negative destination cardinality selects the source object's definition, and the
    // same sign test picks which API name appears in the error.
    ViewDefImpl vo = ((card.getDestinationCardinality() < 0) ? getSourceObjectViewDef() : getTargetObjectViewDef());
    
    try
    {
      // The returned definition is discarded. Only the NoDefException raised for an unknown field
      // becomes a collected error.
      vo.findAttrDefIncludingPDef(rel.getreferenceDisplayField());
    }
    catch (NoDefException ex)
    {
     // referenceDisplayField is not a valid field name
      ValidationException exception = new ValidationException(
                              MessageUtil.getMDSErrorMessage(CLASS_NAME, 
                                                           "ERR_REFERENCE_DISPLAY_FIELD_NOT_EXIST",
                                                           new Object[]{rel.getreferenceDisplayField(), 
                                                                        ((card.getDestinationCardinality() < 0) ? rel.getsourceObjectApiName() : rel.gettargetObjectApiName())}));
      addToException(exception);
    }
  }

  protected void validateTargetObjectReferenceDisplayField()
  {
    // validate reference display field
    try
    {
      // This always checks the target object, whatever the cardinality, using the separate
      // targetObjectReferenceDisplayField value.
      getTargetObjectViewDef().findAttrDefIncludingPDef(rel.gettargetObjectReferenceDisplayField());
    }
    catch (NoDefException ex)
    {
     // referenceDisplayField is not a valid field name
      ValidationException exception = new ValidationException(
                              MessageUtil.getMDSErrorMessage(CLASS_NAME, 
                                                           "ERR_TARGET_REF_DISPLAY_FIELD_NOT_EXIST",
                                                           new Object[]{rel.gettargetObjectReferenceDisplayField(), rel.gettargetObjectApiName()}));
      addToException(exception);
    }
  }

}
