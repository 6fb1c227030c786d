/*
 * Describes the plain text field type, backed by the JBO type found for a VARCHAR2 column and
 * reporting its logical type as Text.
 */
package oracle.adf.businesseditor.restapi.model.mds.field.datatypes;

import oracle.adfinternal.businesseditor.restapi.model.mds.field.datatypes.BaseTextDataType;
import oracle.jbo.common.JboTypeMap;

public class TextDataType extends BaseTextDataType {
  private static final String sqlType = "VARCHAR2";

  /**
   * Constructs a new TextDataType.
   */
  public TextDataType() {
    super("Text", JboTypeMap.findByColumnType(sqlType));
  }

  /**
   * Constructs a new TextDataType.
   */
  public TextDataType(String sLogicalType,
                      String sStorageLogicalType,
                      String sViewDefFullName) {
    super(sLogicalType, sStorageLogicalType, sViewDefFullName);
  }

  /**
   * Returns Text even when the three-argument constructor was given another logical type.
   */
  public String getLogicalType() {
    return "Text";
  }
}
