package oracle.adfinternal.businesseditor.restapi.model.mds.trigger.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.util.TriggerUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.GroovyValidationUtil;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;
import oracle.jbo.ExprEval;
import oracle.jbo.ValidationException;
import oracle.jbo.common.StringManager;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.rules.RulesBeanUtils;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableAttributeDef;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.TriggerType;
import oracle.jbo.server.ViewAttributeDefImpl;

public class BaseTriggerCommand extends PDefObjectBaseCommand 
{
  protected final TriggerEOImpl validator;
  protected String validatingAttrName; // name of the view attribute under validation null when on entire object
  
  protected BaseTriggerCommand(TriggerEOImpl __validator)
  {
    super(__validator, PDefObjectBaseCommand.CreateMode.EO, 
          __validator.getbusinessObjectFullName());
    validator = __validator;
  }

  @Override
  public void execute()
  {
    super.execute();
    GroovyValidationUtil.validate(validator);
    validatingAttrName = getValidatingAttrName();
  }


  
  /**
    Creates a rules JboExpressionValidator for the Trigger Resource
    and defines the properties for the validator.
   **/
  protected JboExpressionValidator createAndInitValidator()
  {
    // create actual JboExpressionValidator
    JboExpressionValidator val = createValidator();
    
    // sets properties on this validator
    val.setName(validator.getname());
    val.initValidatorProperties((HashMap)getTriggerProperties());
    setErrorMessage(val);
    setExpression(val);
    
    return val;
  }
  
  
  /**
    Create a rules Trigger
   */
  protected JboExpressionValidator createValidator()
  {
    return (JboExpressionValidator) 
      RulesBeanUtils.createValidator("ExpressionValidationBean",null);
  }
  
  
  /**
   * Returns a map of properties that should be set on the Trigger.
   * It has almost all of the same properties from the TriggerEOImpl
   * except the trigger type. 
   * 
   * @return Map of property names and their values
   */
  private Map getTriggerProperties()
  {  
    Map<String,Object> props = new HashMap<String,Object>();  
  
    // add any specific attribute on which this trigger validates.
    if (validatingAttrName != null)
    {
      props.put("ValidatingAttributeName",validatingAttrName);
    }
    List onAttribute=getOnAttribute();
    if (onAttribute!=null)
    {
      props.put("OnAttributes", onAttribute);
    }
    if (validator.geterrorMessage()!= null) 
    {
      props.put("MsgIds", getErrorMessageIdAsList());
    }
    props.put("ExprValueSupplier", validator.getbusinessObjectFullName());
    props.put("Description", validator.getdescription());
     
  
    return props;
  }
 
  /**
   * Sets the error message on the trigger.
   * 
   * @param val 
   */
  private void setErrorMessage(JboExpressionValidator val)
  {    
    String errMsg = validator.geterrorMessage();
    if (errMsg != null && errMsg.length() > 0)
    {    
      String bundleId = OverrideBundleUtil.getGlobalResourceBundleId();
      CustomizableEntityDef custEnt = getCustomizableEntityDef(); 
      val.setResourceBundleDef(custEnt.getResourceBundleDef());   
      val.setResourceBundleId(bundleId);
      OverrideBundleUtil.setResource(getErrorMessageId(),OverrideBundleUtil.escapeQuotes(validator.geterrorMessage()));
    }    
  }
  
  /**
   * Sets the expression on the trigger.
   * 
   * @param val 
   */
  private void setExpression(JboExpressionValidator val)
  { 
    val.setExpression(validator.getdefinition());  
    val.setExpressionHasReturn(isExpressionHasReturn());
    val.setExpressionTrustMode(ExprEval.TrustMode.untrusted);
  } 


  
  protected boolean isExpressionHasReturn()
  {  
	return false;
  }
  
