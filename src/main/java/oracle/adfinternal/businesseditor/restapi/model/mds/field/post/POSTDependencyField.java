/*
 * Makes one field backward dependent on another field of a business object. The constructor queues
 * the step only for dependency fields not yet created. The step reads the target attribute's
 * existing backward dependencies. When this field is absent, it adds the dependency and marks the
 * view's and the entity's pdef objects as changed. When the field is already present, it does
 * nothing.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.field.post;

import java.util.List;

import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.restapi.model.field.DependencyFieldEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.BaseMacroCommand;
import oracle.adfinternal.businesseditor.restapi.model.mds.field.util.BackwardsDependencyUtil;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;

/**
 * Creates the dependency field on the form.
 */
public class POSTDependencyField extends BaseMacroCommand {
  public POSTDependencyField(DependencyFieldEOImpl field) {
    if (!field.getcreatedFlag()) {
      add(new CreateDependencyFieldCommand(field));
    }
  }

  /**
   * Updates the pdef objects of the dependsOn field pdefs to be backward dependent on
   * this field.
   *
   */
  class CreateDependencyFieldCommand extends BaseCommand {
    final DependencyFieldEOImpl dependencyField;

    public CreateDependencyFieldCommand(DependencyFieldEOImpl field) {
      super(field);
      this.dependencyField = field;
    }

    @Override
    public void execute() {

      List<String> depFields =
        BackwardsDependencyUtil.getViewObjectAttrNameForAttributeBackwardsDependencies(dependencyField.getbusinessObjectFullName(),
                                                                                       dependencyField.getfieldApiName());
      // A dependency that already exists is left alone, so repeating the request adds nothing and
      // marks nothing changed.
      if (!depFields.contains(dependencyField.getapiName())) {
        BackwardsDependencyUtil.addDependency(dependencyField.getFieldForDependencyField(),
                                              dependencyField.getapiName());

        ViewDefImpl viewDef =
          ViewDefImpl.findDefObjectWithCustomizer(dependencyField.getbusinessObjectFullName());
        PDefViewObject pdvo = Helper.findPDefViewObject(viewDef);
        // The target view attribute is found by the dependsOn field api name, including pdef
        // attributes.
        ViewAttributeDefImpl vadef =
          (ViewAttributeDefImpl)viewDef.findAttrDefIncludingPDef(dependencyField.getfieldApiName());
        EntityDefImpl edef = vadef.getEntityDef();
        // The entity pdef is found by the full name of the entity that backs the target view
        // attribute.
        PDefEntityObject pdeo = PDefEntityObject.findDefObject(edef.getFullName());
        addChangedObject(pdvo);
        addChangedObject(pdeo);
      }
      
    }
  }

}
