package oracle.adfinternal.businesseditor.restapi.model.mds.field.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.model.views.BindVarExprData;
import oracle.adfinternal.businesseditor.restapi.model.BusinessEditorConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowMatch;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.expr.JINodeVisitorSupport;
import oracle.jbo.expr.JIParserNode;
import oracle.jbo.server.BoundParameters;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * Class to create and manage bind variables to be used in data filter definitions
 */
public class BindVariablesWriter implements FieldConstants, BusinessEditorConstants {

  /** List of all variables and their expressions for the BE table representing the
   * business object of a field.
   */
  private List<BindVarExprData> bindVarExprs;

  /** List of variable names used in data filter (static or dynamic)
   */
  private List<String> dataFilterVarNames;

  /** ViewDef where variables need to be created */
  private final ViewDefImpl voDef;

  /** PDef Object for the VO where variables need to be created */
  private final PDefViewObject pdefvo;

  /** VO Def or VA Def where these bind parameters should set */
  private final String viewDefFullName;

  /** Rows holding the bind variable definitions for the business object of a field.
   */
  private final RowIterator bindVariables;

  /** Root application module instance. */
  private final ApplicationModule am;

  /** Advanced filter expression for the field to be processed */
  private final String advancedFilterExpr;

  /** Existing filter name, when the filter cannot be converted to a advanced filter
   * and becomes a nested view criteria.
   */
  private final String existingFilter;

  private static final String CLASS_NAME = BindVariablesWriter.class.getName();

  private static final String VARIABLE_NAME = "variableName";
  private static final String VARIABLE_TYPE = "variableType";
  private static final String EXPRESSION = "expression";
  private static final String CREATED_FLAG = "createdFlag";


  /**
   * Constructor that is usually passed all the required paramters to implement
   * its methods.
   * 
   * @param am
   * @param voDef
   * @param pdefvo
   * @param bindVariables
   * @param advancedFilterExpr
   * @param existingFilter
   * @param viewDefFullName
   */
  public BindVariablesWriter(ApplicationModule am, ViewDefImpl voDef,
      PDefViewObject pdefvo, RowIterator bindVariables, String advancedFilterExpr,
      String existingFilter, String viewDefFullName) {
    this.am = am;
    this.voDef = voDef;
    this.pdefvo = pdefvo;
    this.bindVariables = bindVariables;
    this.advancedFilterExpr = advancedFilterExpr;
    this.existingFilter = existingFilter;
    this.viewDefFullName = viewDefFullName;
  }

  /**
   * Constructor without a PDef view object.
   * 
   * @param am
   * @param voDef
   * @param bindVariables
   * @param advancedFilterExpr
   * @param existingFilter
   * @param viewDefFullName
   */
  public BindVariablesWriter(ApplicationModule am, ViewDefImpl voDef,
      RowIterator bindVariables, String advancedFilterExpr, String existingFilter,
      String viewDefFullName) {
    this(am, voDef, null, bindVariables, advancedFilterExpr, existingFilter,
        viewDefFullName);
  }

  /**
   * Create the variables in the VO definition. Only creates the
   * variables that are used in the data filter expression (both static and dynamic)
   * and are present in the bind variable rows.
   * Throws an error if:
   *  1. A variable is used in data filter expression and is present in the bind variable rows,
   *     but it has no type information which is needed, if the bind parameter needs to be added.
   *  2. If there is a conflict in the variable type in the bind variable rows and the actual
   *     variable type defined in the VO Def.
   */
  public void createBindVariables() {
    HashMap<String, Variable> existingVars = getVariables();

    boolean useBaseDefCustomizationAPI = Helper.useBaseDefCustomizationAPI();
    
    VariableManager vm;
    if (useBaseDefCustomizationAPI) {
      voDef.setEditable(true);
      vm = voDef.ensureVariableManager();
    }
    else {
      pdefvo.setEditable(true);
      vm = pdefvo.ensureVariableManager();
    }

    boolean voDirty = false;
    for (BindVarExprData varExpr: getBindVarExpressions()) {
      String varName = varExpr.getVariableName();
      if (!getVarNamesUsedInDataFilter().contains(varName)) {
        continue;
      }

      String varType = varExpr.getType();
      Variable existingVar = existingVars.get(varName);
      if (existingVar != null) {
        // Check if variable type matches with data in DB
        if (varType != null) {
          String existingVarType = existingVar.getJavaTypeName();
          existingVarType = JboTypeMap.javaTypeToColumnType(existingVarType);
          if (!"NUMBER".equals(existingVarType) && !"DATE".equals(existingVarType)) {
            existingVarType = "TEXT";
          }

          if (!varType.equalsIgnoreCase(existingVarType)) {
            raiseClientError("ERR_BIND_VARIABLE_TYPE_MISMATCH",
                             new String[] {varName, existingVarType,
                                           this.viewDefFullName });
          }
        }

        // variable is found; no need to create
        continue;
      }

      if (varType == null) {
        raiseClientError("ERR_BIND_VARIABLE_TYPE_MISSING",
                         new String[] {varName, this.viewDefFullName });
      }

      varType = varType.toUpperCase();
      VariableImpl var = new VariableImpl(varName);
      var.setVariableKind("viewcriteria");
      var.setProperty("ExtAllowUntrustedScriptAccess", Boolean.TRUE.toString());

      if (!"NUMBER".equals(varType) && !"DATE".equals(varType)) {
        varType = "VARCHAR";
      }

      varType = JboTypeMap.columnTypeToJavaType(varType);
      var.setJavaTypeName(varType);

      vm.addVariable(var);

      voDirty = true;
    }

    if (voDirty) {
      if (useBaseDefCustomizationAPI) {
        voDef.setDirty(true);
      }
      else {
        pdefvo.setDirty(true);
      }
    }
  }

