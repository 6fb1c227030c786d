/*
 * Applies a PUT request's changed attributes to a business object's view definition. After the
 * inherited execute runs, it updates the display label, plural label, description, sort settings
 * and tags from the map passed to the constructor. A setting whose key is absent from the map is
 * left untouched. Sort changes are checked against whether the object is custom and whether
 * user-configurable sort is enabled. Forbidden changes throw a ValidationException.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.put;

import java.util.Map;
import java.util.Set;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.jbo.LocaleContext;
import oracle.jbo.ValidationException;
import oracle.jbo.common.StringManager;
import oracle.jbo.server.CustomizableViewDef;

/**
 * Command to update ViewDefinition changes.  No need to modify EntityDefinition.
 */
public final class UpdatePDefViewDefCommand extends PDefObjectBaseCommand {

    private final LocaleContext locale;
    private final BusinessObjectEOImpl bo;
    /**
     * Raw map from attribute name to new value. Keys are the names of
     * BusinessObjectEOImpl.AttributesEnum constants plus the literal "tags".
     */
    private final Map changedAttributeMap;

    UpdatePDefViewDefCommand(BusinessObjectEOImpl bo,
                             Map changedAttributeMap){
        super(bo, PDefObjectBaseCommand.CreateMode.VO, bo.getfullName());
        this.locale = LocaleUtil.getLocaleContext();
        this.bo = bo;
        this.changedAttributeMap = changedAttributeMap;
    }


    @Override
    public void execute() {
        super.execute();
        updateDisplayLabel();
        updateDisplayLabelPlural();
        updateDescription();
        // Runs after the label and description updates. A ValidationException thrown here leaves
        // those changes applied to the view definition and skips updateTags.
        updateSortValues();
        updateTags();
    }
    
    private void updateTags() {

        // This is the only update that guards against a null map. A "tags" key mapped to null or
        // "" clears ExtTags; any other string replaces it.
        if (      changedAttributeMap != null) {
          Set set = changedAttributeMap.keySet();
          if(set != null && set.contains("tags"))
          {
              String tags = (String)changedAttributeMap.get("tags");
              if (tags == null || tags.isEmpty())
              {
                  // Removal is skipped when the property is absent, so clearing tags on an object
                  // that has none does nothing.
                  if(pdefvo.getProperty("ExtTags") != null)
                      pdefvo.removeProperty("ExtTags");
              }
              else
              {
                  pdefvo.setProperty("ExtTags", tags);
              }
          }
        }
    }    

    private void updateDisplayLabel() {

        // Presence of the key is enough here and in the two methods below. A key mapped to null
        // still passes null to the BusinessObjectUtil setter.
        if (changedAttributeMap.containsKey(BusinessObjectEOImpl.AttributesEnum.displayLabel.name())) {
            BusinessObjectUtil.setDisplayLabel(getCustomizableViewDef(), (String)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.displayLabel.name()), true);            
        }
    }

    private void updateDisplayLabelPlural() {

        if (changedAttributeMap.containsKey(BusinessObjectEOImpl.AttributesEnum.displayLabelPlural.name())) {
            BusinessObjectUtil.setDisplayLabelPlural(getCustomizableViewDef(), (String)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.displayLabelPlural.name()), true);            
        }
    }

    private void updateDescription() {

        if (changedAttributeMap.containsKey(BusinessObjectEOImpl.AttributesEnum.description.name())) {
            BusinessObjectUtil.setDescription(getCustomizableViewDef(), (String)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.description.name()), true);            
        }
    }

    private void updateSortValues() {

        CustomizableViewDef custDef = getCustomizableViewDef();

        // Standard, non-custom objects reject any non-null sortBy or sortByAscendingFlag. When
        // neither value is supplied, nothing happens for them.
        if (!BusinessObjectUtil.isCustomObject(custDef.getFullName()) && sortSettingsExistInMap()) {
            // Configured sort settings for standard object. Throw exception.
            throw new ValidationException(StringManager.getString("oracle.adfinternal.businesseditor.restapi.model.ModelBundle",
                    "oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEO.ERR_UPDATE_SORT_CONFIG_FOR_STD_OBJ",
                    null));

        } else {
            BusinessEditorSettings businessEditorSettings = BusinessEditorSettings.getInstance();

            // For a custom object the two sort values are merged, so setSortValues always receives
            // both. Any value not supplied, or null, is read back from the current definition. For
            // example, {sortBy: "Name"} sets the sort attribute to Name and keeps the definition's
            // existing ascending flag.
            if (businessEditorSettings.isUserConfigurableSortForCustomObjects() && sortSettingsExistInMap()) {

                String sortByValue = null;
                Boolean sortByAscendingValue = null;

                if (changedAttributeMap.containsKey(BusinessObjectEOImpl.AttributesEnum.sortBy.name()) && changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.sortBy.name()) != null) {
                    sortByValue = (String)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.sortBy.name());                                        
                } else {
                    sortByValue = BusinessObjectUtil.getSortByAttributeName(custDef);
                }
                if (changedAttributeMap.containsKey(BusinessObjectEOImpl.AttributesEnum.sortByAscendingFlag.name()) && changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.sortByAscendingFlag.name()) != null) {
                    sortByAscendingValue = (Boolean)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.sortByAscendingFlag.name());
                } else {
                    sortByAscendingValue = BusinessObjectUtil.getSortByOrder(custDef);
                }
                BusinessObjectUtil.setSortValues(custDef, sortByValue, sortByAscendingValue);
            } else if (sortSettingsExistInMap()) {
                // Sort order is attempted to be changed but service does not support it.
                throw new ValidationException(MessageUtil.getMDSErrorMessage(UpdatePDefViewDefCommand.class.getName(), "ERR_SORT_CONFIG_NOT_SUPPORTED", null));
            }
        }
    }

    /**
     * Returns true when sortBy or sortByAscendingFlag is present with a non-null value. A key
     * mapped to null counts as absent, so {sortBy: null} returns false.
     */
    private boolean sortSettingsExistInMap() {
        boolean sortSettingsExist = false;

        if (changedAttributeMap.containsKey(BusinessObjectEOImpl.AttributesEnum.sortBy.name()) && changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.sortBy.name()) != null) {
            sortSettingsExist = true;
        }
        if (changedAttributeMap.containsKey(BusinessObjectEOImpl.AttributesEnum.sortByAscendingFlag.name()) && changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.sortByAscendingFlag.name()) != null) {
            sortSettingsExist = true;
        }
        return sortSettingsExist;
    }
}
