/*
 * Static helpers for relationship metadata. They set translatable label, description and
 * data-filter message properties through FieldUtil, build view criteria names for data filters,
 * and rewrite bind variable references in an advanced filter expression with the vertical bind
 * variable prefix. The name builders and the rewriter read their prefixes from
 * BusinessEditorSettings on each call and treat a null prefix as no prefix.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.util.RESTApiUtil;
import oracle.jbo.RowIterator;
import oracle.jbo.server.CustomizableAttributeDef;
import oracle.jbo.server.CustomizableMetaObject;

public class RelationshipUtil implements RelationshipConstants {
  private static final String VARIABLE_NAME = "variableName";
  
  //static helpers only, no instances
  private RelationshipUtil() {
  }

  /**
   * Each setter differs only in the property key given to FieldUtil, here RelationshipLABEL, with
   * the same trailing true flag.
   */
  public static void setDisplayLabel(CustomizableAttributeDef attr, CustomizableMetaObject pdef, String value) {
    FieldUtil.setTranslatableProperty(attr, pdef, "RelationshipLABEL", value, true);
  }

  public static void setDescription(CustomizableAttributeDef attr, CustomizableMetaObject pdef, String value) {
    FieldUtil.setTranslatableProperty(attr, pdef, "Relationshipdescription", value, true);
  }

  public static void setDataFilterMessage(CustomizableAttributeDef attr, CustomizableMetaObject pdef, String value) {
    FieldUtil.setTranslatableProperty(attr, pdef, "Relationship_DataFiltermessage", value, true);
  }
  
  /**
   * Name shape is "Tgt_" + vertical prefix (empty when null) + relationship name + "_DataFilter";
   * prefix "X" and name "Emp" give "Tgt_XEmp_DataFilter".
   */
  public static String getTargetDataFilterViewCriteriaName(RelationshipEOImpl rel) {
    String verticalPrefix = BusinessEditorSettings.getInstance().getPrefixForVertical();

    return new StringBuilder("Tgt").append("_").append((verticalPrefix == null) ? "" : verticalPrefix).append(rel.getname()).append("_DataFilter").toString();
  }
  
  public static String getManyToManySourceDataFilterViewCriteriaName(RelationshipEOImpl rel) {
    String verticalPrefix = BusinessEditorSettings.getInstance().getPrefixForVertical();
    // Many-to-many names use the object name derived from the intersection object's api name, so
    // the source and target names differ only in the Src/Tgt start.
    String intersectionObjectName = RESTApiUtil.objectNameFromApiName(rel.getintersectionObject());

    return new StringBuilder("Src").append("_").append((verticalPrefix == null) ? "" : verticalPrefix).append(intersectionObjectName).append("_DataFilter").toString();
  }
  
  public static String getManyToManyTargetDataFilterViewCriteriaName(RelationshipEOImpl rel) {
    String verticalPrefix = BusinessEditorSettings.getInstance().getPrefixForVertical();
    String intersectionObjectName = RESTApiUtil.objectNameFromApiName(rel.getintersectionObject());

    return new StringBuilder("Tgt").append("_").append((verticalPrefix == null) ? "" : verticalPrefix).append(intersectionObjectName).append("_DataFilter").toString();
  }
  
  /**
   * With no bind-variable prefix configured the expression is returned unchanged; otherwise every
   * bare reference to a known variable is given the "v"+prefix form, e.g. prefix "A_" and stored
   * variable "vA_Dept" give base name "Dept", so ":Dept = 1" becomes ":vA_Dept = 1".
   */
  public static String updateAdvancedFilterExpressionForVertical(String advancedFilterExpression, RowIterator bindVariables) {
    String prefix = BusinessEditorSettings.getInstance().getBindVariableNamePrefixForVertical();
    
    if (prefix!=null) {
      //prefix used for vertical bind variable names, e.g. 'vXXX_'
      String verticalPrefix = "v".concat(prefix);
      String advancedFilterExpr = advancedFilterExpression;
      
        //reconstruct the advanced filter expression 
        List<String> dataFilterVarNames = new ArrayList<String>();
        
        // Resets so every row is read no matter where the iterator was left.
        bindVariables.reset();
        
        while (bindVariables.hasNext()) {
          // Each row must carry a variableName value; names already starting with the vertical
          // prefix are reduced to their base name first.
          String varName = (String) bindVariables.next().getAttribute(VARIABLE_NAME);

          if (varName.startsWith(verticalPrefix))
            dataFilterVarNames.add(varName.substring(verticalPrefix.length()));
          else 
            dataFilterVarNames.add(varName);
        }
        for (String varName: dataFilterVarNames) {
          String fromString=":\\b"+varName+"\\b";
          String toString = ":"+verticalPrefix+varName;

          // The pattern needs the colon directly before the bare name, so a reference already
          // written as ":vA_Dept" is not matched again and gets no second prefix.
          advancedFilterExpr = advancedFilterExpr.replaceAll(fromString, toString);
        }
        
        return advancedFilterExpr;
    }
    
    return advancedFilterExpression;
  }
}
