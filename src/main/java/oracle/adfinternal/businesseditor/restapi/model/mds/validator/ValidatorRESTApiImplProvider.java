/*
 * Serves REST reads and writes for expression validators stored on the entity definitions behind
 * business objects. Writes are delegated to POST, PUT and DELETE command objects built around the
 * inherited entity row. Reads come in two forms: a lookup by a four-part key, and a listing under
 * a master row that is either a business object or a field, optionally narrowed by a row-finder
 * bind parameter. Both resolve the customizable entity definition from the business object full
 * name. They then read either the object-level validators or those on the entity attribute mapped
 * from the field, falling back to personalized attributes on a PDefEntityObject. Only
 * JboExpressionValidators whose trust mode is not trusted are reported, each as a map built by
 * getUserDataMap.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.TriggerRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.trigger.util.TriggerUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.validator.delete.DELETEValidator;
import oracle.adfinternal.businesseditor.restapi.model.mds.validator.post.POSTValidator;
import oracle.adfinternal.businesseditor.restapi.model.mds.validator.put.PUTValidator;
import oracle.adfinternal.businesseditor.restapi.model.validator.ValidatorEOImpl;
import oracle.jbo.DataFilter;
import oracle.jbo.ExprEval;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.RowContext;
import oracle.jbo.domain.NullValue;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.CustomizableAttributeDef;
import oracle.jbo.server.CustomizableEntityDef;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewDefImpl;

public class ValidatorRESTApiImplProvider extends TriggerRESTApiImplProvider implements RESTApiVOImplProvider {
    /**
     * Bind parameter that, when present in the data filter, restricts a listing to the validator
     * with that name.
     */
    private static final String ROW_FINDER_ID	 = "Bind_RowFinderValidatorName";
    
    public ValidatorRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl){
        super(voImpl);
    }
    
    public ValidatorRESTApiImplProvider(ProgrammaticEntityImpl eoImpl){
        super(eoImpl);
    }
    
    @Override
    public MacroCommand getPOSTCommand() {
        // The cast requires the inherited eoImpl to be a ValidatorEOImpl; the PUT and DELETE
        // commands below share that requirement.
        return new POSTValidator((ValidatorEOImpl) eoImpl);
    }
    
    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        return new PUTValidator((ValidatorEOImpl) eoImpl,changedAttributeMap);
    }
    
    @Override
    public MacroCommand getDELETECommand() {
        return new DELETEValidator((ValidatorEOImpl) eoImpl);
    }
    
    @Override
    public List<Map> getUserDataByKey(Key key) {
        List<Map> data = new ArrayList<Map>();
        String boFullName = ((String)key.getKeyValues()[3]);        
        CustomizableEntityDef edef = getCustomizableEntityDef(boFullName);
        if (edef != null) {
            // NullValue in slot 2 marks an object-level validator; it becomes null so the lookup
            // below reads the entity's own validators.
            String fieldApiName = !(key.getKeyValues()[2] instanceof NullValue)?(String)key.getKeyValues()[2]:null;
            List validators = getValidatorsForCurrentObject(edef, boFullName, fieldApiName);
            if (validators != null) {
                String valName = (String)key.getKeyValues()[0];
                String boApiName = (String)key.getKeyValues()[1];
                Map validator = getValidatorsFromList(validators,valName,boFullName,boApiName,fieldApiName);
                if (validator != null)
                    data.add(validator);
            }
        }
        return data;
    }
    
    /**
     * With a field, the field API name is mapped to the validating entity attribute through the
     * view definition. If the entity has no such attribute and is a PDefEntityObject, the
     * personalized attribute's validators are used instead.
     */
    private List getValidatorsForCurrentObject(CustomizableEntityDef edef, String boFullName,String fieldApiName){
        if (fieldApiName != null) {
            ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(boFullName);
            String eoAttrName = TriggerUtil.getValidatingAttrName(vdef, fieldApiName);
            try {
                AttributeDefImpl attrDef = (AttributeDefImpl)edef.findAttributeDef(eoAttrName);
                return attrDef.getValidators();
            } catch (NoDefException ex) {
                if (edef instanceof PDefEntityObject) {
                    PDefAttribute pdefAttr =
                    ((PDefEntityObject)edef).lookupPersonalizedAttribute(eoAttrName);
                    if (pdefAttr != null) {
                        return pdefAttr.getValidators();
                    }
                }
                // Reached when the entity is not a PDefEntityObject or has no personalized
                // attribute of that name, so the lookup fails loudly rather than returning an
                // empty result.
                throw new IllegalStateException(ex);
            }
        } else {
            return edef.getValidators();
        }
    }
    
    /**
     * Returns the user-data map of the first untrusted expression validator whose name equals
     * valName, or null if there is none.
     */
    private Map getValidatorsFromList(List validators, String valName,String boFullName,String boApiName,String fieldApiName){
        for (Object validator : validators) {
            if ((validator instanceof JboExpressionValidator)) {
                JboExpressionValidator val = (JboExpressionValidator)validator;
                // Trusted validators are skipped before the name is compared, so a trusted
                // validator carrying the requested name still yields null.
                if (ExprEval.TrustMode.trusted.equals(val.getExpressionTrustMode()))
                    continue;
                if (valName.equals(val.getName()))
                    return getUserDataMap(boFullName,boApiName,fieldApiName, null,val.getName());                
            }
        }
        return null;
    }
    
    @Override
    public List<Map> getUserDataForResources(DataFilter dataFilter){
        
        // The master row's data provider must be a Map of attribute values; any other provider
        // gives an empty list.
        RowContext rowContext = dataFilter.getRowContext();
        Object boDataProvider = rowContext.getMasterRowDataProvider();
        
        if (boDataProvider instanceof Map) {
            Map<String, Object> params = dataFilter.getBindParameterValues();
            // A missing bind parameter leaves validatorName null, which means every matching
            // validator is listed.
            String validatorName = params.containsKey(ROW_FINDER_ID)?(String)params.get(ROW_FINDER_ID):null;
            
            
          String boFullName = ((String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectFullName.name()));
          // The field attribute businessObjectFullName being absent marks the master as a business
          // object rather than a field. The same map is then read with BusinessObjectEOImpl
          // attribute names, and object-level validators are returned.
          if (boFullName == null){
                String boApiName = ((String)((Map)boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.apiName.name()));
                boFullName = ((String)((Map)boDataProvider).get(BusinessObjectEOImpl.AttributesEnum.fullName.name()));
                return getObjectValidators(boFullName,boApiName,validatorName);            
            } else{
            String boApiName = ((String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectApiName.name()));
            String fieldApiName = ((String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.apiName.name()));
            return getAttributeValidators(boFullName, fieldApiName, boApiName,validatorName);
          }
        }
        return Collections.emptyList();
    }
    /**
     * A NoDefException while resolving the entity definition is swallowed and yields an empty
     * list. A null name lists every untrusted expression validator. A given name adds each one
     * that matches, with no early break, unlike generateValidatorUserMap.
     */
    private List<Map> getObjectValidators(String voDefFullName,String boApiName,String valdiatorName) {    
        List<Map> vals = new ArrayList<Map>();
        try{
          CustomizableEntityDef edef = getCustomizableEntityDef(voDefFullName);
          if (edef != null){
              List validators = edef.getValidators();
              if (validators != null){
                  for (JboAbstractValidator val: edef.getValidators()){
                      if (val instanceof JboExpressionValidator &&
                          !ExprEval.TrustMode.trusted.equals(((JboExpressionValidator)val).getExpressionTrustMode())){
                          if (valdiatorName != null) {
                              if (valdiatorName.equals(val.getName()))
                                  vals.add(getUserDataMap(voDefFullName,boApiName,null, null,val.getName()));
                          } else
                              vals.add(getUserDataMap(voDefFullName,boApiName,null, null,val.getName()));                         
                      }
                  }
              }
          }
        }catch(NoDefException e){
            //ignore exception
        }                
      return vals;
    }
    
    /**
     * Uses two levels of NoDefException handling. A failure to resolve the entity definition gives
     * an empty list. A missing attribute falls through to getValidatorsFromAttr, whose own
     * NoDefException is still inside the outer try and also ends as an empty list.
     */
    private List<Map> getAttributeValidators(String voDefFullName, String fieldApiName, String boApiName,String validatorName) {
        try {            
            CustomizableEntityDef custDef = getCustomizableEntityDef(voDefFullName);            
            if (custDef != null){                               
                String eoAttrName = null;
                if (fieldApiName != null){
                    ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(voDefFullName);
                    eoAttrName = TriggerUtil.getValidatingAttrName(vdef, fieldApiName);
                }
                try{
                    AttributeDefImpl attrDef = (AttributeDefImpl)custDef.findAttributeDef(eoAttrName);
                    List validators = attrDef.getValidators();
                    if (validators != null)
                        return generateValidatorUserMap(attrDef.getValidators(), voDefFullName, fieldApiName, boApiName,validatorName);
                    else
                    return Collections.emptyList();
                } catch(NoDefException ex){                
                   // The attribute was not found as a regular attribute definition, so a
                   // personalized attribute is tried instead.
                   return getValidatorsFromAttr(custDef, voDefFullName,fieldApiName,boApiName,eoAttrName,validatorName);
                }                                                                        
            }
        } catch (NoDefException ex) {
            return Collections.emptyList();
        }
        return Collections.emptyList();
    }
    
    /**
     * On a PDefEntityObject this looks up the personalized attribute; on any other entity it
     * repeats findAttributeDef, which can throw NoDefException again to the caller. A missing
     * attribute or a null validator list yields a new empty list.
     */
    private List<Map> getValidatorsFromAttr(CustomizableEntityDef edef, String voDefFullName, String fieldApiName, String boApiName, String eoAttrName,String validatorName){
        CustomizableAttributeDef attr;    
        if ((edef instanceof PDefEntityObject)) {
            attr =
                ((PDefEntityObject)edef).lookupPersonalizedAttribute(eoAttrName);
        } else {
            attr = (AttributeDefImpl)edef.findAttributeDef(eoAttrName);
        }
        if (attr != null){
            List validators = attr.getValidators();
            if (validators != null)
                return generateValidatorUserMap(validators, voDefFullName, fieldApiName, boApiName, validatorName);               
        }
        return new ArrayList<Map>();
    }
    
    
    /**
     * Keeps only untrusted JboExpressionValidators. A null validatorName collects all of them. A
     * given name stops at the first match, so the result then holds at most one map. For example,
     * validators A, B and another B with the name "B" give one entry.
     */
    private List<Map> generateValidatorUserMap(List validators, String voDefFullName, String fieldApiName, String boApiName,String validatorName){
        List<Map> vals = new ArrayList<Map>();
        for (Object val: validators){
            if (val instanceof JboExpressionValidator &&
                !ExprEval.TrustMode.trusted.equals(((JboExpressionValidator)val).getExpressionTrustMode())){
              if (validatorName == null)  
              vals.add(getUserDataMap(voDefFullName, boApiName, fieldApiName, null, ((JboExpressionValidator)val).getName()));
              else if (validatorName.equals(((JboExpressionValidator)val).getName())){
                vals.add(getUserDataMap(voDefFullName, boApiName, fieldApiName, null, ((JboExpressionValidator)val).getName()));  
                break;
               }
            }
        }
        return vals;
    }
    
    /**
     * Resolves a validator by its original name. With no field it looks on the entity definition
     * itself. With a field it looks on the mapped entity attribute, then on the personalized
     * attribute of a PDefEntityObject. It returns null if the attribute is missing on any other
     * entity type.
     */
    @Override
    protected JboExpressionValidator getValidator(String businessObjectFullName,
                                                  String fieldApiName,
                                                  String type,
                                                  String origName) {
        CustomizableEntityDef edef = getCustomizableEntityDef(businessObjectFullName);
        
        if (fieldApiName == null) {
            return (JboExpressionValidator)edef.lookupValidatorByName(origName);
        }
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(businessObjectFullName);
        // The field API name is translated to the entity attribute that holds the validators, as
        // in the read paths above.
        String eoAttrName = TriggerUtil.getValidatingAttrName(vdef, fieldApiName);
        try {
            AttributeDefImpl attrDef = (AttributeDefImpl)edef.findAttributeDef(eoAttrName);
            return (JboExpressionValidator)attrDef.lookupValidator(origName);

        } catch (NoDefException ex) {
            if ((edef instanceof PDefEntityObject)) {
                PDefAttribute pdefAttr =
                    ((PDefEntityObject)edef).lookupPersonalizedAttribute(eoAttrName);
                return (JboExpressionValidator)pdefAttr.lookupValidator(origName);
            }
            return null;
        }
    }

}
