/*
 * Applies changed attribute values to an existing expression trigger. The new name is validated
 * first. The stored validator is then looked up by its type and original name, and its properties
 * are reinitialised from current values plus any new description. Finally the name, expression and
 * override error message are updated. Only keys present in the changed attribute map are applied,
 * so absent keys leave the current values in place.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.trigger.put;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.common.BaseTriggerCommand;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;
import oracle.jbo.ExprEval;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.server.TriggerType;

public class UpdateTriggerCommand extends BaseTriggerCommand
{
  /**
   * Maps attribute names to new values. For name, a null value counts as unchanged, while for
   * description, definition and errorMessage the key being present is enough to apply its value.
   */
  protected final Map changedAttributeMap;

  protected UpdateTriggerCommand(TriggerEOImpl __validator, Map __changedAttributeMap)
  {
    super(__validator);
    changedAttributeMap = __changedAttributeMap;
  }
  
  public void execute()
  {
    super.execute();
    // Validation runs before the validator is looked up or changed.
    validateName();
    JboExpressionValidator val = lookupValidator();    
    // Reinitialising with the validator's own values keeps its validating attribute, supplier type
    // and description unless a new description was sent.
    val.initValidatorProperties(getTriggerProperties(val));     
    updateName(val);
    updateExpression(val);
    updateErrorMessage();
  }

  protected void validateName()
  {    
    if (nameChanged())
    {
      String nameValue = (String) changedAttributeMap.get(TriggerEOImpl.AttributesEnum.name.name());      
      validateName(nameValue);     
    }
  }
  
  protected JboExpressionValidator lookupValidator()
  {
    // The validator is looked up under the original name, because the rename is only applied later
    // in updateName.
    JboExpressionValidator   val= (JboExpressionValidator) 
        getCustomizableEntityDef().lookupTrigger(TriggerType.valueOf(validator.gettype()), 
                                     validator.getorigName());
    return val;
  }  
  
  private HashMap getTriggerProperties(JboExpressionValidator val)
  {
    HashMap<String,Object> props = new HashMap<String,Object>(40);
      
    String attrName = val.getValidatingAttributeName();
    // Optional entries are added only when non-null, so reinitialisation never receives null for
    // them.
    if (attrName != null)    
      props.put("ValidatingAttributeName", attrName);
    
    List onAttribute=getOnAttribute();
    if (onAttribute != null)    
        props.put("OnAttributes", onAttribute);        
           
    props.put("MsgIds", getErrorMessageIdAsList());         
    props.put("ExprValueSupplier", val.getExprValueSupplierType());
    props.put("Description",getDescription(val));
   
    return props;
  }
  
  private String getDescription(JboExpressionValidator val)
  {    
    // This uses containsKey rather than a null check, so an explicit null description in the map
    // replaces the current description.
    return  changedAttributeMap.containsKey(TriggerEOImpl.AttributesEnum.description.name()) 
                    ? (String) changedAttributeMap.get(TriggerEOImpl.AttributesEnum.description.name()) 
                    :  val.getDescription();
  }

  
  private void updateName(JboExpressionValidator val)
  {
    if (nameChanged())
    {
      val.setName((String)changedAttributeMap.get(TriggerEOImpl.AttributesEnum.name.name()));
    }
    
  }

  protected boolean nameChanged()
  {
    // For example, a map name of "A2" with original name "A1" returns true; "A1", a missing name
    // or a null name returns false.
    String newName = (String) changedAttributeMap.get(TriggerEOImpl.AttributesEnum.name.name());
    if (newName != null)
    {
      String origName = validator.getorigName(); 
      return !(newName.equals(origName));
    }
    return false;
  }
  
  private void updateDescription(JboExpressionValidator val)
  {
    if (changedAttributeMap.containsKey(TriggerEOImpl.AttributesEnum.description.name()))
      val.setDescription((String)changedAttributeMap.get(TriggerEOImpl.AttributesEnum.definition.name()));
  }
  
  private void updateExpression(JboExpressionValidator val)
  { 
    if (changedAttributeMap.containsKey(TriggerEOImpl.AttributesEnum.definition.name()))
    {
      // A new expression also resets the return flag from the base helper and marks the expression
      // untrusted.
      val.setExpression((String)changedAttributeMap.get(TriggerEOImpl.AttributesEnum.definition.name()));
      val.setExpressionHasReturn(isExpressionHasReturn());
      val.setExpressionTrustMode(ExprEval.TrustMode.untrusted);
    }
  }
  
  private void updateErrorMessage()
  {
    if (changedAttributeMap.containsKey(TriggerEOImpl.AttributesEnum.errorMessage.name()))
    {
      String message = (String)changedAttributeMap.get(TriggerEOImpl.AttributesEnum.errorMessage.name());                                  
      // Quotes in the message are escaped before it is stored as the override resource under this
      // trigger's message id.
      OverrideBundleUtil.setResource(getErrorMessageId(), OverrideBundleUtil.escapeQuotes(message)); 
    } 
  }
}