  /**
   * Creates a list of Trigger Ids used to lookup the error message for the trigger.
   * Currently each trigger only has one Id.
   * @return error message ids.
   */
  public List getErrorMessageIdAsList()
  {    
    List<String> errorMsgIds = new ArrayList<String>(1);
    errorMsgIds.add(getErrorMessageId());
    
    return errorMsgIds;        
  }  
  
  /**
   * Creates the Trigger Id used to lookup the error message for the trigger.
   * 
   * The pattern for the Id is persdef.fullname[.field name].validator name_ErrorMsg
   * 
   * @return error message Id.
   */
  public String getErrorMessageId()
  {
    CustomizableEntityDef custEnt = getCustomizableEntityDef(); 
    StringBuilder s = new StringBuilder("persdef");
    s.append('.').append(custEnt.getFullName());
    if (validatingAttrName != null) // if field based add the field name
        s.append('.').append(validatingAttrName);    
    s.append('.');
    s.append(validator.getname()).append("_ErrorMsg");

    return s.toString();
  }
  
  
  
  protected String getValidatingAttrName()
  {
    return TriggerUtil.getValidatingAttrName(vdef, validator.getfieldApiName());
  }
  
  /**
   * Returns the attribute the trigger validates.
   *   
   * @return List holding the validating attribute name, or null when the trigger is on the entire object
   */
  protected List getOnAttribute()
  {
    if ( validatingAttrName != null)
      return Arrays.asList(new String[]{validatingAttrName});
    else
      return null;
  }
  
  
  /**
   * Adds the autosubmit property to the correct validator field. 
   */
  protected void addAutoSubmitToValidatorField()
  {
    setAutoSubmitProperty(true);
  }
  
  /**
   * Removes the autosubmit property from the original validator field. 
   */
  protected void removeAutoSubmitFromValidatorField()
  {    
    setAutoSubmitProperty(false);
  }
  
  private void setAutoSubmitProperty(boolean setValue)
  {     
    if (validatingAttrName != null)
    {       
      CustomizableEntityDef custEnt = getCustomizableEntityDef();     
      CustomizableAttributeDef attfDef = validator.getCustomizationStrategy().getCustomizableEntityAttribute(custEnt, validatingAttrName);
      
      if (setValue)    
        attfDef.setProperty("AUTOSUBMIT","true");
      else    
        attfDef.removeProperty("AUTOSUBMIT");
    }
  }
    
  protected String getEntityAttributeName(String viewAttributeName)
  {    
    if (viewAttributeName != null)
    {         
      ViewAttributeDefImpl vAttr = (ViewAttributeDefImpl)
            vdef.findAttrDefIncludingPDef(viewAttributeName);            
      
      if (vAttr != null)
      {
        AttributeDefImpl eAttr = vAttr.getEntityAttributeDef();        
        if (eAttr!= null) return eAttr.getName();        
      }      
    }
    
    return null;  
  }
  
  protected void validateName(String name)
  {
    CustomizableEntityDef custEnt = getCustomizableEntityDef();
    List validatorList = custEnt.getValidators(); 
    validateName(validatorList, name);
    for ( TriggerType triggerType: TriggerType.values())
    {
      List triggerList = custEnt.getTriggers(triggerType);
      validateName(triggerList, name);
    }

    
  }
  
  protected void validateName(List validatorList, String name)
  {
    if (validatorList != null)
    {
      for ( Iterator<JboAbstractValidator> i = validatorList.iterator(); i.hasNext();)
      {
        JboAbstractValidator trigger =  i.next();  
        if (name.equals(trigger.getName()))
        {
          throw new ValidationException(StringManager.getString("oracle.adfinternal.businesseditor.restapi.model.ModelBundle", 
                                              "oracle.adfinternal.businesseditor.restapi.model.trigger.RULE_NAME_ALREADY_EXISTS",  null, new Object[]{name}), 
                                          "RULE_NAME_ALREADY_EXISTS", new Object[]{name});
        }
      }
    }
  }
  
}