  /**
   * Returns all the variables annotated with ExtAllowUntrustedScriptAccess 
   */
  private HashMap<String, Variable> getVariables() {
    HashMap<String, Variable> vars = new HashMap<String, Variable>();

    // First get variables from the PDef definition if MDS is used
    boolean useBaseDefCustomizationAPI = Helper.useBaseDefCustomizationAPI();
    if (!useBaseDefCustomizationAPI) {
      VariableManager vm = pdefvo.ensureVariableManager(); 
      for (Variable variable : vm.getVariables()) {
        String propValue = String.valueOf((Object) variable.getProperty("ExtAllowUntrustedScriptAccess"));
        if (propValue != null && propValue.equals("true")) {
          vars.put(variable.getName(), variable);
        }
      }
    }
    
    // Then get variables from the base VO definition.
    VariableManager vm = voDef.ensureVariableManager();
    for (Variable variable : vm.getVariables()) {
      if (!vars.containsKey(variable.getName())) {
        String propValue = String.valueOf((Object) variable.getProperty("ExtAllowUntrustedScriptAccess"));
        if (propValue != null && propValue.equals("true")) {
          vars.put(variable.getName(), variable);
        }
      }
    }

    return vars;
  }

  /**
   * Returns variables names that are used in the dynamic and static
   * data filter. If it contains a nested VC, then gets variable names
   * from both the VCs.
   * 
   * @return List of variable names
   */
  private List<String> getVarNamesUsedInDataFilter() {
    if (dataFilterVarNames != null) {
      return dataFilterVarNames;
    }

    dataFilterVarNames = new ArrayList<String>();

    if (advancedFilterExpr != null) {
      try {
        RowMatch rowMatch = new RowMatch(advancedFilterExpr);
        JIParserNode node = rowMatch.getParsedExpr();
        node.visit(new JINodeVisitorSupport() {

          @Override
          protected void visitVariableExpression(JIParserNode varNode) {
            if ((varNode.getNodeType() == 20) &&
                varNode.getString().startsWith(":")) {
              String varName = varNode.getString().substring(1);
              if (!dataFilterVarNames.contains(varName)) {
                dataFilterVarNames.add(varName);
              }
            }
          }
        });
      } catch (Exception e) {
        // Errors while parsing the expression are ignored.
      }
    } else if (existingFilter != null) {
      ViewCriteria vc = voDef.getViewCriteriaManager().getViewCriteria(existingFilter);
      if (vc != null) {
        ViewObject vo = vc.getViewObject();
        if (vo == null) {
          vo = am.createViewObject("InternalVOForVCVariables", viewDefFullName);
          vc.setViewObject(vo);
        } else {
          vo = null;
        }

        try {
          for (Variable var: vc.getAllBindVariables()) {
            dataFilterVarNames.add(var.getName());
          }
        } finally {
          if (vo != null) {
            vo.remove();
          }
        }
      }
    }

    return dataFilterVarNames;
  }

  /**
   * Returns the list of all variables for the business object
   * of the field
   * @return unmodifiable list of variable expressions
   */
  public List<BindVarExprData> getBindVarExpressions() {
    if (bindVarExprs != null) {
      return bindVarExprs;
    }

    bindVarExprs = new ArrayList<BindVarExprData>();

    bindVariables.reset();
    while (bindVariables.hasNext()) {
      Row varEo = bindVariables.next();
      varEo.setAttribute(CREATED_FLAG, Boolean.TRUE);
      bindVarExprs.add(new BindVarExprData((String) varEo.getAttribute(VARIABLE_NAME),
                                           (String) varEo.getAttribute(EXPRESSION),
                                           (String) varEo.getAttribute(VARIABLE_TYPE)));
    }

    bindVarExprs = Collections.unmodifiableList(bindVarExprs);
    return bindVarExprs;
  }

  

