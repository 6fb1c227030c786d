/*
 * Turns the bound parameters of a view accessor definition into a list of maps, one per parameter,
 * holding its name, its transient expression and a column type. getBindVariables looks up the
 * accessor's target view definition twice: once as a PDefViewObject and once as a customized
 * ViewDefImpl. It passes both variable managers to getVariableType, which prefers a variable found
 * in the PDefViewObject manager over one in the view definition. When a matching variable is
 * found, its type is reduced to NUMBER, DATE or TEXT, in upper case or capitalized according to
 * the constructor flag.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.BoundParameters;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewDefImpl;

public class BindVariablesReader implements FieldConstants
{
  private final ViewAccessorDef vaDef;
  /**
   * Controls the casing of normalized type names: true gives "NUMBER", false gives "Number".
   */
  private final boolean useUpperCaseForType;

  // Constants for bindVariable JSON payload fields.
  private static final String VARIABLE_NAME = "variableName";
  private static final String VARIABLE_TYPE = "variableType";
  private static final String EXPRESSION = "expression";

  public BindVariablesReader(ViewAccessorDef vaDef)
  {
    // Defaults to upper-case type names.
    this(vaDef, true);
  }

  public BindVariablesReader(ViewAccessorDef vaDef,
    boolean useUpperCaseForType)
  {
    this.vaDef = vaDef;
    this.useUpperCaseForType = useUpperCaseForType;
  }

  public List<Map> getBindVariables()
  {
    List<Map> bindVars = new ArrayList<Map>();
    BoundParameters boundParameters =
      (BoundParameters)vaDef.getBoundParameters();
    List<BoundParameter> boundParameterList =
      boundParameters.getBoundParameters();

    // A null or empty parameter list returns an empty list without looking up any view definition.
    if (boundParameterList != null && boundParameterList.size() > 0)
    {

      PDefViewObject listPdefVo;
      ViewDefImpl listVoDef;
      VariableValueManager pdefVoVariables;
      VariableValueManager voDefVariables;

      // Both lookups run once before the loop, so every parameter is resolved against the same two
      // variable managers.
      String listVoDefFullName = vaDef.getViewDefFullName();
      listPdefVo = Helper.findPDefViewObject(listVoDefFullName);
      pdefVoVariables = listPdefVo.getVariableManager();
      listVoDef = ViewDefImpl.findDefObjectWithCustomizer(listVoDefFullName);
      voDefVariables = listVoDef.getVariableManager();


      for (BoundParameter bindVar : boundParameterList)
      {
        Map<String , Object> varMap = new HashMap<String , Object>();
        varMap.put(VARIABLE_NAME, bindVar.getName());
        varMap.put(EXPRESSION, bindVar.getTransientExpression());

        // Get data type for bind variable
        varMap.put(VARIABLE_TYPE,
          getVariableType(pdefVoVariables, voDefVariables, bindVar));
        bindVars.add(varMap);
      }
    }
    return bindVars;
  }

  private String getVariableType(VariableValueManager pdefVoVariables,
    VariableValueManager voDefVariables, BoundParameter bindVar)
  {
    // Starting value is taken from the parameter's own Java type; it is returned without
    // normalization when neither manager has a variable of that name.
    String columnType = JboTypeMap.javaTypeToColumnType(bindVar.getJavaTypeName());
    Variable variable = null;
    if (pdefVoVariables != null)
    {
      variable = pdefVoVariables.findVariable(bindVar.getName());
    }
    if (variable == null && voDefVariables != null)
    {
      // try view def bind variables
      variable = voDefVariables.findVariable(bindVar.getName());
    }
    if (variable != null)
    {
      columnType = JboTypeMap.javaTypeToColumnType(variable.getJavaTypeName());
      // Only return types of TEXT, NUMBER and DATE are supported
      if (!"NUMBER".equals(columnType) && !"DATE".equals(columnType))
      {
        columnType = "TEXT";
      }
      // Maps each of the three upper-case values to its capitalized spelling, for example DATE
      // becomes Date.
      if (!useUpperCaseForType)
      {
        if ("NUMBER".equals(columnType))
        {
          columnType = "Number";
        }
        else if ("DATE".equals(columnType))
        {
          columnType = "Date";
        }
        else
        {
          columnType = "Text";
        }
      }
    }
    return columnType;
  }
}
