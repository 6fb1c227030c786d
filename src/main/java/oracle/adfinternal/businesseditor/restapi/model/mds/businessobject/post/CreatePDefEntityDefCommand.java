package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.jbo.ExprEval;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.rules.RulesBeanUtils;
import oracle.jbo.server.CustomizableAttributeDef;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.TriggerType;

/**
 * Command used to create the persisted entity object definition and add its
 * internal validation rule, triggers and RecordName settings.
 */
public final class CreatePDefEntityDefCommand extends PDefObjectBaseCommand
  implements BusinessObjectConstants {

  private final BusinessObjectEOImpl bo;
  private static final String INTERNAL_SYSTEM_ENT_VAL_RULE = "Internal_SystemEntityValidationRule";
  private static final String INTERNAL_SYSTEM_ENT_VAL_RULE_EXPR = "oracle.adf.businesseditor.model.util.CustomObjectHelper.validateObject(source)";
  private static final String INTERNAL_SYSTEM_ENT_BEF_INS_TRIG = "Internal_SystemBeforeInsertTrigger";
  private static final String INTERNAL_SYSTEM_ENT_BEF_INS_TRIG_EXPR = "oracle.adf.businesseditor.model.util.CustomObjectHelper.beforeInsertTrigger(source)";
  private static final String INTERNAL_SYSTEM_ENT_CREATE_TRIG = "Internal_SystemCreateTrigger";
  private static final String INTERNAL_SYSTEM_ENT_CREATE_TRIG_EXPR = "oracle.adf.businesseditor.model.util.CustomObjectHelper.createTrigger(source)";

  /**
   * Constructor
   * @param baseObject the Base Object BO
   * @param eoDefFullName the full name for the new EO definition
   * @param voDefFullName the full name for the new VO definition
   */
  CreatePDefEntityDefCommand(final BusinessObjectEOImpl baseObject, final String eoDefFullName, final String voDefFullName) {
    super(baseObject, CreateMode.EO, voDefFullName, eoDefFullName);
    this.bo = baseObject;
  }

  /**
   * Creates the entity definition and, unless the object is based on an
   * existing entity definition, adds the behavior hooks and RecordName settings.
   */
  @Override
  public void execute() {
    super.execute();
    if (bo.getCustomObjectStrategy() == null || bo.getCustomObjectStrategy().getBaseEntityObjectDefinitionFullName() == null) {
      if (this.isEagerGenerationOfBehaviorHooks()) {
        this.addValidator();
        this.addCreateTrigger();
        this.addBeforeInsertTrigger();
      }
      this.setRecordNameDataType();
    }
  }

  /**
   * Tells whether the internal validator and triggers are generated eagerly.
   * @return always {@code true}
   */
  private boolean isEagerGenerationOfBehaviorHooks() {
    return true;
  }

  /**
   * Adds JboExpressionValidator to the Entity
   */
  private void addValidator() {
    final JboExpressionValidator val = (JboExpressionValidator)RulesBeanUtils.createValidator("ExpressionValidationBean", null);
    val.setName(CreatePDefEntityDefCommand.INTERNAL_SYSTEM_ENT_VAL_RULE);
    final List errorMsgIds = new ArrayList(1);
    errorMsgIds.add(OverrideBundleUtil.buildGlobalResourceBundleReference("CANNOT_UPDATE_AUTONUM_RECNAME"));
    final HashMap props = new HashMap(1);
    props.put("MsgIds", errorMsgIds);
    val.initValidatorProperties(props);
    val.setExpression(CreatePDefEntityDefCommand.INTERNAL_SYSTEM_ENT_VAL_RULE_EXPR);
    getCustomizableEntityDef().addValidator(val);
  }

  /**
   * Adds "before insert trigger" to the Entity
   * @see oracle.jbo.server.TriggerType
   */
  private void addCreateTrigger() {
    final JboExpressionValidator val = (JboExpressionValidator)RulesBeanUtils.createValidator("ExpressionValidationBean", null);
    val.setName(CreatePDefEntityDefCommand.INTERNAL_SYSTEM_ENT_BEF_INS_TRIG);
    val.setExpression(CreatePDefEntityDefCommand.INTERNAL_SYSTEM_ENT_BEF_INS_TRIG_EXPR);
    val.setExpressionHasReturn(false);
    val.setExpressionTrustMode(ExprEval.TrustMode.trusted);
    val.getExpressionDef().setName(TriggerType.BeforeInsert.name());
    getCustomizableEntityDef().addTrigger(TriggerType.BeforeInsert, val);
  }

  /**
   * Adds "Create trigger" to the Entity
   * @see oracle.jbo.server.TriggerType
   */
  private void addBeforeInsertTrigger() {
    final JboExpressionValidator val = (JboExpressionValidator)RulesBeanUtils.createValidator("ExpressionValidationBean", null);
    val.setName(CreatePDefEntityDefCommand.INTERNAL_SYSTEM_ENT_CREATE_TRIG);
    val.setExpression(CreatePDefEntityDefCommand.INTERNAL_SYSTEM_ENT_CREATE_TRIG_EXPR);
    val.setExpressionHasReturn(false);
    val.setExpressionTrustMode(ExprEval.TrustMode.trusted);
    val.getExpressionDef().setName(TriggerType.Create.name());
    getCustomizableEntityDef().addTrigger(TriggerType.Create, val);
  }

  /**
   * Sets data type and properties of the "RecordName" attribute
   */
  private void setRecordNameDataType() {
    final CustomizableEntityDef custDef;
    CustomizableAttributeDef custAttr;

    if (bo.getCustomObjectStrategy() != null && bo.getCustomObjectStrategy().getBaseEntityObjectDefinitionFullName() != null) {
      return;
    }

    custDef = getCustomizableEntityDef();
    custAttr = bo.getCustomizationStrategy().getCustomizableEntityAttribute(custDef, "RecordName");
    if (custAttr != null) {
      if (BusinessObjectEOImpl.AUTO_GENERATED_SEQ.equals(bo.getrecordNameDataType())) {
        final String autoNumberPattern = bo.getrecordNameAutoSequenceFormat();
        custAttr.setPropertyExpression("updateable", "oracle.adf.businesseditor.model.util.CustomObjectHelper.recordNameUpdateable(source)");
        custAttr.setProperty("ExtnAutoNumberPattern", autoNumberPattern);
      } 
      else {
        // duplicate record names are not allowed, so mark the attribute
        // for unique enforcement
        if (!bo.getallowDuplicateRecordNameFlag()) {
          custAttr.setProperty("ExtnUniqueEnforcement", Boolean.TRUE.equals(bo.getrecordNameCaseSensitiveFlag()) ? "CASE_SENSITIVE" : "CASE_INSENSITIVE");
        }
      }
    }
  }
}