  /**
   * Makes sure that all the parameters required for dynamic
   * data filter are defined in the VA def. This needs
   * to be invoked separately for each data filter VA. If an expression
   * is not required by the VA, it is ignored.
   * 
   * @param vaDef
   * @param vaPDefVO
   */
  public void ensureParametersForVA(ViewAccessorDef vaDef, PDefViewObject vaPDefVO) {
    ensureParametersForVA(vaDef, getBindVarExpressions(), vaPDefVO);
  }

  /**
   * Makes sure that all the parameters required for dynamic
   * data filter are defined in the VA def. This needs
   * to be invoked separately for each VA. If an expression
   * is not required by the VA, it is ignored. 
   * 
   * @param vaDef
   * @param vdef
   */
  public void ensureParametersForVA(ViewAccessorDef vaDef, ViewDefImpl vdef) {
    ensureParametersForVA(vaDef, getBindVarExpressions(), vdef);
  }

  /**
   * Makes sure that all the parameters from the list are defined in the
   * VA def. This needs to be invoked separately for each view accessor.
   * If an expression is not required by the VA, it is ignored.
   * 
   * The bound parameters refer to the full name of the PDef static def
   * when one is passed, otherwise to the full name of the VA def.
   * 
   * @param vaDef
   * @param allBinds
   * @param vaPDefVO
   */
  public void ensureParametersForVA(ViewAccessorDef vaDef, List<BindVarExprData> allBinds,
                                    PDefViewObject vaPDefVO) {
    BoundParameters boundParameters = vaDef.getBoundParameters();
    boundParameters.setDirty(true);

    if (boundParameters.getBoundParameterList() != null) {
      boundParameters.getBoundParameterList().clear();
    }

    for (String varName: getVarNamesUsedInDataFilter()) {
      boolean exprFound = false;
      for (BindVarExprData exprData: allBinds) {
        if (varName.equals(exprData.getVariableName())) {
          String expr = exprData.getExpression();
          if ((expr != null) && !expr.isEmpty()) {
            ExpressionDef exprDef = ExpressionDef.createBoundParameterExpression(expr);
            exprDef.setTrustMode(ExprEval.TrustMode.untrusted);

            vaDef.addBoundParameterUsingExprValueSupplier(varName, exprDef,  
                        (vaPDefVO != null ? vaPDefVO.getStaticDef().getFullName() : vaDef.getFullName()));
            vaDef.setDirty(true);
            exprFound = true;
          }
          break;
        }
      }

      if (!exprFound) {
        raiseClientError("ERR_BIND_VARIABLE_NO_EXPR",
                         new String[] {varName });
      }
    }
  }

  /**
   * Makes sure that all the parameters from the list are defined
   * in the VA def. This needs to be invoked separately for each view accessor
   * i.e. since we are writing only that matters to the specific VA Def that is passed in.
   * If an expression is not required by the VA, it is ignored.
   * 
   * The bound parameters refer to the full name of the static def of the passed view def.
   *
   * @param vaDef
   * @param allBinds list of all bind parameter expressions
   * @param vdef
   */
  public void ensureParametersForVA(ViewAccessorDef vaDef, List<BindVarExprData> allBinds,
                                    ViewDefImpl vdef) {
    BoundParameters boundParameters = vaDef.getBoundParameters();
    boundParameters.setDirty(true);

    if (boundParameters.getBoundParameterList() != null) {
      boundParameters.getBoundParameterList().clear();
    }

    for (String varName: getVarNamesUsedInDataFilter()) {
      boolean exprFound = false;
      for (BindVarExprData exprData: allBinds) {
        if (varName.equals(exprData.getVariableName())) {
          String expr = exprData.getExpression();
          if ((expr != null) && !expr.isEmpty()) {
            ExpressionDef exprDef = ExpressionDef.createBoundParameterExpression(expr);
            exprDef.setTrustMode(ExprEval.TrustMode.untrusted);

            vaDef.addBoundParameterUsingExprValueSupplier(varName, exprDef, vdef.getStaticDef().getFullName());
            vaDef.setDirty(true);
            exprFound = true;
          }
          break;
        }
      }

      if (!exprFound) {
        raiseClientError("ERR_BIND_VARIABLE_NO_EXPR",
                         new String[] {varName });
      }
    }
  }

  /**
   * Throws a client (non-system) error with the given message code.
   * 
   * @param errorCode
   * @param args additional message parameter values
   */
  private void raiseClientError(String errorCode, String[] args) {
    JboException ex = new JboException(MessageUtil.getMDSErrorMessage(CLASS_NAME,
                                                                      errorCode, args));
    ex.setProperty("SYSTEM_ERROR", false);

    throw ex;
  }
}
