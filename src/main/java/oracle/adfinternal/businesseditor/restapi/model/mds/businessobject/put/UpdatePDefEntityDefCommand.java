package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.put;

import java.util.Map;

import oracle.adf.businesseditor.alloc.AllocationManager;
import oracle.adf.businesseditor.alloc.EnableAutoSequenceFailedException;
import oracle.adf.businesseditor.alloc.TableNotAllocatedException;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.BusinessObjectConstants;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.PDefObjectBaseCommand;
import oracle.jbo.JboException;
import oracle.jbo.ValidationException;
import oracle.jbo.common.StringManager;
import oracle.jbo.server.CustomizableAttributeDef;
import oracle.jbo.server.CustomizableEntityDef;

public final class UpdatePDefEntityDefCommand extends PDefObjectBaseCommand implements BusinessObjectConstants {
    /**
     * Business object whose full name identifies the entity definition and which supplies the
     * customization strategy used to look up "RecordName".
     */
    private final BusinessObjectEOImpl bo;
    /**
     * Changed values keyed by BusinessObjectEOImpl.AttributesEnum names; values are cast to String
     * or Boolean on read, so a value of another type fails with ClassCastException.
     */
    private final Map changedAttributeMap;

    UpdatePDefEntityDefCommand(BusinessObjectEOImpl bo,
                               Map changedAttributeMap) {
        // The base command is built in EO mode for the business object's full name; the inherited
        // edef used below comes from there.
        super(bo, CreateMode.EO, bo.getfullName());
        this.bo = bo;
        this.changedAttributeMap = changedAttributeMap;
    }

    public void execute() {
        // Order matters: the base update runs before the label override and the record name
        // property changes.
        super.execute();
        updateRecordNameLabel();
        updateRecordNameProperties();
    }

