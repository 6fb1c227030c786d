/*
 * Creates the PDef view object that backs a new field set. execute gathers the API names of the
 * fields flagged visible. createFieldSetPDefVO then builds a personalization over the business
 * object's view definition in which every other non-internal attribute is marked PAYLOADHINT=Hide.
 * It then registers, resolves and writes that definition out.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.post;

import java.util.HashSet;
import java.util.Iterator;

import oracle.adfinternal.businesseditor.restapi.model.fieldset.FieldSetsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.fieldset.field.FieldSetFieldsEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.businessobject.util.BusinessObjectUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.FieldUtil;
import oracle.adfinternal.businesseditor.restapi.model.mds.fieldset.FieldSetUtil;
import oracle.jbo.AttributeDef;
import oracle.jbo.server.EntityRowSetImpl;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewDefImpl;

public class CreateFieldSetCommand extends BaseCommand {

  private final FieldSetsEOImpl fieldSet;

  public CreateFieldSetCommand(FieldSetsEOImpl fieldSet) {
    super(fieldSet);
    this.fieldSet = fieldSet;
  }

  @Override
  public void execute() {
    EntityRowSetImpl fields = (EntityRowSetImpl)fieldSet.getfields();
    Iterator fieldsIter = fields.iterator();
    // A set, so an API name repeated among the fields counts once; with no visible fields, every
    // non-internal attribute ends up hidden.
    HashSet<String> visibleFields = new HashSet<String>();
    while (fieldsIter.hasNext()) {
      FieldSetFieldsEOImpl field = (FieldSetFieldsEOImpl)fieldsIter.next();
      if (field.getvisible()) {
        visibleFields.add(field.getapiName());
      }
    }
    createFieldSetPDefVO(visibleFields);
  }

  private void createFieldSetPDefVO(HashSet<String> visibleFields) {

    String name = fieldSet.getname();
    String boFullName = fieldSet.getbusinessObjectFullName();
    String boApiName = fieldSet.getbusinessObjectApiName();
    String description = fieldSet.getdescription();

    String fieldSetVOFullName = FieldSetUtil.getFieldSetPDefFullName(name, boFullName);
    // The new definition is named by the field set's full PDef name, takes the business object's
    // API name as its short name, and passes the business object's full name to
    // setStaticDefPublic.
    PDefViewObject pdef = new PDefViewObject();
    pdef.setFullName(fieldSetVOFullName, false);
    pdef.setName(boApiName);
    pdef.setStaticDefPublic(boFullName);
    if (description != null) {
      BusinessObjectUtil.setDescription(pdef, description);
    }
    ViewDefImpl boViewDef = ViewDefImpl.findDefObject(boFullName);
    AttributeDef[] attrDefs = null;
    // Custom objects contribute only their PDef attributes; other business objects contribute
    // their attribute defs plus PDef attributes.
    if (BusinessObjectUtil.isCustomObject(boFullName)) {
      attrDefs = FieldUtil.getPDefAttrs(boViewDef);
    } else {
      attrDefs = FieldUtil.getAttributeDefsIncludingPDefAttrs(boViewDef);
    }
    for (AttributeDef attrDef : attrDefs) {
      //skip internal-use attributes
      if (!FieldUtil.isInternalUseAttr(attrDef)) {
        String attrName = attrDef.getName();
        // Example: with attributes A, B and C and visible fields {A, C}, only B is personalized
        // with Hide; a visible name that matches no attribute is simply never looked up.
        if (!visibleFields.contains(attrName)) {
          PDefAttribute fieldAttr = pdef.lookupPersonalizedAttribute(attrName);
          if (fieldAttr == null) {
            fieldAttr = pdef.personalizeAttribute(attrName);
            fieldAttr.setProperty("PAYLOADHINT", "Hide");
          }
        }
      }
    }
    pdef.registerSessionDefObject();
    pdef.resolveDefObject();
    pdef.writeXMLContents();
  }
}
