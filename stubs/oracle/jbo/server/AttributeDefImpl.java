/* Stand-in for ADF Business Components (oracle.jbo.server): an attribute definition of an entity, view or PDef. */
package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeDependency;
import oracle.jbo.ExprEval;
import oracle.jbo.LocaleContext;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.DefinitionObject;
import java.util.List;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboValidatorInterface;

public class AttributeDefImpl extends NamedObjectImpl implements AttributeDef, CustomizableAttributeDef,
                                                                  oracle.jbo.mom.PersistableDefObject {
    public static final byte ATTR_PERSISTENT = 0;
    public static final byte ATTR_TRANSIENT = 1;

    public static final byte READONLY = 0;
    public static final byte UPDATEABLE = 2;

    private DefinitionObject mParentDef;
    private int mIndex = -1;
    private Class mJavaType = String.class;
    private String mColumnName;
    private int mPrecision;
    private int mScale = -127;
    private byte mKind = ATTR_PERSISTENT;
    private byte mUpdateableFlag = UPDATEABLE;
    private boolean mMandatory;
    private boolean mQueriable = true;

    public AttributeDefImpl(String name) {
        setName(name);
    }

    public AttributeDefImpl(String name, String columnName, Class javaType) {
        this(name);
        mColumnName = columnName;
        if (javaType != null) {
            mJavaType = javaType;
        }
    }

    public void setParentDef(DefinitionObject parent, int index) {
        mParentDef = parent;
        mIndex = index;
    }

    /** The definition (entity, view or PDef) holding this attribute. */
    public DefinitionObject getDef() {
        return mParentDef;
    }

    @Override
    public String getFullName() {
        return mParentDef == null ? getName() : mParentDef.getFullName() + "." + getName();
    }

    public int getIndex() {
        return mIndex;
    }

    public Class getJavaType() {
        return mJavaType;
    }

    public void setJavaType(Class javaType) {
        mJavaType = javaType;
    }

    public String getColumnName() {
        return mColumnName;
    }

    public void setColumnName(String columnName) {
        mColumnName = columnName;
    }

    public int getPrecision() {
        return mPrecision;
    }

    public int getScale() {
        return mScale;
    }

    public void setPrecisionScale(int precision, int scale) {
        mPrecision = precision;
        mScale = scale;
    }

    public byte getAttributeKind() {
        return mKind;
    }

    public void setAttributeKind(byte kind) {
        mKind = kind;
    }

    public byte getUpdateableFlag() {
        return mUpdateableFlag;
    }

    public void setUpdateableFlag(byte flag) {
        mUpdateableFlag = flag;
    }

    public boolean isMandatory() {
        return mMandatory;
    }

    public void setMandatory(boolean mandatory) {
        mMandatory = mandatory;
    }

    public boolean isQueriable() {
        return mQueriable;
    }

    public void setQueriable(boolean queriable) {
        mQueriable = queriable;
    }

    /** Kind of an accessor attribute whose value is a row (view link or association accessor). */
    public static final byte ATTR_ASSOCIATED_ROW = 2;
    /** Kind of an accessor attribute whose value is a row iterator. */
    public static final byte ATTR_ASSOCIATED_ROWITERATOR = 6;

    private final java.util.Map<String, String> mPropertyExpressions = new java.util.HashMap<String, String>();
    private String mTransientExpression;
    private String mDefaultValue;
    private byte mHistoryKind;
    private int mSQLType = java.sql.Types.OTHER;
    private boolean mPrimaryKey;

    /** The UI hints: the label is the translatable LABEL property in the locale, else the attribute's name. */
    public oracle.jbo.AttributeHints getUIHelper() {
        return new oracle.jbo.AttributeHints() {
            public String getLabel(oracle.jbo.LocaleContext locale) {
                Object label = getProperty("LABEL", locale);
                return label != null ? label.toString() : getName();
            }

            public String getTooltip(oracle.jbo.LocaleContext locale) {
                Object tooltip = getProperty("TOOLTIP", locale);
                return tooltip != null ? tooltip.toString() : null;
            }
        };
    }

    public void setPropertyExpression(String name, String expression) {
        if (expression == null) {
            mPropertyExpressions.remove(name);
        } else {
            mPropertyExpressions.put(name, expression);
        }
    }

    /** The Groovy expression that computes the value of new rows. */
    public void setTransientExpression(String expression) {
        mTransientExpression = expression;
    }

    public String getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        mDefaultValue = defaultValue;
    }

    /** The history kind: the attribute records who or when a row was created or changed, or its version. */
    public void setHistoryKind(byte historyKind) {
        mHistoryKind = historyKind;
    }

    /** The java.sql.Types id of the column; when not set, that of the attribute's Java type. */
    public int getSQLType() {
        return mSQLType != java.sql.Types.OTHER || getJavaType() == null ? mSQLType :
               oracle.jbo.common.JboTypeMap.javaTypeToSQLTypeId(getJavaType().getName());
    }

    public void setSQLType(int sqlType) {
        mSQLType = sqlType;
    }

    public boolean isPrimaryKey() {
        return mPrimaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        mPrimaryKey = primaryKey;
    }

    /** Definitions of this store are never effective dated. */
    public boolean isEffectiveDateRelated() {
        return false;
    }

    private final RulesHolder mRules = new RulesHolder();
    private boolean mEditable;

    public List<JboAbstractValidator> getValidators() {
        return mRules.getValidators();
    }

    public void addValidator(JboAbstractValidator validator) {
        mRules.addValidator(validator);
    }

    public JboAbstractValidator lookupValidatorByName(String name) {
        return mRules.lookupValidator(name);
    }

    /** The validation rule of the attribute with that name, or null. */
    public JboValidatorInterface lookupValidator(String name) {
        return mRules.lookupValidator(name);
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
    }

    /** Marks the definition holding the attribute changed (or not). */
    public void setDirty(boolean dirty) {
        if (mParentDef != null) {
            mParentDef.setDirty(dirty);
        }
    }

    public void removeValidator(JboValidatorInterface validator) {
        mRules.removeValidator(validator);
    }

    private String mLOVName;

    public String getLOVName() {
        return mLOVName;
    }

    public void setLOVName(String lovName) {
        mLOVName = lovName;
    }

    private final BackwardDependencies mBackwardDependencies = new BackwardDependencies();
    private ExprEval.TrustMode mTransientExpressionTrustMode = ExprEval.TrustMode.trusted;
    private String mRecalcExpression;
    private String mFieldType;

    /** A property set as an expression (setPropertyExpression) is read as the expression's text. */
    @Override
    public Object getProperty(String name) {
        Object value = super.getProperty(name);
        return value != null ? value : mPropertyExpressions.get(name);
    }

    /** Whether the property is computed by an expression. */
    public boolean isPropertyExpression(String name) {
        return mPropertyExpressions.containsKey(name);
    }

    /**
     * The definition the attribute belongs to, as the code sees it: the PDef for a custom attribute of a
     * personalization, the entity usage for a view attribute over an entity, else the entity or view definition.
     */
    public Object getParent() {
        return mParentDef;
    }

    /** The entity definition of the attribute (the base entity of an attribute of an entity PDef), or null. */
    public EntityDefImpl getEntityDef() {
        if (mParentDef instanceof EntityDefImpl) {
            return (EntityDefImpl)mParentDef;
        }
        return mParentDef instanceof PDefEntityObject ? ((PDefEntityObject)mParentDef).getStaticDef() : null;
    }

    public String getTransientExpression() {
        return mTransientExpression;
    }

    /** The trust mode the transient expression (a customer's script when untrusted) runs in. */
    public void setTransientExpressionTrustMode(ExprEval.TrustMode trustMode) {
        mTransientExpressionTrustMode = trustMode;
    }

    /** The Groovy condition under which the value of the attribute is computed again. */
    public void setRecalcExpression(String expression) {
        mRecalcExpression = expression;
    }

    /** The field type (e.g. Email, URI, Phone) of an attribute of an extended data type. */
    public void setFieldType(String fieldType) {
        mFieldType = fieldType;
    }

    /** A dependency on the attribute of the name, of the type (notify or reset). */
    public static AttributeDependency createAttributeDependencyImpl(String name, AttributeDependency.Type type) {
        return BackwardDependencies.create(name, type);
    }

    /** Makes the attribute depend on the attribute of the name (a change there notifies this attribute). */
    public void addBackwardDependency(String name) {
        mBackwardDependencies.add(name);
    }

    public void addBackwardDependency(AttributeDependency dependency) {
        mBackwardDependencies.add(dependency);
    }

    public void removeBackwardDependency(String name) {
        mBackwardDependencies.remove(name);
    }

    /** The dependencies of the attribute: names and AttributeDependency objects (a copy). */
    public List getBackwardDependencies() {
        return mBackwardDependencies.getAll();
    }

    public List<String> getBackwardDependenciesNames() {
        return mBackwardDependencies.getNames();
    }

    /** Whether a change of the attribute's value is submitted at once (property AUTOSUBMIT). */
    public boolean isAutoSubmit(LocaleContext locale) {
        return "true".equalsIgnoreCase(String.valueOf(getProperty("AUTOSUBMIT", locale)));
    }

    /** The name of the view criteria that finds the chosen row of the attribute's list of values, or null. */
    public String getLOVFinder() {
        Object finder = getProperty("LOVFinder");
        return finder != null ? finder.toString() : null;
    }

    public void writeXMLContents() {
        if (mParentDef != null) {
            mParentDef.writeXMLContents();
        }
    }

    public void saveXMLContents() {
        if (mParentDef != null) {
            mParentDef.saveXMLContents();
        }
    }

    /** The trust mode the transient expression runs in (trusted unless set: the application's own). */
    public ExprEval.TrustMode getTransientExpressionTrustMode() {
        return mTransientExpressionTrustMode;
    }

    /** The names of the properties computed by an expression (setPropertyExpression). */
    public java.util.Set<String> getPropertyExpressionNames() {
        return new java.util.TreeSet<String>(mPropertyExpressions.keySet());
    }
}
