package oracle.adfinternal.businesseditor.restapi.model.mds.field.put;

import java.util.Map;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adf.businesseditor.restapi.model.commands.PDefObjectBaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.field.RefFieldListEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.util.BusinessObjectUtil;
import oracle.jbo.common.JboStringResourceHelper;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * A reference field is just a label and the API name in the REST API... the actual
 * object binding already exists in the persistence layer so only the label is updated.
 */
public class PUTReferenceField extends BaseMacroCommand {
    private final RefFieldListEOImpl refField;
    private final Map<String, Object> changedAttributeMap;

    /**
     * Creates a new reference field command, based on the referenceFieldList
     * information from the change payload.
     * @param eoImpl reference of the {@code RefFieldListEOImpl} object with
     *               the updated field information.
     * @param changedAttributeMap    <code>Map</code> of property names to new
     *                               values
     */
    public PUTReferenceField(RefFieldListEOImpl eoImpl, Map<String, Object> changedAttributeMap) {
        this.refField = eoImpl;
        this.changedAttributeMap = changedAttributeMap;
        this.add(new UpdateReferenceField());
    }

    /**
     * Utility command to process the change request for the reference field.
     */
    class UpdateReferenceField extends BaseCommand {
        public UpdateReferenceField() {
            super(refField);
        }

        @Override
        public void execute() {
            String viewDefFullName = refField.getbusinessObjectFullName();
            String label = refField.getlabel();
            String apiName = refField.getapiName();
            ViewDefImpl viewDef = (ViewDefImpl)ViewDefImpl.findDefObject(viewDefFullName);
            PDefViewObject pVo = PDefObjectBaseCommand.findOrCreatePDefViewObject(viewDef);
            PersistableDefObject attr = pVo.lookupPersonalizedAttribute(apiName);
            if (attr == null) {
                attr = (ViewAttributeDefImpl)pVo.lookupAttributeDef(apiName);
            }

            if (attr == null) {
                attr = pVo.personalizeAttribute(apiName);
                addChangedObject(pVo);
            }

            String resId = null;

            // first try and get the localization resource id
            resId = (String)attr.getProperty(BusinessObjectUtil.LABEL_RES_ID);
            if (resId != null ) {
                // if the resource id exists, then just parse the message id out of the reference
                resId = JboStringResourceHelper.parseOutMessageIdFromGlobalResourceBundleReference(resId);
            } else {
                // if a resource id did not exist then first create one.
                resId = attr.getFullName() + "_" + "LABEL";

                // Once it's created then store the reference and add
                // the changed object
                attr.setProperty(BusinessObjectUtil.LABEL_RES_ID, Helper.buildGlobalResourceBundleReference(resId));
                addChangedObject(pVo);
            }

            // and finally save the new label
            JboStringResourceHelper.setResource(Helper.getGlobalResourceBundleId(),
                                                resId,
                                                label,
                                                Helper.getLocaleForCustomResourceStrings()
            );
        }
    }

}
