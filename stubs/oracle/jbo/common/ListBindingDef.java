/* Stand-in for ADF Business Components (oracle.jbo.common): a list of values (LOV) of a view attribute: the view
 * accessor whose rows are the choices, and the view criteria that finds the displayed choice. */
package oracle.jbo.common;

public class ListBindingDef extends NamedObjectImpl {
    private String mListVOName;
    private String mDisplayCriteriaName;

    /** The name of the view accessor the choices come from. */
    public String getListVOName() {
        return mListVOName;
    }

    public void setListVOName(String listVOName) {
        mListVOName = listVOName;
    }

    public String getDisplayCriteriaName() {
        return mDisplayCriteriaName;
    }

    public void setDisplayCriteriaName(String displayCriteriaName) {
        mDisplayCriteriaName = displayCriteriaName;
    }

    private boolean mStaticList;
    private String[] mAttrNames;
    private String[] mListAttrNames;
    private String[] mListDisplayAttrNames;
    private String[] mDerivedAttrNames;
    private boolean mRowLevelBinds;
    private String mDelimiter;
    private int mNullValueFlag;
    private boolean mEditable;
    private int mListRangeSize = -1;
    private int mComboDisplayAttributeCount;

    /** Flag of a list whose null choice comes first. */
    private static final int NULL_VALUE_AT_START = 1;
    /** Flag of a list whose null choice comes last. */
    private static final int NULL_VALUE_AT_END = 2;
    /** Flag of a list with no null choice. */
    private static final int NULL_VALUE_NONE = 0;

    /** A list binding of a definition of the manager, in the definition scope. */
    public ListBindingDef(oracle.jbo.server.MetaObjectManager defManager, int defScope) {
    }

    /** The null value flag of "start", "end" or other text (no null choice). */
    public static int convertListNullValueFlag(String place) {
        if ("start".equalsIgnoreCase(place)) {
            return NULL_VALUE_AT_START;
        }
        return "end".equalsIgnoreCase(place) ? NULL_VALUE_AT_END : NULL_VALUE_NONE;
    }

    /** Whether the choices are listed in the definition itself (else they are the rows of a view accessor). */
    public void setStaticList(boolean staticList) {
        mStaticList = staticList;
    }

    /** The attributes of the row the chosen values are written to. */
    public void setAttrNames(String[] attrNames) {
        mAttrNames = attrNames;
    }

    /** The attributes of the list rows whose values are written to the row's attributes. */
    public String[] getListAttrNames() {
        return mListAttrNames;
    }

    public void setListAttrNames(String[] listAttrNames) {
        mListAttrNames = listAttrNames;
    }

    /** The attributes of the list rows shown as the choices. */
    public String[] getListDisplayAttrNames() {
        return mListDisplayAttrNames;
    }

    public void setListDisplayAttrNames(String[] listDisplayAttrNames) {
        mListDisplayAttrNames = listDisplayAttrNames;
    }

    /** The attributes of the row derived from the chosen list row. */
    public void setDerivedAttrNames(String[] derivedAttrNames) {
        mDerivedAttrNames = derivedAttrNames;
    }

    public void setRowLevelBinds(boolean rowLevelBinds) {
        mRowLevelBinds = rowLevelBinds;
    }

    /** The separator of the values of a multiple choice. */
    public void setDelimiter(String delimiter) {
        mDelimiter = delimiter;
    }

    public void setNullValueFlag(int nullValueFlag) {
        mNullValueFlag = nullValueFlag;
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    /** The number of choices shown at a time; -1 for all. */
    public int getListRangeSize() {
        return mListRangeSize;
    }

    public void setListRangeSize(int listRangeSize) {
        mListRangeSize = listRangeSize;
    }

    /** The number of display attributes shown in a combo box. */
    public void setComboDisplayAttributeCount(int count) {
        mComboDisplayAttributeCount = count;
    }
}
