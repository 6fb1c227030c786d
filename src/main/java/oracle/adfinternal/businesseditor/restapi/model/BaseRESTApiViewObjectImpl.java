package oracle.adfinternal.businesseditor.restapi.model;

import java.util.List;
import java.util.Map;

import oracle.jbo.DataFilter;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

/**
 * View object of the REST resources: its rows are read by the VO provider of its resource, which its view
 * definition names in the property "ResourceName" (a RESTApiImplFactory.ResourceName).
 */
public class BaseRESTApiViewObjectImpl extends ProgrammaticViewObjectImpl {
    public static final String RESOURCE_NAME_PROPERTY = "ResourceName";

    private RESTApiVOImplProvider implProvider;

    public BaseRESTApiViewObjectImpl() {
    }

    /** The REST resource whose rows this view object holds. */
    public RESTApiImplFactory.ResourceName getResourceName() {
        return RESTApiImplFactory.ResourceName.valueOf((String)getViewDef().getProperty(RESOURCE_NAME_PROPERTY));
    }

    /** The provider of the resource's rows, from the REST API factory. */
    public RESTApiVOImplProvider getImplProvider() {
        if (implProvider == null) {
            implProvider = BaseRESTApiEntityImpl.getFactory().getProvider(this, getResourceName());
            if (implProvider == null) {
                throw new JboException("No provider reads the rows of the resource " + getResourceName());
            }
        }
        return implProvider;
    }

    @Override
    protected List<Map> getDataForCollection(DataFilter dataFilter) {
        return getImplProvider().getUserDataForResources(dataFilter);
    }

    @Override
    protected List<Map> getDataForKey(Key key) {
        return getImplProvider().getUserDataByKey(key);
    }
}
