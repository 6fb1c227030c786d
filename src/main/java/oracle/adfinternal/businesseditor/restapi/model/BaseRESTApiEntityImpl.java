package oracle.adfinternal.businesseditor.restapi.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.ChangedProperty;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adfinternal.businesseditor.restapi.model.common.RESTApiCustomizationStrategy;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.TransactionEvent;

/**
 * Base of the entity rows of the REST resources. Each row has one provider, from the REST API factory, for
 * the whole transaction: its writes are posted, locked, committed and rolled back through it, and the values
 * the row was not given are read from the provider's data.
 */
public abstract class BaseRESTApiEntityImpl extends ProgrammaticEntityImpl {
    private static RESTApiImplFactory factory;

    private RESTApiEOImplProvider implProvider;
    private Map<Enum, Object> providedData;
    private boolean readingProvidedData;
    private boolean madeInThisRequest;

    /** The REST resource this row belongs to. */
    protected abstract RESTApiImplFactory.ResourceName getResourceName();

    /** The factory of providers, whose class the settings name. */
    public static synchronized RESTApiImplFactory getFactory() {
        if (factory == null) {
            String className = BusinessEditorSettings.getInstance().getRESTApiImplFactoryClass();
            try {
                factory = (RESTApiImplFactory)Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError ex) {
                throw new JboException("The REST API implementation factory " + className + " is not available: " + ex);
            }
        }
        return factory;
    }

    public RESTApiEOImplProvider getImplProvider() {
        if (implProvider == null) {
            implProvider = getFactory().getProvider(this, getResourceName());
        }
        return implProvider;
    }

    public RESTApiHelper getHelper() {
        return getFactory().getRESTApiHelper();
    }

    public RESTApiCustomizationStrategy getCustomizationStrategy() {
        return RESTApiCustomizationStrategyFactory.getCurrent();
    }

    /** The attributes changed in this request, with their old and new values. */
    public List<ChangedProperty> getChangedProperties() {
        List<ChangedProperty> changes = new ArrayList<ChangedProperty>();
        for (AttributeDef attr : getEntityDef().getAttributeDefs()) {
            if (isAttributeChanged(attr.getIndex())) {
                changes.add(new ChangedProperty(attr.getName(), getPostedAttribute(attr.getIndex()),
                                                super.getAttributeInternal(attr.getIndex())));
            }
        }
        return changes;
    }

    @Override
    protected void create(oracle.jbo.AttributeList attributeList) {
        madeInThisRequest = true;
        super.create(attributeList);
    }

    /** The row's own value; for a stored row read (not made) here, not given this attribute, the value of the
     * provider's data. */
    @Override
    protected Object getAttributeInternal(int index) {
        Object value = super.getAttributeInternal(index);
        if (value == null && !isAttributePopulated(index) && !madeInThisRequest && !readingProvidedData) {
            Map<Enum, Object> data = getProvidedData();
            if (data != null) {
                value = data.get(getAttributeEnum(index));
            }
        }
        return value;
    }

    private Map<Enum, Object> getProvidedData() {
        if (providedData == null) {
            readingProvidedData = true;
            try {
                providedData = getImplProvider().getDataProviderForResource();
            } finally {
                readingProvidedData = false;
            }
        }
        return providedData;
    }

    /** The AttributesEnum constant of the attribute index, found in the row's class or its superclasses. */
    private Enum getAttributeEnum(int index) {
        String name = getEntityDef().getAttributeDefs()[index].getName();
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                if (nested.isEnum() && nested.getSimpleName().equals("AttributesEnum")) {
                    for (Object constant : nested.getEnumConstants()) {
                        if (((Enum)constant).name().equals(name)) {
                            return (Enum)constant;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected Map<String, Object> postDataProvider(int operation, ArrayList retAttrNames,
                                                   Map<String, Object> changedAttributeMap) {
        return getImplProvider().postDataProvider(operation, retAttrNames, changedAttributeMap);
    }

    @Override
    protected void lockDataProvider() {
        getImplProvider().lockDataProvider();
    }

    @Override
    protected void commitDataProvider(CommitActionType commitActionType) {
        getImplProvider().commitDataProvider(commitActionType);
    }

    @Override
    protected void rollbackDataProvider() {
        getImplProvider().rollbackDataProvider();
    }

    @Override
    public void afterCommit(TransactionEvent e) {
        getImplProvider().afterCommit(e);
    }
}
