/*
 * Builds the OperationContext for adding or editing a relationship from the relationship entity's
 * attributes. Both public factories go through create. create derives the primary entity
 * definition from the source view definition's full name and hands it to OperationContextFactory,
 * along with the relationship's names, cardinality and intersection object. Only the edit path
 * also records which properties changed.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.relationship;

import oracle.adf.businesseditor.model.OperationContext;
import oracle.adf.businesseditor.model.util.Helper;
import oracle.adfinternal.businesseditor.common.OperationContextFactory;
import oracle.adfinternal.businesseditor.common.OperationContextImpl;
import oracle.adfinternal.businesseditor.restapi.model.relationship.RelationshipEOImpl;

/**
 * Populate the Operation context object based on the operation AddRelationship and EditRelationship
 *
 */
public final class RelationshipOperationContextFactory {
  private RelationshipOperationContextFactory() {
    super();
  }

  public static OperationContext createForAdd(RelationshipEOImpl rel) {
    return create(OperationContext.Operation.AddRelationship, rel);
  }

  public static OperationContext createForEdit(RelationshipEOImpl rel) {
    // The cast relies on OperationContextFactory returning an OperationContextImpl; changed
    // properties are attached only for edits.
    OperationContextImpl ctxt = (OperationContextImpl) create(OperationContext.Operation.EditRelationship, rel);
    ctxt.setChangedProperties(rel.getChangedProperties());

    return ctxt;
  }

  private final static OperationContext create(OperationContext.Operation oper, RelationshipEOImpl rel) {
    String viewDefFullName = rel.getsourceObjectFullName();
    // The entity definition is looked up from the source view definition, not the target.
    String entityDefFullName = Helper.getPrimaryEntityDefFullNameForViewDef(viewDefFullName);

    return OperationContextFactory.createRelationshipContext(oper, viewDefFullName, entityDefFullName, rel.getsourceObjectApiName(),
                                                             rel.gettargetObjectApiName(), rel.gettargetObjectFullName(), rel.getname(),
                                                             rel.getapiName(), rel.getcardinality(), rel.getintersectionObject());
  }

}
