package oracle.adfinternal.businesseditor.model;

import oracle.adf.businesseditor.alloc.AllocationManager;

/**
 * What a new custom object asks of the table allocated for it: the type of extensible table, the volume of
 * data expected, and the template it is made from.
 */
public interface CustomObjectDescriptor {
    /** Tables of ordinary custom objects. */
    Character DEFAULT_TABLE_TYPE = Character.valueOf('C');

    /** Tables of custom objects that extend the base entity of a template (subtypes). */
    Character EXTENDED_BASE_CUSTOM_TABLE_TYPE = Character.valueOf('E');

    AllocationManager.ExpectedVolume DEFAULT_VOLUME = AllocationManager.ExpectedVolume.MEDIUM;

    Character getCustomObjectTableType();

    AllocationManager.ExpectedVolume getExpectedDataVolume();

    String getTemplateId();
}
