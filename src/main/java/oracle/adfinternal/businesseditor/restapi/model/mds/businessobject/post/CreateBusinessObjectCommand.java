/*
 * Builds a macro command for creating a custom business object. The constructor reads the name and
 * optional parent from the attribute map and derives everything else from them. The name gives the
 * API name, and the entity and view definition full names both come from that API name. A parent,
 * when present, gives the parent view definition and that view's primary entity definition.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.post;

import java.util.Map;

import oracle.adf.businesseditor.alloc.TableInfo;
import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.restapi.model.businessobject.BusinessObjectEOImpl;
import oracle.adf.model.businesseditor.settings.BusinessEditorSettingsHelper;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.businessobject.BusinessObjectCommonUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;

public class CreateBusinessObjectCommand extends BaseMacroCommand {
    private final BaseRESTApiEntityImpl baseObject;
    /**
     * A raw map keyed by BusinessObjectEOImpl.AttributesEnum constants rather than strings.
     */
    private final Map attributeMap;
    private final String name;
    private final String apiName;
    private final String eoDefFullName;
    private final String voDefFullName;
    private final String parentViewDefFullName;
    private final String parentEntityDefFullName;
    private final Map<String, Object> changedAttributeMap;

    /**
     * Not final, unlike the derived names.
     */
    private TableInfo tableInfo;
    private OperationContext context;

    public CreateBusinessObjectCommand(BaseRESTApiEntityImpl baseObject, Map attributeMap,
                                       TableInfo tableInfo,
                                       Map<String, Object> changedAttributeMap) {
        this.baseObject = baseObject;
        this.attributeMap = attributeMap;
        this.tableInfo = tableInfo;
        this.changedAttributeMap = changedAttributeMap;

        // If the map has no name entry, null is passed on to customObjectApiName.
        name = (String) attributeMap.get(BusinessObjectEOImpl.AttributesEnum.name);
        apiName = BusinessObjectCommonUtil.customObjectApiName(name);
        eoDefFullName = BusinessObjectCommonUtil.fullNameForCustomObjectEO(apiName);
        voDefFullName = BusinessObjectCommonUtil.fullNameForCustomObjectVO(apiName);

        String parentObjectName =
            (String) attributeMap.get(BusinessObjectEOImpl.AttributesEnum.parentBusinessObject);
        // If there is no parent, both parent names stay null, so the next assignment skips the
        // settings lookup.
        parentViewDefFullName =
            parentObjectName != null ? BusinessObjectUtil.getBusinessObjectFullName(parentObjectName) :
            null;
        parentEntityDefFullName =
            parentViewDefFullName != null ? BusinessEditorSettingsHelper.getPrimaryEntityDefForViewDef(parentViewDefFullName).getDefFullName() :
            null;
    }

    private void initCommands() {

    }
}
