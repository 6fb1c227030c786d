/*
 * Shared base for relationship commands that edit metadata. The constructors pass the entity and
 * optional command context to BaseCommand, and subclasses get two helpers. One attaches an
 * ExprValueSupplier property and a uniqueness expression validator to a reference attribute, but
 * only for OneToOne cardinality. The other opens the updateable ADFm catalog through the current
 * MDS session and returns its mutable DOM document.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.i18n.OverrideBundleUtil;
import oracle.adfinternal.businesseditor.restapi.model.BaseRESTApiEntityImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.FieldConstants;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipConstants;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.rules.RulesBeanUtils;
import oracle.jbo.server.AttributeDefImpl;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;

import org.w3c.dom.Document;

public class BaseRelationshipCommand extends BaseCommand implements RelationshipConstants, FieldConstants
{
  // Validator that make sure each row for attribute is unique
  private final String UNIQUE_VALIDATOR =
    "oracle.adf.businesseditor.model.util.RelationshipUtil.validateUniqueness(source, attributeDef, newValue)";
  
  public BaseRelationshipCommand(BaseRESTApiEntityImpl baseObject)
  {
    super(baseObject);
  }

  public BaseRelationshipCommand(BaseRESTApiEntityImpl baseObject, Map commandContext)
  {
    super(baseObject,commandContext);
  }

  // Add validation enforcing unique reference values for one-to-one relationships
  protected void addUniqueValidation(AttributeDefImpl attr, String cardinality, String exprValueSupplier)
  {
    // Cardinality is matched by enum name, so any other value, including null, skips the method
    // and leaves the attribute unchanged.
    if (oracle.adf.businesseditor.restapi.model.relationship.RelationshipConstants.Cardinality.OneToOne.name().equals(cardinality))
    {
        attr.setProperty("ExprValueSupplier", exprValueSupplier);

        /**
         * Expression validator that checks the reference value is unique.
         */
        JboExpressionValidator val = (JboExpressionValidator) RulesBeanUtils.createValidator("ExpressionValidationBean", null);
        val.setName("Internal_SystemUniquesValidation");

        // The error message id is built as a global resource bundle reference for
        // DUPLICATE_REF_VALUE. It is handed to the validator as a one-element list under the
        // MsgIds key.
        List errorMsgIds = new ArrayList(1);
        errorMsgIds.add(OverrideBundleUtil.buildGlobalResourceBundleReference("DUPLICATE_REF_VALUE"));
        HashMap props = new HashMap(1);
        props.put("MsgIds", errorMsgIds);
        val.initValidatorProperties(props);
        // The expression calls the static validateUniqueness with the row source, the attribute
        // definition and the proposed new value.
        val.setExpression(UNIQUE_VALIDATOR);
        attr.addValidator(val);
    }
  }

  protected Document getMutableAdfmCatalogDocument() throws Exception
  {
    // This needs an MDS session on the current ADF context; any failure during the lookup
    // propagates as the declared Exception.
    MDSSession session = (MDSSession) ADFContext.getCurrent().getMDSSessionAsObject();  
    
    String firstCatalogXML = BusinessEditorSettings.getInstance().getUpdateableCatalogXml();
    MOReference moRef = session.getMOReference(firstCatalogXML);
    // getMutableMO is used rather than a read-only fetch, so the returned DOM can be edited within
    // this session.
    MetadataObject mo = session.getMutableMO(moRef);
    return mo.getDocument();    
  }

}
