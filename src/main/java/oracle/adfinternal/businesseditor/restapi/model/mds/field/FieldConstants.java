/*
 * Gathers the property names, type names and fixed values used by the field providers in this
 * package, on top of those inherited from the two base constant interfaces.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import oracle.adfinternal.businesseditor.restapi.model.BusinessEditorConstants;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;

public interface FieldConstants extends BusinessEditorConstants,
    oracle.adfinternal.businesseditor.restapi.model.field.FieldConstants {

    public static final String ATTR_INDEXED_YES = "Y";

    /**
     * Property read from view attributes; DataFilterBindVarRESTApiImplProvider compares its value
     * with Lookup.
     */
    public static final String ATTRIBUTE_LOGICAL_TYPE = "AttributeType";

    public static final String DATETIME_DISPLAY_TYPE_DATE = "Date";
    public static final String DATETIME_DISPLAY_TYPE_TIME = "Time";
    /**
     * Lower case, unlike the other two display types.
     */
    public static final String DATETIME_DISPLAY_TYPE_BOTH = "both";

    public static final String VAR_TYPE_TEXT = "Text";
    public static final String VAR_TYPE_NUMBER = "Number";
    public static final String VAR_TYPE_DATE = "Date";

    /**
     * Upper-case counterparts of the three VAR_TYPE values above.
     */
    public static final String VAR_TYPE_TEXT_UPPER = "TEXT";
    public static final String VAR_TYPE_NUMBER_UPPER = "NUMBER";
    public static final String VAR_TYPE_DATE_UPPER = "DATE";

    public static final String LOOKUP_ACCESSOR_SUFFIX = "_Obj";
    public static final String LIST_SEPARATOR = ",";

    public static final String BUG_23265011_MIGRATION_REQUIRED = "ExtnBug23265011MigrationRequired";
    public static final String IS_MULTISELECT_PICKLST = "IsMultiselectPicklist";
    public static final String CASCADING_PARENT_CHOICE_LIST = "CascadingParentChoiceList";
    public static final String CASCADING_RELATIONSHIP_ID = "CascadingRelationshipId";
    public static final String SIMPLE_FILTER_INTERNAL_ID = "ExtnSimpleFilterId";

    /**
     * Interface fields are implicitly static and final, so this is the constant 5, the length of
     * the word vcrow.
     */
    public final int VCROW_LENGTH = "vcrow".length();

    /**
     * Reuses FieldCommonUtil's default set id, so both places share one value.
     */
    public final oracle.jbo.domain.Number DEFAULT_SET_ID = FieldCommonUtil.DEFAULT_SET_ID;
}
