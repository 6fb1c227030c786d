package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.field.ValueMapEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.LookupManagerImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.post.CreateValueMapCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.LookupManagerUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.util.MessageUtil;
import oracle.adfinternal.businesseditor.restapi.model.util.RESTApiUtil;
import oracle.jbo.ApplicationModule;
import oracle.jbo.DataFilter;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowContext;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * A provider class which implements the RESTApiVOImplProvider interface for the
 * ValueMapEOImpl.
 */
public class ValueMapRESTApiImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider {
    private static final String CLASS_NAME = ValueMapEOImpl.class.getName();
    private final ProgrammaticViewObjectImpl voImpl;

    public ValueMapRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }

    public ValueMapRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }

    /**
     * Gets the concrete POST command. Implemented by eoImplProvider.
     * @return the command
     */
    @Override
    public MacroCommand getPOSTCommand() {
        FieldEOImpl field = ((ValueMapEOImpl) eoImpl).getFieldForValueMap();
        if (field.getrelationshipId() == null) {
            JboException exception =
                new JboException(MessageUtil.getErrorMessage(CLASS_NAME, "ERR_VALUE_MAP", null));
            exception.setProperty("SYSTEM_ERROR", false);
            throw exception;
        }
        return new POSTValueMap((ValueMapEOImpl) eoImpl);
    }

    /**
     * Gets the concrete PUT command. Implemented by eoImplProvider.
     * @return the command
     */
    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        FieldEOImpl field = ((ValueMapEOImpl) eoImpl).getFieldForValueMap();
        if (field.getrelationshipId() == null) {
            JboException exception =
                new JboException(MessageUtil.getErrorMessage(CLASS_NAME, "ERR_VALUE_MAP", null));
            exception.setProperty("SYSTEM_ERROR", false);
            throw exception;
        }
        return new PUTValueMap();
    }

    /**
     * Concrete POST command: creates the value map.
     */
    class POSTValueMap extends BaseMacroCommand {
        POSTValueMap(ValueMapEOImpl valueMap) {
            add(new CreateValueMapCommand(valueMap));
        }
    }

    /**
     * Concrete PUT command: contains no sub-commands.
     */
    class PUTValueMap extends BaseMacroCommand {

    }

    /**
     * Get the map items identified by the specified key.
     * @param key the key holding the parent lookup code, parent lookup set id and field api name
     * @return the matching map items
     */
    public List<Map> getUserDataByKey(Key key) {
        ApplicationModule am = voImpl.getDBTransaction().getRootApplicationModule();
        ViewObject boViewObject = am.findViewObject("businessObjects");
        Row boRow = boViewObject.first();
        String boApiName = (String) boRow.getAttribute("apiName");
        String voDefFullName = (String) boRow.getAttribute("fullName");
        String parentLookupCode = (String) key.getKeyValues()[0];
        Object parentLookupSetId = key.getKeyValues()[1];
        String fieldApiName = (String) key.getKeyValues()[2];
        return FieldUtil.getMapItems(voDefFullName, boApiName, fieldApiName, parentLookupCode, parentLookupSetId);
    }

    /**
     * Get the list of map items related to the specified master business object attribute
     * @param dataFilter the DataFilter containing the map id, and a context
     *                   which contains the business object's name + interesting fields thereof
     * @return the list of map items, or an empty list (never null)
     */
    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        RowContext rowContext = dataFilter.getRowContext();
        Object boDataProvider = rowContext.getMasterRowDataProvider();

        if (boDataProvider instanceof Map) {
            String voDefFullName =
                (String) ((Map) boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectFullName.name());
            String boApiName =
                (String) ((Map) boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectApiName.name());
            if (voDefFullName == null && boApiName != null) {
                voDefFullName = RESTApiUtil.getBusinessObjectFullName(voImpl.getApplicationModule(), boApiName);
            }
            if (voDefFullName != null) {
                String fieldApiName = (String) ((Map) boDataProvider).get(FieldEOImpl.AttributesEnum.apiName.name());
                return getMapItems(voDefFullName, boApiName, fieldApiName);
            }
        }
        return new ArrayList<Map>();
    }

    /**
     * Find the map items related to the specified master business object attribute
     * @param voDefFullName the view definition
     * @param boApiName the business object name
     * @param fieldApiName the attribute
     * @return the list of map items, or an empty list (never null)
     */
    private List<Map> getMapItems(String voDefFullName, String boApiName, String fieldApiName) {
        List<Map> pList = new ArrayList<Map>();
        if (fieldApiName == null)
            return pList;
        oracle.jbo.domain.Number relationshipId = FieldUtil.getRelationshipId(voDefFullName, fieldApiName);
        if (relationshipId == null)
            return pList;
        LookupManagerImpl am = null;
        try {
            am = LookupManagerUtil.createLookupManager();
            ViewObjectImpl vo = am.getCascadingLookupAssignment();
            ViewCriteria vc = vo.getViewCriteria("RelationshipIdCriteria");
            vo.setNamedWhereClauseParam("Bind_RelationshipId", relationshipId);
            vc.useBindVarsOnly();
            vo.applyViewCriteria(vc);
            vo.executeQuery();
            vo.reset();
            while (vo.hasNext()) {
                Row r = vo.next();
                String parent = (String) r.getAttribute("ParentLookupCode");
                oracle.jbo.domain.Number parentSetId = (oracle.jbo.domain.Number) r.getAttribute("ParentLookupCodeSetId");
                Map mapItem =
                    FieldUtil.getDataProviderForValueMap(voDefFullName, boApiName, fieldApiName, parent, parentSetId,
                                                         null, null);
                if (!pList.contains(mapItem))
                    pList.add(mapItem);
            }
        } finally {
            LookupManagerUtil.release(am);
        }
        return pList;
    }

    /**
     * Return the functional area constant.
     * @return the functional area
     */
    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        return RESTBusinessEditorLogger.RESTFunctionalArea.ValueMaps;
    }
}
