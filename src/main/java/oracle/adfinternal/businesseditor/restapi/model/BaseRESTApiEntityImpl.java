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

    /** A stored row read here: its values from the map it is read with, the others from the provider's data, read
     * now so that the commands of a write see the row as stored, with the request's changes over it. */
    @Override
    public void populateFromDataProvider(Map<?, ?> data) {
        super.populateFromDataProvider(data);
        Map<Enum, Object> provided = getImplProvider().getDataProviderForResource();
        for (AttributeDef attr : getEntityDef().getAttributeDefs()) {
            if (provided != null && !isAttributePopulated(attr.getIndex()) &&
                getEntityDef().findAccessorViewDef(attr.getName()) == null) {
                Object value = provided.get(getAttributeEnum(attr.getIndex()));
                if (value != null) {
                    populateAttribute(attr.getIndex(), value);
                }
            }
        }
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
