/*
 * Runs the rules behind REST writes end to end: which writes are refused, and what a write leaves
 * behind. Refusals are checked by their status and error text, followed by a read showing that
 * nothing was left. The column helper reads column names from the entity definitions in the test's
 * own JVM. This works because RESTHostClient starts the host in that same process. It lets the
 * tests check column reuse, which no REST answer shows.
 */
package oracle.adfinternal.businesseditor.restapi;

import static oracle.adf.internal.model.rest.RESTHostClient.get;
import static oracle.adf.internal.model.rest.RESTHostClient.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;

import oracle.adf.internal.model.rest.RESTHostClient.Answer;
import oracle.jbo.server.EntityDefImpl;

import org.junit.jupiter.api.Test;

/**
 * The rules that the writes rest on, run from the start: what is refused, and what a write leaves behind.
 */
class RESTApiRulesTest {

    private static void createObject(String name) throws Exception {
        Answer created = write("POST", "/businessObjects", "{\"name\":\"" + name + "\"}");
        assertEquals(201, created.status, created.toString());
    }

    private static void createField(String object, String body) throws Exception {
        Answer created = write("POST", "/businessObjects/" + object + "/child/fields", body);
        assertEquals(201, created.status, created.toString());
    }

    /**
     * The entity's full name is "oracle.adf.businesseditor.custom.entity." plus the object's API
     * name. lookupAttrDefIncludingPDef resolves the field's attribute, and getColumnName returns
     * its column.
     */
    private static String column(String object, String field) {
        return EntityDefImpl.findDefObject("oracle.adf.businesseditor.custom.entity." + object)
            .lookupAttrDefIncludingPDef(field).getColumnName();
    }

    @Test
    void secondObjectOfTheSameNameIsRefused() throws Exception {
        createObject("RulesTwin");
        Answer refused = write("POST", "/businessObjects", "{\"name\":\"RulesTwin\"}");
        assertEquals(400, refused.status);
        // The refusal names the API name with "_c", not the name sent.
        assertTrue(refused.text("error").contains("RulesTwin_c exists already"), refused.toString());
    }

    @Test
    void fieldLackingAPropertyItsTypeRequiresIsRefused() throws Exception {
        createObject("RulesCase");
        Answer refused = write("POST", "/businessObjects/RulesCase_c/child/fields", "{\"name\":\"Severity\",\"type\":\"Picklist\"}");
        assertEquals(400, refused.status);
        assertTrue(refused.text("error").contains("lookupType"), refused.toString());
        // Any status of 400 or more counts, because the refused field must not be readable at all.
        assertTrue(get("/businessObjects/RulesCase_c/child/fields/Severity_c").status >= 400);
    }

    @Test
    void refusedFieldLeavesNoFieldBehind() throws Exception {
        createObject("RulesOrder");
        // The related object named here does not exist, so the write is refused.
        Answer refused = write("POST", "/businessObjects/RulesOrder_c/child/fields", "{\"name\":\"Vendor\",\"type\":\"Lookup\"," +
                               "\"dynamicChoiceListRelatedObject\":\"RulesNoSuch_c\",\"dynamicChoiceListDisplayField\":\"RecordName\"}");
        assertEquals(400, refused.status, refused.toString());
        Answer fields = get("/businessObjects/RulesOrder_c/child/fields");
        assertEquals(200, fields.status, fields.toString());
        // The whole JSON list is searched, so Vendor_c must not appear anywhere in it, not just as
        // an item's apiName.
        assertFalse(fields.json.toString().contains("Vendor_c"), fields.toString());
    }

    @Test
    void columnIsHandedOutOnceUntilItsFieldIsDeleted() throws Exception {
        createObject("RulesLedger");
        createField("RulesLedger_c", "{\"name\":\"First\",\"type\":\"Text\"}");
        createField("RulesLedger_c", "{\"name\":\"Second\",\"type\":\"Text\"}");
        // A second field of the same name is refused even when its type differs.
        assertEquals(400, write("POST", "/businessObjects/RulesLedger_c/child/fields", "{\"name\":\"Second\",\"type\":\"Number\"}").status);
        String first = column("RulesLedger_c", "First_c");
        // Each live field is expected to hold a column of its own.
        assertNotEquals(first, column("RulesLedger_c", "Second_c"));

        assertEquals(204, write("DELETE", "/businessObjects/RulesLedger_c/child/fields/First_c", null).status);
        createField("RulesLedger_c", "{\"name\":\"Third\",\"type\":\"Text\"}");
        // Deleting First frees its column, and the next Text field is handed that same column.
        assertEquals(first, column("RulesLedger_c", "Third_c"));
    }