    private void updateRecordNameLabel() {
        Boolean allowLabelUpdates = true;
        allowLabelUpdates = allowRecordUpdates();
        // A key mapped to null is treated the same as an absent key, so no label is written.
        if (changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.recordNameLabel.name()) != null) {
            throwIfUpdatesAreNotAllowed();
            // update label
            String recordNameLabelValue =
                (String)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.recordNameLabel.name());
            // if label is null, then use record name
            if (recordNameLabelValue == null) {
                recordNameLabelValue = bo.getname();
            }
            // Resource id is the entity definition's full name plus ".RecordName_LABEL", e.g.
            // "a.b.Foo" gives "a.b.Foo.RecordName_LABEL".
            String resId =
                edef.getFullName() + '.' + "RecordName" + '_' + "LABEL";
            // Override LABEL value for this overridden resourceId
            OverrideBundleUtil.setResource(resId, recordNameLabelValue);
        }
    }

    /**
     * The result decides whether each ValidationException in this class is raised.
     */
    private Boolean allowRecordUpdates() {
        // record name updates are currently allowed in all cases
        Boolean allowLabelUpdates = true;
        if (bo.getCustomObjectStrategy() != null) {
            String baseEntityOjbDefFullName =
                bo.getCustomObjectStrategy().getBaseEntityObjectDefinitionFullName();
            if (baseEntityOjbDefFullName != null) {
                allowLabelUpdates = true;
            }
        }
        return allowLabelUpdates;
    }

    /**
     * update customizable record name for override like AutoSequence format, and uniqueness option.
     */
    private void updateRecordNameProperties() {
        Boolean allowLabelUpdates = allowRecordUpdates();
        // A non-null data type selects a full switch of the record name kind; otherwise only the
        // existing kind's settings are edited.
        if (changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.recordNameDataType.name()) != null) {
            // handle dataType update here
            if (!allowLabelUpdates) {
                throw new ValidationException(StringManager.getString("oracle.adfinternal.businesseditor.restapi.model.mds.MDSModelBundle",
                                                                      "oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdatePDefEntityDefCommand.ERR_UPDATING_RECORDLABEL_NOT_SUPPORTED",
                                                                      null));
            }

            changeRecordNameDataType();
        } else {

            if (!allowLabelUpdates) {
                throw new ValidationException(StringManager.getString("oracle.adfinternal.businesseditor.restapi.model.mds.MDSModelBundle",
                                                                      "oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdatePDefEntityDefCommand.ERR_UPDATING_RECORDLABEL_NOT_SUPPORTED",
                                                                      null));
            }
            // if there is no dataType update, try to update other definition
            CustomizableEntityDef custDef = getCustomizableEntityDef();
            // "RecordName" is looked up through the business object's customization strategy on
            // the customizable entity definition from the base command.
            CustomizableAttributeDef custAttr =
                (CustomizableAttributeDef)bo.getCustomizationStrategy().getCustomizableEntityAttribute(custDef,
                                                                                                       "RecordName");

            // With no customizable attribute found, nothing is changed here.
            if (custAttr != null) {
                //only update if existing attr is found.
                // try to update other property specific to the datatype
                if (custAttr.getProperty("ExtnAutoNumberPattern") != null) {
                    // An existing number pattern means the record name is auto-sequenced, so only
                    // its pattern can change; uniqueness settings are left alone.
                    updateAutoSequenceFormat(custAttr);
                } else {
                    // no auto number pattern - update uniqueness settings
                    setPropertyForRecordNameUniqueness(custAttr);
                }
            }
        }
    }

    /**
     * switch record name between string and auto sequence
     */
    private void changeRecordNameDataType() {
        Boolean allowLabelUpdates = allowRecordUpdates();
        if (!allowLabelUpdates) {
            throw new ValidationException(StringManager.getString("oracle.adfinternal.businesseditor.restapi.model.mds.MDSModelBundle",
                                                                  "oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdatePDefEntityDefCommand.ERR_UPDATING_RECORDLABEL_NOT_SUPPORTED",
                                                                  null));
        }
        CustomizableEntityDef custDef = getCustomizableEntityDef();
        CustomizableAttributeDef custAttr =
            (CustomizableAttributeDef)bo.getCustomizationStrategy().getCustomizableEntityAttribute(custDef,
                                                                                                   "RecordName");

        String recordNameDataType =
            (String)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.recordNameDataType.name());

        String autoNumberPattern =
            (String)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.recordNameAutoSequenceFormat.name());

        // switching to auto sequence generated
        if (BusinessObjectEOImpl.AUTO_GENERATED_SEQ.equals(recordNameDataType) &&
            /* autoNumberPattern required to use auto-sequence */
            autoNumberPattern != null) {
            // updateability is decided by CustomObjectHelper
            custAttr.setPropertyExpression("updateable",
                                           "oracle.adf.businesseditor.model.util.CustomObjectHelper.recordNameUpdateable(source)");
            // Example: data type AUTO_GENERATED_SEQ with a pattern in the map sets
            // "ExtnAutoNumberPattern" to that pattern and drops "ExtnUniqueEnforcement".
            custAttr.setProperty("ExtnAutoNumberPattern", autoNumberPattern);

            // when switching to auto-generated, remove name uniqueness customization.
            custAttr.removeProperty("ExtnUniqueEnforcement");
            // need to enable auto seq for the table
            ensureAutoSequenceEnabledForCustomEntity();
        } else { // switching to non-auto sequence generated

            // Clearing the pattern and the updateable expression restores the attribute's base
            // updateability.
            custAttr.removeProperty("ExtnAutoNumberPattern");
            // reset updateable back to the base property
            custAttr.setPropertyExpression("updateable", null);

            // try to update other property, such as unique enforcement
            if (changedAttributeMap.containsKey(BusinessObjectEOImpl.AttributesEnum.allowDuplicateRecordNameFlag.name())) {
                setPropertyForRecordNameUniqueness(custAttr);
            } else {
                // When the duplicate flag is absent, uniqueness is enforced; a missing case flag
                // yields "CASE_INSENSITIVE".
                Boolean caseSensitive =
                    (Boolean)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.recordNameCaseSensitiveFlag.name());
                // duplicates are not allowed if not specified
                setPropertyForRecordNameUniqueness(custAttr, Boolean.FALSE, caseSensitive);
            }
        }
    }

    /**
     * Update the auto sequence pattern of the record name.
     * @param pAttr
     */
    private void updateAutoSequenceFormat(CustomizableAttributeDef pAttr) {
        // containsKey lets a key mapped to null pass through, and that null is written as the
        // pattern.
        if (changedAttributeMap.containsKey(BusinessObjectEOImpl.AttributesEnum.recordNameAutoSequenceFormat.name())) {
            throwIfUpdatesAreNotAllowed();
            // currently only do pattern update
            String autoNumberPattern =
                (String)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.recordNameAutoSequenceFormat.name());
            pAttr.setProperty("ExtnAutoNumberPattern", autoNumberPattern);
        }
    }

    /**
     * Set property for record name uniqueness
     * Check if uniqueness property is included in update payload - if it is, then try to do 
     * update.
     * @param pAttr 
     */
    private void setPropertyForRecordNameUniqueness(CustomizableAttributeDef pAttr) {
        // Either flag triggers an update; the one not supplied reads as null. Example: only
        // case-sensitive = true gives dupAllowed null, so "CASE_SENSITIVE" is set.
        if (changedAttributeMap.containsKey(BusinessObjectEOImpl.AttributesEnum.allowDuplicateRecordNameFlag.name()) ||
            changedAttributeMap.containsKey(BusinessObjectEOImpl.AttributesEnum.recordNameCaseSensitiveFlag.name())) {
            throwIfUpdatesAreNotAllowed();
            Boolean dupAllowed =
                (Boolean)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.allowDuplicateRecordNameFlag.name());
            Boolean caseSensitive =
                (Boolean)changedAttributeMap.get(BusinessObjectEOImpl.AttributesEnum.recordNameCaseSensitiveFlag.name());
            setPropertyForRecordNameUniqueness(pAttr, dupAllowed, caseSensitive);
        }
    }
    
    private void throwIfUpdatesAreNotAllowed() {
        if (!allowRecordUpdates()) {
            throw new ValidationException(StringManager.getString("oracle.adfinternal.businesseditor.restapi.model.mds.MDSModelBundle",
                                                                  "oracle.adfinternal.businesseditor.restapi.model.mds.field.put.UpdatePDefEntityDefCommand.ERR_UPDATING_RECORDLABEL_NOT_SUPPORTED",
                                                                  null));
        }
    }

    /**
     * dupAllowed TRUE removes the enforcement property; FALSE or null sets it, to "CASE_SENSITIVE"
     * only when caseSensitive is TRUE.
     */
    private void setPropertyForRecordNameUniqueness(CustomizableAttributeDef pAttr,
                                                    Boolean dupAllowed, Boolean caseSensitive) {
        if (Boolean.TRUE.equals(dupAllowed)) {
            // if duplicate is allowed, simply removed customization
            pAttr.removeProperty("ExtnUniqueEnforcement");
        } else {
            // enforce uniqueness, case sensitive only if requested
            pAttr.setProperty("ExtnUniqueEnforcement",
                              (Boolean.TRUE.equals(caseSensitive) ? "CASE_SENSITIVE": "CASE_INSENSITIVE"));
        }
    }

    /**
     * Enable auto-sequence for the custom entity's extensible table.
     */
    private void ensureAutoSequenceEnabledForCustomEntity() {
        // The allocation manager enables the sequence for this entity definition's full name under
        // the extensible table manager application id.
        try {
            AllocationManager.getInstance().ensureAutoSequenceEnabledForCustomEntity(Helper.getExtensibleTableManagerApplicationId(),
                    edef.getFullName());
        } catch (TableNotAllocatedException tex) {
            // Each checked allocation exception is wrapped as a JboException with the original as
            // its cause, so execute() needs no throws clause.
            JboException jboex = new JboException(tex);
            throw jboex;
        } catch (EnableAutoSequenceFailedException mex) {
            JboException jboex = new JboException(mex);
            throw jboex;
        }
    }
}
