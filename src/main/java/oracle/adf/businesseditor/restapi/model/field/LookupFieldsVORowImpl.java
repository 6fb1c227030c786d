package oracle.adf.businesseditor.restapi.model.field;

/**
 * View row of a lookup (dynamic choice list) field: a field row with the child collections of its choice list.
 */
public class LookupFieldsVORowImpl extends FieldsVORowImpl {

    public enum AttributesEnum {
        dynamicChoiceListDataFilterBindVariables
    }

    public LookupFieldsVORowImpl() {
    }
}
