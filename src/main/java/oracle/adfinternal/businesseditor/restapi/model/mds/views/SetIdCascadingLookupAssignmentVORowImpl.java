package oracle.adfinternal.businesseditor.restapi.model.mds.views;

import oracle.jbo.domain.Number;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ViewRowImpl;

public class SetIdCascadingLookupAssignmentVORowImpl extends ViewRowImpl {

  public static final int ENTITY_CASCADINGLOOKUPASSIGNMENT = 0;


  protected enum AttributesEnum {
    RelationshipId,
    ParentLookupCode,
    ParentLookupCodeSetId,
    ChildLookupCode,
    ChildLookupCodeSetId,
    ;
    static AttributesEnum[] vals = null;
    private static final int firstIndex = 0;

    protected int index() {
      return AttributesEnum.firstIndex() + ordinal();
    }

    protected static final int firstIndex() {
      return firstIndex;
    }

    protected static int count() {
      return AttributesEnum.firstIndex() + AttributesEnum.staticValues().length;
    }

    protected static final AttributesEnum[] staticValues() {
      if (vals == null) {
        vals = AttributesEnum.values();
      }
      return vals;
    }
  }

  public static final int RELATIONSHIPID = AttributesEnum.RelationshipId.index();
  public static final int PARENTLOOKUPCODE = AttributesEnum.ParentLookupCode.index();
  public static final int PARENTLOOKUPCODESETID = AttributesEnum.ParentLookupCodeSetId.index();
  public static final int CHILDLOOKUPCODE = AttributesEnum.ChildLookupCode.index();
  public static final int CHILDLOOKUPCODESETID = AttributesEnum.ChildLookupCodeSetId.index();

  /**
   * This is the default constructor (do not remove).
   */
  public SetIdCascadingLookupAssignmentVORowImpl() {
  }

  /**
   * Gets the associated entity CascadingLookupAssignment.
   */
  public EntityImpl getCascadingLookupAssignment() {
    return (EntityImpl) getEntity(ENTITY_CASCADINGLOOKUPASSIGNMENT);
  }

  /**
   * Gets the attribute value for RelationshipId using the alias name RelationshipId.
   * @return the RelationshipId
   */
  public Number getRelationshipId() {
    return (Number) getAttributeInternal(RELATIONSHIPID);
  }

  /**
   * Sets <code>value</code> as attribute value for RelationshipId using the alias name RelationshipId.
   * @param value value to set the RelationshipId
   */
  public void setRelationshipId(Number value) {
    setAttributeInternal(RELATIONSHIPID, value);
  }

  /**
   * Gets the attribute value for ParentLookupCode using the alias name ParentLookupCode.
   * @return the ParentLookupCode
   */
  public String getParentLookupCode() {
    return (String) getAttributeInternal(PARENTLOOKUPCODE);
  }

  /**
   * Sets <code>value</code> as attribute value for ParentLookupCode using the alias name ParentLookupCode.
   * @param value value to set the ParentLookupCode
   */
  public void setParentLookupCode(String value) {
    setAttributeInternal(PARENTLOOKUPCODE, value);
  }

  /**
   * Gets the attribute value for ParentLookupCodeSetId using the alias name ParentLookupCodeSetId.
   * @return the ParentLookupCodeSetId
   */
  public Number getParentLookupCodeSetId() {
    return (Number) getAttributeInternal(PARENTLOOKUPCODESETID);
  }

  /**
   * Sets <code>value</code> as attribute value for ParentLookupCodeSetId using the alias name ParentLookupCodeSetId.
   * @param value value to set the ParentLookupCodeSetId
   */
  public void setParentLookupCodeSetId(Number value) {
    setAttributeInternal(PARENTLOOKUPCODESETID, value);
  }

  /**
   * Gets the attribute value for ChildLookupCode using the alias name ChildLookupCode.
   * @return the ChildLookupCode
   */
  public String getChildLookupCode() {
    return (String) getAttributeInternal(CHILDLOOKUPCODE);
  }

  /**
   * Sets <code>value</code> as attribute value for ChildLookupCode using the alias name ChildLookupCode.
   * @param value value to set the ChildLookupCode
   */
  public void setChildLookupCode(String value) {
    setAttributeInternal(CHILDLOOKUPCODE, value);
  }

  /**
   * Gets the attribute value for ChildLookupCodeSetId using the alias name ChildLookupCodeSetId.
   * @return the ChildLookupCodeSetId
   */
  public Number getChildLookupCodeSetId() {
    return (Number) getAttributeInternal(CHILDLOOKUPCODESETID);
  }

  /**
   * Sets <code>value</code> as attribute value for ChildLookupCodeSetId using the alias name ChildLookupCodeSetId.
   * @param value value to set the ChildLookupCodeSetId
   */
  public void setChildLookupCodeSetId(Number value) {
    setAttributeInternal(CHILDLOOKUPCODESETID, value);
  }
}
