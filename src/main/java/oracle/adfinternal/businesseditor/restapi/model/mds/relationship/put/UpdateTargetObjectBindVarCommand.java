package oracle.adfinternal.businesseditor.restapi.model.mds.relationship.put;

import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.BaseDynamicChoiceListCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.TargetObjectBindVariablesEOImpl;
import oracle.jbo.ExprEval;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.server.BoundParameters;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * Command class used to update a bind variable of a relationship data filter
 */
public class UpdateTargetObjectBindVarCommand extends BaseCommand {

  private final BaseRESTApiEntityImpl variable;
  private final Map<String,Object> changedAttributeMap;
  
  RelationshipEOImpl relationship;
  String vaViewDefFullName;
  String vaName;
  String variableName;
  String variableType;
  String expression;
  
  private final String CLASS_NAME = UpdateTargetObjectBindVarCommand.class.getName();
  
  /**
   * Callers should use this constructor to create the command
   * 
   * @param variable EO class object;
   * @param changedAttributeMap attribute map of changed attributes
   */
  public UpdateTargetObjectBindVarCommand(BaseRESTApiEntityImpl variable, Map<String,Object> changedAttributeMap) {
    super(variable);
    this.variable = variable;
    this.changedAttributeMap = changedAttributeMap;
  }  

  /**
   * Main method to carry out the changes
   */
  @Override
  public void execute() {
    ensureDefinition();
    if (changedAttributeMap.containsKey(TargetObjectBindVariablesEOImpl.AttributesEnum.variableType.name())) {
      MessageUtil.raiseClientError(CLASS_NAME, "ERR_BIND_VARIABLE_UPDATE_TYPE", new String[] { variableName }); // cannot change type
    }
    if (expression == null || expression.isEmpty()) {
      MessageUtil.raiseClientError(BaseDynamicChoiceListCommand.class.getName(),
                             "ERR_BIND_VARIABLE_NO_EXPR",
                             new String[] { variableName }); //empty expression for data filter bind variable
    }
    ViewDefImpl vaViewDef =
      ViewDefImpl.findDefObjectWithCustomizer(vaViewDefFullName);
    PDefViewObject vaPDefVO =
      PDefObjectBaseCommand.findOrCreatePDefViewObject(vaViewDef);
    updateVariableExpressionInViewAccessor(vaPDefVO);
    addChangedObject(vaPDefVO);
  }

  void ensureDefinition() {
    TargetObjectBindVariablesEOImpl var = (TargetObjectBindVariablesEOImpl)variable;
    relationship = var.getrelationshipForTargetBind();
    vaViewDefFullName = relationship.getsourceObjectFullName();
    vaName = relationship.gettargetObjectDataFilterNameOrig();
    variableName = var.getvariableName();
    variableType = var.getvariableType();
    expression = var.getexpression();
  }

  /**
   * Updates or adds a bind variable of the view accessor.
   * @param vaPDefVO source view object
   */
  private void updateVariableExpressionInViewAccessor(PDefViewObject vaPDefVO) {
    ViewAccessorDef vaDef = vaPDefVO.findViewAccessorDef(vaName);
    BoundParameters boundedParams = vaDef.getBoundParameters();
    //First remove the existing expression
    boundedParams.removeBoundParameter(variableName);
    //Now add back the new expression
    ExpressionDef exprDef = ExpressionDef.createBoundParameterExpression(expression);
    exprDef.setTrustMode(ExprEval.TrustMode.untrusted);
    vaDef.addBoundParameterUsingExprValueSupplier(variableName, exprDef, vaPDefVO.getStaticDef().getFullName());
    if (!"Show".equals(vaDef.getProperty("PAYLOADHINT"))) {
      vaDef.setProperty("PAYLOADHINT", "Show");
    }
  }

}
