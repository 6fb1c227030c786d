/*
 * Serves the trigger REST resource from two kinds of instance. Built from an entity instance, it
 * supplies POST, PUT and DELETE macro commands and the attribute map of one trigger. Built from a
 * view object instance, it lists triggers as row maps. Triggers are read from the business
 * object's customizable entity definition by scanning every TriggerType and skipping validators in
 * trusted expression mode.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.trigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.delete.DELETETrigger;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.post.POSTTrigger;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.put.PUTTrigger;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.util.TriggerUtil;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggersVORowImpl;
import oracle.jbo.DataFilter;
import oracle.jbo.ExprEval;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.domain.NullValue;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.TriggerType;
import oracle.jbo.server.ViewDefImpl;

public class TriggerRESTApiImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider {

  /**
   * The view-object constructor sets this and passes null to the base class; the entity
   * constructor does the reverse and leaves this null.
   */
  protected final ProgrammaticViewObjectImpl voImpl;
  /**
   * Bind parameter whose value, when present, limits a listing to triggers with that name.
   */
  private static final String ROW_FINDER_ID = "Bind_RowFinderTriggerName";

  public TriggerRESTApiImplProvider(final ProgrammaticViewObjectImpl voImpl) {
    super(null);
    this.voImpl = voImpl;
  }

  public TriggerRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
    super(eoImpl);
    this.voImpl = null;
  }

  @Override
  public MacroCommand getPOSTCommand() {
    // The command methods cast eoImpl, so they need a provider built from a TriggerEOImpl.
    return new POSTTrigger((TriggerEOImpl) eoImpl);
  }

  @Override
  public MacroCommand getPUTCommand(final Map<String, Object> changedAttributeMap) {
    return new PUTTrigger((TriggerEOImpl) eoImpl, changedAttributeMap);
  }

  @Override
  public MacroCommand getDELETECommand() {
    return new DELETETrigger((TriggerEOImpl) eoImpl);
  }

  /**
   * Key values are read by position: 0 is the trigger name, 1 the business object API name, 2 the
   * field API name (NullValue for an object trigger, mapped to null), 3 the business object full
   * name. The result has one row, or is empty when the entity definition is missing or no
   * non-trusted trigger has that name.
   */
  public List<Map> getUserDataByKey(final Key key) {
    List<Map> data = new ArrayList<Map>();

    String boFullName = (String)key.getKeyValues()[3];
    final CustomizableEntityDef edef = getCustomizableEntityDef(boFullName);

    if (edef != null) {
      String triggerName = (String)key.getKeyValues()[0];
      String triggerType = getTriggerType(edef, triggerName);
      if (triggerType != null) {
        String boApiName = (String)key.getKeyValues()[1];
        String fieldApiName = 
          key.getKeyValues()[2] instanceof NullValue ? null : (String)key.getKeyValues()[2];

        data.add(getUserDataMap(boFullName, boApiName, fieldApiName, triggerType, triggerName));
      }
    }
    return data;
  }


  /**
   * Returns the first TriggerType, in enum order, whose list holds a non-trusted trigger with this
   * name, or null. Field and object triggers are not told apart here.
   */
  private String getTriggerType(CustomizableEntityDef edef, String triggerName) {
    //find the trigger with the given triggerName
    for (TriggerType triggerType : TriggerType.values()) {
      List triggerList = edef.getTriggers(triggerType);
      if (triggerList != null) {
        for (JboExpressionValidator trigger : (List<JboExpressionValidator>)triggerList) {
          if (ExprEval.TrustMode.trusted.equals(trigger.getExpressionTrustMode())) {
            continue;
          }
          if (triggerName.equals(trigger.getName())) {
            return triggerType.name();
          }
        }
      }
    }
    return null;
  }

  /**
   * The master row's data provider must be a map, otherwise the result is empty. A map holding the
   * field's businessObjectFullName key marks a field parent; any other map is read as a business
   * object parent.
   */
  public List<Map> getUserDataForResources(final DataFilter dataFilter) {
    //Iterate over all the triggers for a given Entity or Field. 
    RowContext rowContext = dataFilter.getRowContext();
    Object boDataProvider = rowContext.getMasterRowDataProvider();
    if (boDataProvider instanceof Map) {

      //Check for bind var - to see if request is to get a single trigger
      Map<String, Object> params = dataFilter.getBindParameterValues();
      String triggerName = 
        params.containsKey(ROW_FINDER_ID) ? (String)params.get(ROW_FINDER_ID) : null;


      String boFullName = 
        (String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectFullName.name());
      String boApiName = null;
      String fieldApiName = null;

      // For a business object parent, fieldApiName stays null, so only object triggers are listed.
      if (boFullName == null) {
        boApiName = 
            (String)((Map)boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.apiName.name());
        boFullName = 
            (String)((Map)boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.fullName.name());
      } else {
        boApiName = 
            (String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectApiName.name());
        fieldApiName = (String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.apiName.name());
      }

      return getTriggers(boFullName, fieldApiName, boApiName, triggerName);
    }
    return Collections.emptyList();
  }


  /**
   * A field trigger matches when its validating attribute equals the field's resolved attribute
   * name. An object trigger matches when neither name is set. When triggerName is given, at most
   * one row per TriggerType is added, because the break leaves only the inner loop.
   */
  private List<Map> getTriggers(String voDefFullName, String fieldApiName, String boApiName, 
                                String triggerName) {

    List<Map> triggers = new ArrayList<Map>();

    final CustomizableEntityDef edef = getCustomizableEntityDef(voDefFullName);
    if (edef != null) {

      //get the vo, if required
      String eoAttrName = null;
      if (fieldApiName != null) {
        // The match below compares against the trigger's validating attribute, so the field API
        // name is first resolved to that attribute through the view definition.
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(voDefFullName);
        eoAttrName = TriggerUtil.getValidatingAttrName(vdef, fieldApiName);
      }

      for (TriggerType triggerType : TriggerType.values()) {
        List triggerList = edef.getTriggers(triggerType);
        if (triggerList != null) {
          for (JboExpressionValidator trigger : (List<JboExpressionValidator>)triggerList) {
            if (ExprEval.TrustMode.trusted.equals(trigger.getExpressionTrustMode())) { // internal trigger
              continue;
            }
            String validatingAttrName = trigger.getValidatingAttributeName();

            //check for field vs. object triggers
            if (eoAttrName == null && validatingAttrName == null || //Object Trigger
                (eoAttrName != null && eoAttrName.equals(validatingAttrName))) { //Trigger on Field
              if (triggerName != null) {
                if (triggerName.equals(trigger.getName())) {
                  triggers.add(getUserDataMap(voDefFullName, boApiName, fieldApiName, 
                                              triggerType.name(), trigger.getName()));
                  break;
                }
              } else {
                triggers.add(getUserDataMap(voDefFullName, boApiName, 
                                            fieldApiName, triggerType.name(), trigger.getName()));
                
              }
            }
          }
        }
      }
    }
    return triggers;
  }

  /**
   * The stored validator is looked up by origName, not name. When the two differ, the map reports
   * the new name but the definition, message and description come from the entry under origName.
   * The validator must exist, as it is dereferenced unchecked.
   */
  @Override
  public Map<Enum, Object> getDataProviderForResource() {

    TriggerEOImpl trigger = (TriggerEOImpl) eoImpl;

    String boFullName = trigger.getbusinessObjectFullName();
    String fieldApiName = trigger.getfieldApiName();
    String type = trigger.gettype();
    String origName = trigger.getorigName();
    JboExpressionValidator validator = getValidator(boFullName, fieldApiName, type, origName);

    Map<Enum, Object> retMap = new HashMap<Enum, Object>();
    retMap.put(TriggerEOImpl.AttributesEnum.name, trigger.getname());
    retMap.put(TriggerEOImpl.AttributesEnum.type, type);
    retMap.put(TriggerEOImpl.AttributesEnum.businessObjectFullName, boFullName);
    retMap.put(TriggerEOImpl.AttributesEnum.businessObjectApiName, trigger.getbusinessObjectApiName());
    retMap.put(TriggerEOImpl.AttributesEnum.fieldApiName, fieldApiName);
    retMap.put(TriggerEOImpl.AttributesEnum.origName, origName);
    retMap.put(TriggerEOImpl.AttributesEnum.definition, validator.getExpression());
    retMap.put(TriggerEOImpl.AttributesEnum.errorMessage, getErrorMessage(validator));
    retMap.put(TriggerEOImpl.AttributesEnum.description, validator.getDescription());

    return retMap;
  }

  /**
   * Removes the global resource bundle reference from the validator's message id, then resolves
   * the remaining id to its text.
   */
  private String getErrorMessage(JboExpressionValidator validator) {
    String msgId = validator.getErrorMsgId();
    msgId = 
        OverrideBundleUtil.parseOutMessageIdFromGlobalResourceBundleReference(msgId);
    return OverrideBundleUtil.getResourceString(msgId);
  }
  
  /**
   * type must be a TriggerType constant name, or valueOf throws IllegalArgumentException; the
   * entity definition must also exist.
   */
  protected JboExpressionValidator getValidator(String businessObjectFullName, String fieldApiName, 
                                                String type, String origName) {
    return (JboExpressionValidator)getCustomizableEntityDef(businessObjectFullName).lookupTrigger(TriggerType.valueOf(type), 
                                                                                                  origName);
  }

  /**
   * origName is set to the same value as name; getDataProviderForResource later uses origName to
   * find the stored validator.
   */
  protected Map<String, Object> getUserDataMap(String businessObjectFullName, String businessObjectApiName, String fieldApiName, String type, String name) {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put(TriggersVORowImpl.AttributesEnum.name.name(), name);
    map.put(TriggersVORowImpl.AttributesEnum.type.name(), type);
    map.put(TriggersVORowImpl.AttributesEnum.businessObjectFullName.name(), businessObjectFullName);
    map.put(TriggersVORowImpl.AttributesEnum.businessObjectApiName.name(), businessObjectApiName);
    map.put(TriggersVORowImpl.AttributesEnum.fieldApiName.name(), fieldApiName);
    map.put(TriggersVORowImpl.AttributesEnum.origName.name(), name);
    return map;
  }

  @Override
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
    return RESTBusinessEditorLogger.RESTFunctionalArea.Triggers;
  }
}
