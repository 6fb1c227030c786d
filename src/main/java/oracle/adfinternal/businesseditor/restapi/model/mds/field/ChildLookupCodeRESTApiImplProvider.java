/*
 * Supplies read-only child lookup code rows, built from the master row that the REST layer passes
 * in. getUserDataForResources reads the business object names, the field name and the parent
 * lookup code and set id from the master row's map, then hands them to FieldUtil.getMapItems. The
 * POST and PUT hooks build no command, and key lookups return null. When the map has only the
 * business object API name, the full name is resolved through the application module of the view
 * object this provider was built with.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.field.FieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.field.ValueMapEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.util.RESTApiUtil;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.RowContext;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

public class ChildLookupCodeRESTApiImplProvider extends BaseRESTApiImplProvider
  implements RESTApiVOImplProvider {
    private final ProgrammaticViewObjectImpl voImpl;

    /**
     * View-object-side constructor: the base class gets no entity, and voImpl is the context used
     * later to resolve business object names.
     */
    public ChildLookupCodeRESTApiImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }

    /**
     * Entity-side constructor: the base class keeps the entity and voImpl is left null.
     */
    public ChildLookupCodeRESTApiImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }


    @Override
    public MacroCommand getPOSTCommand() {
        // Child lookup codes are not created or updated through this provider, so POST and PUT
        // yield no command.
        return null;
    }

    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        return null;
    }

    public List<Map> getUserDataByKey(Key key) {
        return null;
    }

    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        RowContext rowContext = dataFilter.getRowContext();

        // The master row is expected to be a map of the parent field's attributes; any other kind
        // of provider gives an empty list.
        Object boDataProvider = rowContext.getMasterRowDataProvider();

        if (boDataProvider instanceof Map) {
            String voDefFullName =
                (String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectFullName.name());
            String boApiName =
                (String)((Map)boDataProvider).get(FieldEOImpl.AttributesEnum.businessObjectApiName.name());
            // The full name is looked up only when it is missing and an API name is present; if
            // neither is present, the method falls through to an empty list.
            if (voDefFullName == null && boApiName != null) {
                voDefFullName =
                        RESTApiUtil.getBusinessObjectFullName(voImpl.getApplicationModule(), boApiName);
            }
            if (voDefFullName != null) {
                String fieldApiName =
                    (String)((Map)boDataProvider).get(ValueMapEOImpl.AttributesEnum.fieldApiName.name());
                String parentLookupCode =
                    (String)((Map)boDataProvider).get(ValueMapEOImpl.AttributesEnum.parentLookupCode.name());
                // The set id must be stored as an oracle.jbo.domain.Number under this key, or the
                // cast fails.
                oracle.jbo.domain.Number parentLookupSetId =
                    (oracle.jbo.domain.Number)((Map)boDataProvider).get(ValueMapEOImpl.AttributesEnum.parentLookupSetId.name());

                return FieldUtil.getMapItems(voDefFullName, boApiName, fieldApiName, parentLookupCode, parentLookupSetId);
            }
        }

        return new ArrayList<>();
    }

    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        return RESTBusinessEditorLogger.RESTFunctionalArea.Lookups;
    }
}
