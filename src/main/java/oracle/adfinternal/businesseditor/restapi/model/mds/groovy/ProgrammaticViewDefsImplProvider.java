/*
 * Lists the view definitions open to programmatic use, each as a map holding a short name and a
 * display label, for a REST view object to show. getUserDataForResources first walks the singleton
 * MetaObjectManager's map from short to full names. It then appends the custom objects from
 * BusinessObjectUtil's customizable view object list, named by their apiName. For every full name,
 * getDisplayLabel finds the view definition and its PDef counterpart and reads the localized LABEL
 * property, falling back to the logical object name. Key lookups return nothing, and POST and PUT
 * give no command, so the provider only lists.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.groovy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.adfinternal.businesseditor.restapi.logging.RESTBusinessEditorLogger;
import oracle.adfinternal.businesseditor.restapi.model.MacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.RESTApiVOImplProvider;
import oracle.adfinternal.businesseditor.restapi.model.groovy.ProgrammaticViewDefEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectNameUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.common.BaseRESTApiImplProvider;
import oracle.adfinternal.businesseditor.util.PDefUtil;
import oracle.jbo.DataFilter;
import oracle.jbo.Key;
import oracle.jbo.LocaleContext;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ProgrammaticEntityImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ViewDefImpl;

public class ProgrammaticViewDefsImplProvider extends BaseRESTApiImplProvider implements RESTApiVOImplProvider {

    /**
     * Stored by the view-object constructor; null when the provider is built from an entity.
     */
    private final ProgrammaticViewObjectImpl voImpl;

    public ProgrammaticViewDefsImplProvider(ProgrammaticViewObjectImpl voImpl) {
        super(null);
        this.voImpl = voImpl;
    }

    public ProgrammaticViewDefsImplProvider(ProgrammaticEntityImpl eoImpl) {
        super(eoImpl);
        this.voImpl = null;
    }

    @Override
    protected RESTBusinessEditorLogger.RESTFunctionalArea getRESTFunctionalArea() {
        return RESTBusinessEditorLogger.RESTFunctionalArea.BusinessObjects;
    }

    /**
     * No command is built for create or update; both this and getPUTCommand return null.
     */
    @Override
    public MacroCommand getPOSTCommand() {
        return null;
    }

    @Override
    public MacroCommand getPUTCommand(Map<String, Object> changedAttributeMap) {
        return null;
    }

    /**
     * Lookup by key always gives an empty list; rows come only from the resource listing.
     */
    public List<Map> getUserDataByKey(Key key) {
        return Collections.emptyList();
    }

    /**
     * The list holds the programmatic map's entries first, in its key order, then the custom
     * objects in the order their list gives them.
     */
    public List<Map> getUserDataForResources(DataFilter dataFilter) {
        List<Map> retList = new ArrayList<Map>();

        Map<String, String> programmaticAccessVODefs = MetaObjectManager.getSingleton().getProgrammaticUseViewDefMap();
        for (String shortName: programmaticAccessVODefs.keySet()) {
            String fullName = programmaticAccessVODefs.get(shortName);

            String displayLabel = getDisplayLabel(fullName);

            Map<String, Object> map = new HashMap<String, Object>();
            map.put(ProgrammaticViewDefEOImpl.AttributesEnum.shortName.name(), shortName);
            map.put(ProgrammaticViewDefEOImpl.AttributesEnum.displayLabel.name(), displayLabel);
            retList.add(map);
        }

        // custom objects are listed as well
        List<Map> customizableViewObjectMap = BusinessObjectUtil.getCustomizableViewObjectMap();
        for (Map viewObjectMap : customizableViewObjectMap) {
            String fullName = (String) viewObjectMap.get(BusinessObjectEOImpl.AttributesEnum.fullName.name());
            // Only entries whose full name BusinessObjectUtil reports as a custom object are
            // added; their short name is the apiName value.
            if (BusinessObjectUtil.isCustomObject(fullName)) {
                String custObjShortName = (String) viewObjectMap.get(BusinessObjectEOImpl.AttributesEnum.apiName.name());

                String displayLabel = getDisplayLabel(fullName);

                Map<String, Object> map = new HashMap<String, Object>();
                map.put(ProgrammaticViewDefEOImpl.AttributesEnum.shortName.name(), custObjShortName);
                map.put(ProgrammaticViewDefEOImpl.AttributesEnum.displayLabel.name(), displayLabel);
                retList.add(map);
            }
        }
        return retList;
    }


    /**
     * Returns null for a null, empty or all-space name before any metadata lookup, so such entries
     * get a null label; otherwise the locale comes from LocaleUtil and the label from the LABEL
     * property.
     */
    private String getDisplayLabel(String voFullName) {
        if (voFullName == null || voFullName.trim().length() == 0)
            return null;
        LocaleContext locale = LocaleUtil.getLocaleContext();
        ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(voFullName);
        PDefViewObject pdefvo = PDefUtil.findPDefViewObject(vdef);
        String defaultLabel = BusinessObjectNameUtil.getLogicalObjectName(vdef);
        return BusinessObjectUtil.getProperty(vdef, pdefvo, locale, "LABEL", defaultLabel);
    }

}