    @Test
    void relationshipOfAUsedNameIsRefused() throws Exception {
        createObject("RulesProject");
        createObject("RulesIssue");
        String relationship = "{\"name\":\"RulesProjectIssues\",\"cardinality\":\"OneToMany\"," +
            "\"targetObjectApiName\":\"RulesIssue_c\",\"targetObjectFullName\":\"oracle.adf.businesseditor.custom.view.RulesIssue_c\"," +
            "\"sourceAccessorName\":\"%s\",\"targetAccessorName\":\"%s\",\"referenceFieldId\":\"%s\"}";
        String relationships = "/businessObjects/RulesProject_c/child/relationships";
        // The format arguments fill sourceAccessorName, targetAccessorName and referenceFieldId,
        // in that order.
        Answer created = write("POST", relationships, String.format(relationship, "Project", "Issues", "Project_c"));
        assertEquals(201, created.status, created.toString());
        assertEquals(1, get(relationships).json.path("count").asInt());

        // The accessors and reference field differ from the first request, so only the
        // relationship name clashes.
        Answer refused = write("POST", relationships, String.format(relationship, "Other", "OtherIssues", "Other_c"));
        assertEquals(400, refused.status);
        assertTrue(refused.text("error").contains("RulesProjectIssues exists already"), refused.toString());
        int named = 0;
        // Counts every relationship whose apiName is "RulesProjectIssues_c". A count of exactly 1
        // shows the refused write added nothing.
        for (JsonNode rel : get("/allRelationships").json.path("items")) {
            named += "RulesProjectIssues_c".equals(rel.path("apiName").asText()) ? 1 : 0;
        }
        assertEquals(1, named);
    }

    @Test
    void fieldSetHidesTheFieldsNotGivenAsVisibleUntilDeleted() throws Exception {
        createObject("RulesAccount");
        createField("RulesAccount_c", "{\"name\":\"Phone\",\"type\":\"Text\"}");
        createField("RulesAccount_c", "{\"name\":\"Fax\",\"type\":\"Text\"}");
        String fieldSets = "/businessObjects/RulesAccount_c/child/fieldSets";
        Answer created = write("POST", fieldSets, "{\"name\":\"Short\",\"description\":\"Phone only\"," +
                               "\"fields\":[{\"apiName\":\"Phone_c\",\"visible\":true}]}");
        assertEquals(201, created.status, created.toString());

        Map<String, Boolean> visible = new HashMap<String, Boolean>();
        for (JsonNode field : get(fieldSets + "/Short/child/fields").json.path("items")) {
            visible.put(field.path("apiName").asText(), field.path("visible").asBoolean());
        }
        // Comparing with Map.of requires exactly these two entries. Fax_c, which was not given in
        // the field set, is listed as not visible.
        assertEquals(Map.of("Phone_c", true, "Fax_c", false), visible);

        assertEquals(204, write("DELETE", fieldSets + "/Short", null).status);
        assertEquals(0, get(fieldSets).json.path("count").asInt());
    }

    @Test
    void fieldSetIsMadeAndListedOnAnObjectWithoutCustomFields() throws Exception {
        createObject("RulesBare");
        // The write's answer is not checked. The test only requires that the fields child then
        // answers 200 for an object with no custom fields.
        write("POST", "/businessObjects/RulesBare_c/child/fieldSets", "{\"name\":\"brief\"}");
        assertEquals(200, get("/businessObjects/RulesBare_c/child/fieldSets/brief/child/fields").status);
    }

    @Test
    void fieldNamedInATriggerIsUsedThereAtItsLineAndColumn() throws Exception {
        createObject("RulesTicket");
        createField("RulesTicket_c", "{\"name\":\"Amount\",\"type\":\"Number\"}");
        Answer trigger = write("POST", "/businessObjects/RulesTicket_c/child/triggers", "{\"name\":\"checkAmount\"," +
                               "\"type\":\"BeforeInsert\",\"definition\":\"def limit = 100\\nif (Amount_c > limit) {\\n  adf.error.raise('TOO_MUCH')\\n}\"}");
        assertEquals(201, trigger.status, trigger.toString());

        // Usages are read under the "/latest" prefix. Exactly one usage, the one in the trigger,
        // is expected.
        JsonNode usages = get("/latest/businessObjects/RulesTicket_c/child/fields/Amount_c/child/usages").json.path("items");
        assertEquals(1, usages.size(), usages.toString());
        JsonNode usage = usages.get(0);
        assertTrue(usage.path("path").asText().endsWith("/businessObjects/RulesTicket_c/child/triggers/checkAmount"),
                   usage.toString());
        // Line and column are 1-based. "if (" takes columns 1–4, so Amount_c starts at 5. Its 8
        // characters cover columns 5–12, so endColumn 13 is one past the last character.
        assertEquals(2, usage.path("startLine").asInt());
        assertEquals(5, usage.path("startColumn").asInt());
        assertEquals(13, usage.path("endColumn").asInt());
    }
}
