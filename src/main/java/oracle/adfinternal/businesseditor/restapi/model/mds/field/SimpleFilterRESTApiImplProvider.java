package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.field.FieldCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.field.SimpleFilterEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.common.DataFilterHelper;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.delete.DELETESimpleFilter;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.POSTSimpleFilter;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.put.PUTSimpleFilter;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

/**
 * A provider class which implements the RESTApiVOImplProvider interface for the
 * SimpleFilterEOImpl.
 */
public class SimpleFilterRESTApiImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider,
        FieldConstants {

    private final ProgrammaticViewObjectImpl voImpl;

    private static final String CLASS_NAME = SimpleFilterRESTApiImplProvider.class.getName();

    public SimpleFilterRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }

    public SimpleFilterRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        voImpl = null;
    }

    /**
     * Gets the concrete POST command. Implemented by eoImplProvider.
     * @return the command
     */
    @Override
    public MacroCommand getPOSTCommand() {
        return new POSTSimpleFilter((SimpleFilterEOImpl) eoImpl);
    }

    /**
     * Gets the concrete PUT command. Implemented by eoImplProvider.
     * @return the command
     */
    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        return new PUTSimpleFilter((SimpleFilterEOImpl) eoImpl, changedAttributeMap);
    }

    /**
     * Gets the concrete DELETE command. Implemented by eoImplProvider.
     * @return the command
     */
    @Override
    public MacroCommand getDELETECommand() {
        return new DELETESimpleFilter((SimpleFilterEOImpl) eoImpl);
    }

    /**
     * Get the data filters for the specified VOPK
     * @param key vopk
     * @return the data filter(s)
     */
    public List<Map> getUserDataByKey(Key key) {
        // lookup by key is not supported
        return Collections.emptyList();
    }

    /**
     * Get the list of data filters for the specified view criteria
     * @param dataFilter the DataFilter containing the view criteria name, and a context
     *                   which contains the business object's name + interesting fields thereof
     * @return the list of data filters, or an empty list (never null)
     */
    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        RowContext rowContext = dataFilter.getRowContext();
        Object boDataProvider = rowContext.getMasterRowDataProvider();
        if (boDataProvider instanceof Map) {
            String fieldApiName = FieldCommonUtil.getFieldApiNameFromDataProvider((Map) boDataProvider);
            String voDefFullName = (String) ((Map) boDataProvider).get(
                    FieldEOImpl.AttributesEnum.businessObjectFullName.name());
            String voDefApiName = (String) ((Map) boDataProvider).get(
                    FieldEOImpl.AttributesEnum.businessObjectApiName.name());
            if (voDefFullName != null && fieldApiName != null && voDefApiName != null) {
                return getDataFilters(voDefFullName, voDefApiName, fieldApiName);
            }
        }
        return new ArrayList<Map>();
    }

    /**
     * Get the data filters defined for the specified attribute of the view definition.
     * @param viewDefFullName the view definition containing the attribute.
     * @param viewDefApiName the api name of the view definition
     * @param attrName the attribute for which we want data filters
     * @return the list of data filters, or an empty list (never null)
     */
    private List<Map> getDataFilters(String viewDefFullName, String viewDefApiName, String attrName) {
        // data filter vc's are created in the LOV viewdef. so get the LOV viewdef
        String lovViewDefFullName = DataFilterHelper.getLOVViewDefFullName(viewDefFullName, attrName);

        if (lovViewDefFullName != null) {
            // determine the vc name and use that to create the helper
            String vcName = Helper.getDataFilterViewCriteriaNameFor(viewDefFullName, attrName);
            DataFilterHelper helper = new DataFilterHelper(voImpl.getApplicationModule(), lovViewDefFullName, vcName);

            // get the list of data filters for this view criteria
            List<Map> dataFilters = helper.getDataFilters();

            // add the enclosing view def names and the field name to each data filter
            for (Map dataFilter : dataFilters) {
                dataFilter.put(SimpleFilterEOImpl.AttributesEnum.businessObjectFullName.name(), viewDefFullName);
                dataFilter.put(SimpleFilterEOImpl.AttributesEnum.businessObjectApiName.name(), viewDefApiName);
                dataFilter.put(SimpleFilterEOImpl.AttributesEnum.fieldApiName.name(), attrName);
            }
            return dataFilters;
        }
        return Collections.emptyList();
    }

    /**
     * Return the functional area constant.
     * @return the functional area
     */
    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        return RESTBusinessEditorLogger.RESTFunctionalArea.DataFilters;
    }
}
