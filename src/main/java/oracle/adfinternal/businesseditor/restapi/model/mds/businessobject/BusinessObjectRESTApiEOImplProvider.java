package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.businesseditor.alloc.CustomObjectTypeManager;
import oracle.adf.businesseditor.alloc.CustomObjectTypeStrategy;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.delete.DELETEBusinessObject;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post.POSTBusinessObject;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.put.PUTBusinessObject;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.LocaleContext;
import oracle.jbo.PropertyManager;
import oracle.jbo.server.CustomizableViewDef;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * A RESTApiEOImplProvider implementation for a Business Object EO.
 * This provider is used to build REST POST/DELETE/PUT command objects and
 * to provide data for a BusinessObjectEOImpl's RESTAttributes.
 */
public class BusinessObjectRESTApiEOImplProvider 
  extends BaseRESTApiImplProvider 
  implements BusinessObjectConstants
{
  /**
   * The constructor which must be supplied with the EO Impl for which this 
   * RestApiEOImplProvider will provide RESTCommands and REST dataProviderForResource.
   * @param eoImpl the EO Impl class for which this provider will be used.
   */
  public BusinessObjectRESTApiEOImplProvider(ProgrammaticEntityImpl eoImpl)
  {
    super(eoImpl);
  }
  // -------------------------- RESTApiEOImplProvider methods -----------------
  /**
   * The POST command to create a new object for this EO.
   */
  @Override
  public MacroCommand getPOSTCommand()
  {
    return new POSTBusinessObject((BusinessObjectEOImpl)eoImpl, null);
  }
  
  /**
   * The POST command to create a new object for this EO, based on the
   * attributes that are passed in changedAttributeMap.
   * @param changedAttributeMap the changed attributes.
   */
  @Override
  public MacroCommand getPOSTCommand(Map<String, Object> changedAttributeMap)
  {
    return new POSTBusinessObject((BusinessObjectEOImpl)eoImpl, changedAttributeMap);
  }

  /**
   * The PUT command to update the object for this EO, based on the
   * attributes that are passed in changedAttributeMap.
   * @param changedAttributeMap the changed attributes.
   */
  @Override
  public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap)
  {
    return new PUTBusinessObject((BusinessObjectEOImpl)eoImpl, changedAttributeMap);
  }

  /**
   * The DELETE command to remove the object for this EO.
   */
  @Override
  public MacroCommand getDELETECommand()
  {
    return new DELETEBusinessObject((BusinessObjectEOImpl)eoImpl);
  }

  /**
   * Get a map of data that can be used by rest (service) APIs for
   * displaying values.
   */
  @SuppressWarnings("unchecked")
  @Override
  public Map<Enum, Object> getDataProviderForResource()
  {
    if (dataProviderMap == null)
    {
      // get the full name of the view def.
      fullName = ((BusinessObjectEOImpl)eoImpl).getfullName();
      locale = LocaleUtil.getLocaleContext();
      dataProviderMap = new DataProviderMap();
    }
    return dataProviderMap;
  }
  
  // -------------- private methods and the dataProviderForResource Map --------
  // VDEF used to get the property
  private ViewDefImpl vdef = null;
  
  // PDefVO used to get the property, if one exists.
  private PDefViewObject pdefvo = null;
  
  // locale used to get the property
  private LocaleContext locale = null;
  
  // full name of the view obj used to create a handle to the view def
  private String fullName = null;

  
  // First time the property is retrieved this value is set so subsequent
  // attribute value lookup stays fast.
  private String name = null;

  private Boolean isCustom = null;

  private Map<Enum, Object> dataProviderMap = null;

  
  private ViewDefImpl getViewDef()
  {
    if (vdef == null)
    {
      vdef = ViewDefImpl.findDefObjectWithCustomizer(fullName);
    }  
    return vdef;
  }
  
  private PDefViewObject getPDefVO()
  {
    if (pdefvo == null)
    {
      pdefvo = PDefUtil.findPDefViewObject(getViewDef());
    }  
    return pdefvo;
  }
  
  private CustomizableViewDef getCustomizableViewDef()
  {
    ViewDefImpl viewDef = getViewDef(); 
    if (viewDef.isDefCustomizer())
    {
      return viewDef;
    }
    return getPDefVO();
  }
  
  private String getProperty(String property, String defaultValue)
  {
    return BusinessObjectUtil.getProperty(getViewDef(), getPDefVO(), locale, property, defaultValue);
  }
  
  private Object getRecordNamePdefEOAttrProperty(String property)
  {
    PropertyManager attr = getRecordNameEOAttr();
    if (attr != null)
      return attr.getProperty(property);
    return null;
  }
  
  private PropertyManager getRecordNameEOAttr()
  {
    EntityDefImpl entityDef =
      BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(fullName);

    if (Helper.useBaseDefCustomizationAPI())
    {
      return entityDef.getAttributeDefImpl(BusinessObjectConstants.STANDARD_RECORD_NAME_ATTR_NAME);
    }
    else
    {
      /// we need the PDefEntityObject, which has the PDef propertyManager
      PDefEntityObject pdeo = (PDefEntityObject)entityDef.getPersDef();
      if (pdeo != null)
      {
        return pdeo.lookupPersonalizedAttribute(BusinessObjectConstants.STANDARD_RECORD_NAME_ATTR_NAME);
      }
    }
    return null;
  }

  /**
   * The data provider map used to get data for the REST APIs. Values are
   * computed on lookup from the VDEF, PDefVO or the entity attributes.
   */
  @SuppressWarnings("serial")
  public final class DataProviderMap extends HashMap<Enum, Object>
  {
    @Override
    public Object get(Object attribute)
    {      
      BusinessObjectEOImpl.AttributesEnum attributeEnum = (BusinessObjectEOImpl.AttributesEnum)attribute;
      switch (attributeEnum)
      {
        case name:
        {
          if (name != null)
          {
            return name;
          }
          name = (String)BusinessObjectUtil.getObjectPropertyByDefFullName(fullName, BusinessObjectEOImpl.AttributesEnum.name.name());
          if (name == null)
          {
            name = BusinessObjectNameUtil.getLogicalObjectName(getViewDef());
          }
          return name;
        }
        case apiName:
        {
          return ((BusinessObjectEOImpl)eoImpl).getapiName();
        } 
        
        case fullName:
        {
          return fullName;
        } 
        case publishedAsRESTFlag:
        {
          return ((BusinessObjectEOImpl)eoImpl).getpublishedAsRESTFlag();
        }  
        case templateId:
        {
          CustomObjectTypeStrategy s =
            CustomObjectTypeManager.getObjectStrategyFromViewFullName(fullName);
          return  (s != null ? s.getId() : null);
        }   
        case displayLabel:
        {
          return getProperty("LABEL", name);
        }  
        case displayLabelPlural:
        {
          return getProperty("LABEL_PLURAL", name);
        }  
        case tags:
        {
          return (String)BusinessObjectUtil.getObjectPropertyByDefFullName(fullName, BusinessObjectEOImpl.AttributesEnum.tags.name());
        }  
        case customFlag:
        {
          return isCustomObject();
        }  
        case recordNameLabel:
        {
          if (isCustomObject())
          {
            return BusinessObjectUtil.getRecordNameDisplayNameForViewObject(getViewDef(), getPDefVO());
          }
          return null;
        }  
            
        case recordNameAutoSequenceFormat:
        {
          if (isCustomObject())
          {
            String recordNameAutoSequenceFormat =
              (String)getRecordNamePdefEOAttrProperty(AUTO_NUMBER_PATTERN);
            if (recordNameAutoSequenceFormat != null)
            {
              return recordNameAutoSequenceFormat;
            }
          }
          return null;
        }  
              
        case allowDuplicateRecordNameFlag:
        {
          if (isCustomObject())
          {
            String recordNameAutoSequenceFormat =
              (String)getRecordNamePdefEOAttrProperty(AUTO_NUMBER_PATTERN);
            if (recordNameAutoSequenceFormat != null)
            {
              return Boolean.FALSE;
            }

            Object uniqueEnforcement =
              getRecordNamePdefEOAttrProperty(UNIQUE_ENFORCEMENT);
            return uniqueEnforcement == null;
          }
          return Boolean.FALSE;
        }  
        case recordNameCaseSensitiveFlag:
        {
          // if autoNumbering is present, then caseSensitive -> Boolean false
          // The UNIQUE_ENFORCEMENT setting is not applicable when the recordName is
          // autonumbered. Only if it is not is the case sensitivity applicable.
          if (isCustomObject())
          {
            String recordNameAutoSequenceFormat =
              (String)getRecordNamePdefEOAttrProperty(BusinessObjectConstants.AUTO_NUMBER_PATTERN);
            if (recordNameAutoSequenceFormat == null)
            {
              Object uniqueEnforcement =
                getRecordNamePdefEOAttrProperty(BusinessObjectConstants.UNIQUE_ENFORCEMENT);
              return  BusinessObjectConstants.CASE_SENSITIVE.equals(uniqueEnforcement);
            }
          }
          return Boolean.FALSE;          
        }
        case description:
        {
          return getProperty("description", null);
        }
        case parentBusinessObject:
        {
          String parent = getProperty(EXT_PROP_PARENT_VIEW_DEF, null);
          if (parent != null)
          {
            return BusinessObjectNameUtil.objectApiNameFromFullName(parent);
          }
          return null;
        }
        case sortBy:
        {
          return BusinessObjectUtil.getSortByAttributeName(getCustomizableViewDef());
        }
        case sortByAscendingFlag:
        {
          CustomizableViewDef viewDef = getCustomizableViewDef();
          String sortBy = BusinessObjectUtil.getSortByAttributeName(viewDef);
          if (sortBy != null)
          {
            return BusinessObjectUtil.getSortByOrder(viewDef);
          }
          return Boolean.TRUE;
        }

        default:
          return null;
      }
    }
    
    private Boolean isCustomObject()
    {
      if (isCustom == null)
      {
        isCustom = BusinessObjectUtil.isCustomObject(fullName);
      }
      return isCustom;
    }
  }

  /*
   * Return the RESTBusinessEditorLogger functional area code.
   */
  @Override
  protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea()
  {
    return RESTBusinessEditorLogger.RESTFunctionalArea.BusinessObjects;
  }
}
