package oracle.adfinternal.businesseditor.restapi.model.field;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Constants shared by the field resources.
 */
public interface FieldConstants {

    /**
     * The logical types of the data types the business editor offers (all but foreign keys and raw base types),
     * formulas also by their formula type.
     */
    Collection<String> STANDARD_DATATYPE =
        Collections.unmodifiableList(Arrays.asList("Text", "Number", "Date", "Datetime", "Percentage", "Checkbox",
                                                   "Picklist", "Lookup", "Formula", "Email", "URI", "Phone",
                                                   "Text Formula", "Number Formula", "Date Formula"));
}
