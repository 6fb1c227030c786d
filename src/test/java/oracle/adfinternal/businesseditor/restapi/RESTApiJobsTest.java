/*
 * Runs the REST API end to end through RESTHostClient, as a client would, and checks status codes
 * and JSON fields in the answers. Each test creates objects under its own "Jobs…" names in the
 * sandbox that write sends. It then reads them back with plain GETs, so the tests do not depend on
 * each other's data. The tests cover objects, fields, lookups, functions, triggers, REST
 * connections and deletion. One test shows that a write without a sandbox is refused.
 */
package oracle.adfinternal.businesseditor.restapi;

import static oracle.adf.internal.model.rest.RESTHostClient.get;
import static oracle.adf.internal.model.rest.RESTHostClient.send;
import static oracle.adf.internal.model.rest.RESTHostClient.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.adf.internal.model.rest.RESTHostClient.Answer;

import org.junit.jupiter.api.Test;

/**
 * The jobs of the REST API, run from the start as a client runs them: each on objects of its own.
 */
class RESTApiJobsTest {

    /**
     * Scans the "items" array of a list answer and compares each item's attribute as text. If the
     * body has no "items", path yields a missing node that iterates as empty, so the result is
     * false. The value must not be null.
     */
    private static boolean listed(Answer list, String attr, String value) {
        for (com.fasterxml.jackson.databind.JsonNode item : list.json.path("items")) {
            if (value.equals(item.path(attr).asText())) {
                return true;
            }
        }
        return false;
    }

    private static void createObject(String name) throws Exception {
        // The JSON is built by concatenation without escaping, so names must not contain quotes or
        // backslashes.
        Answer created = write("POST", "/businessObjects", "{\"name\":\"" + name + "\",\"displayLabel\":\"" + name + "\"}");
        // The answer's toString, which holds the status and body, serves as the failure message.
        assertEquals(201, created.status, created.toString());
    }

    @Test
    void customObjectIsCreatedListedAndRead() throws Exception {
        Answer created = write("POST", "/businessObjects",
                               "{\"name\":\"JobsProject\",\"displayLabel\":\"Project\",\"description\":\"Projects\"}");
        assertEquals(201, created.status, created.toString());
        // The host derives the API name by appending "_c": "JobsProject" becomes "JobsProject_c".
        assertEquals("JobsProject_c", created.text("apiName"));
        Answer list = get("/businessObjects");
        assertTrue(listed(list, "apiName", "JobsProject_c"), list.toString());
        Answer read = get("/businessObjects/JobsProject_c");
        assertEquals("Project", read.text("displayLabel"));
        assertEquals("Projects", read.text("description"));
        assertTrue(read.json.path("customFlag").asBoolean());
    }

    @Test
    void additionalStandardFieldTakesItsPropertiesWithoutAnUpdateableSetting() throws Exception {
        // The property is read while the object is being created, so it is set just before
        // createObject. It is cleared in finally so that later objects do not get the Region
        // field, even if creation fails.
        System.setProperty("businesseditor.additionalStandardFields", "[{\"name\":\"Region\",\"dataType\":\"Text\"," +
                           "\"properties\":[{\"name\":\"TOOLTIP\",\"value\":\"Where sold\",\"translatable\":true}]}]");
        try {
            createObject("JobsShop");
        } finally {
            System.clearProperty("businesseditor.additionalStandardFields");
        }
        // The field is read after the property is cleared, which shows it was fixed when the
        // object was created. The TOOLTIP property comes back as helpText. Region keeps its name
        // without "_c".
        assertEquals("Where sold", get("/businessObjects/JobsShop_c/child/fields/Region").text("helpText"));
    }

    @Test
    void textNumberAndChoiceListFieldsAreCreatedAndReadBack() throws Exception {
        createObject("JobsTicket");
        // The lookup type must exist before a Picklist field can name it in lookupType.
        Answer lookups = write("POST", "/lookupTypes", "{\"LookupType\":\"JOBS_PRIORITY\",\"Meaning\":\"Priority\"," +
                               "\"lookups\":[{\"LookupCode\":\"HIGH\",\"Meaning\":\"High\"},{\"LookupCode\":\"LOW\",\"Meaning\":\"Low\"}]}");
        assertEquals(201, lookups.status, lookups.toString());
        String fields = "/businessObjects/JobsTicket_c/child/fields";
        assertEquals(201, write("POST", fields, "{\"name\":\"Summary\",\"type\":\"Text\",\"maxLength\":200}").status);
        assertEquals(201, write("POST", fields, "{\"name\":\"Cost\",\"type\":\"Number\",\"decimalPlaces\":2}").status);
        assertEquals(201, write("POST", fields, "{\"name\":\"Priority\",\"type\":\"Picklist\",\"lookupType\":\"JOBS_PRIORITY\"}").status);

        // Field API names also get "_c": "Summary" becomes "Summary_c".
        Answer summary = get(fields + "/Summary_c");
        assertEquals("Text", summary.text("type"));
        assertEquals(200, summary.json.path("maxLength").asInt());
        assertEquals(2, get(fields + "/Cost_c").json.path("decimalPlaces").asInt());
        assertEquals("JOBS_PRIORITY", get(fields + "/Priority_c").text("lookupType"));
        assertTrue(listed(get("/lookupTypes/JOBS_PRIORITY/child/lookups"), "LookupCode", "HIGH"));
        // A new Text field is expected among the object's allowed additional search fields.
        assertTrue(listed(get("/businessObjects/JobsTicket_c/child/allowedAdditionalSearchFields"), "apiName", "Summary_c"));
    }

    @Test
    void fieldIsChangedAndDeleted() throws Exception {
        createObject("JobsOrder");
        String fields = "/businessObjects/JobsOrder_c/child/fields";
        assertEquals(201, write("POST", fields, "{\"name\":\"Note\",\"type\":\"Text\"}").status);
        assertEquals(201, write("POST", fields, "{\"name\":\"Amount\",\"type\":\"Number\"}").status);

        // PATCH answers 200 and changes only the attributes given.
        Answer changed = write("PATCH", fields + "/Note_c", "{\"displayLabel\":\"Short note\",\"requiredFlag\":true,\"description\":\"Kept short\"}");
        assertEquals(200, changed.status, changed.toString());
        Answer note = get(fields + "/Note_c");
        assertEquals("Short note", note.text("displayLabel"));
        assertEquals("Kept short", note.text("description"));
        assertTrue(note.json.path("requiredFlag").asBoolean());

        // DELETE answers 204 with an empty body, which send turns into a missing node.
        assertEquals(204, write("DELETE", fields + "/Amount_c", null).status);
        Answer list = get(fields);
        assertFalse(listed(list, "apiName", "Amount_c"));
        assertTrue(listed(list, "apiName", "Note_c"));
    }

    @Test
    void objectFunctionAndTriggerAreAdded() throws Exception {
        createObject("JobsInvoice");
        String object = "/businessObjects/JobsInvoice_c";
        Answer function = write("POST", object + "/child/functions", "{\"name\":\"twice\",\"returnType\":\"Number\"," +
                                "\"body\":\"return 2 * x\",\"description\":\"Doubles\"," +
                                "\"parameterList\":[{\"name\":\"x\",\"type\":\"Number\"}]}");
        assertEquals(201, function.status, function.toString());
        // A function's id is its name followed by its parameter types in parentheses: "twice" with
        // one Number parameter gives "twice(Number)".
        assertEquals("twice(Number)", function.text("id"));
        assertEquals("return 2 * x", get(object + "/child/functions/twice(Number)").text("body"));
        assertTrue(listed(get(object + "/child/functions/twice(Number)/child/parameters"), "name", "x"));
        // Renaming through PATCH returns the updated function, which keeps its description. Its id
        // becomes "double(Number)", the path the next PATCH uses.
        assertEquals("Doubles",
                     write("PATCH", object + "/child/functions/twice(Number)", "{\"name\":\"double\"}").text("description"));
        assertEquals(200, write("PATCH", object + "/child/functions/double(Number)",
                                "{\"parameterList\":[{\"name\":\"y\",\"type\":\"Number\"}]}").status);

        Answer trigger = write("POST", object + "/child/triggers", "{\"name\":\"stamp\",\"type\":\"BeforeInsert\"," +
                               "\"definition\":\"RecordName = 'new'\"}");
        assertEquals(201, trigger.status, trigger.toString());
        assertEquals("RecordName = 'new'", get(object + "/child/triggers/stamp").text("definition"));
    }

    @Test
    void restConnectionIsRegistered() throws Exception {
        // The connection is created under the given id, and the url is read back exactly as
        // stored.
        Answer registered = write("POST", "/restWebServices", "{\"id\":\"JobsWeather\",\"url\":\"http://127.0.0.1:9/weather/api\"}");
        assertEquals(201, registered.status, registered.toString());
        assertEquals("http://127.0.0.1:9/weather/api", get("/restWebServices/JobsWeather").text("url"));
        assertEquals(201, write("POST", "/restWebServices/JobsWeather/child/methods",
                                "{\"displayName\":\"forecast\",\"methodName\":\"GET\"}").status);
        assertTrue(listed(get("/restWebServices/JobsWeather/child/methods"), "displayName", "forecast"));
        // The PATCH answer already carries the new url, so no extra GET is needed.
        assertEquals("http://127.0.0.1:9/weather/v2", write("PATCH", "/restWebServices/JobsWeather",
                                                            "{\"url\":\"http://127.0.0.1:9/weather/v2\"}").text("url"));
    }

    @Test
    void objectIsDeletedAndItsNameFreed() throws Exception {
        createObject("JobsDraft");
        assertEquals(201, write("POST", "/businessObjects/JobsDraft_c/child/fields", "{\"name\":\"Body\",\"type\":\"Text\"}").status);
        // An object that still has a field can be deleted. Afterwards it answers 404 and is not
        // listed. Creating it again succeeds, which shows its name was freed.
        assertEquals(204, write("DELETE", "/businessObjects/JobsDraft_c", null).status);
        assertEquals(404, get("/businessObjects/JobsDraft_c").status);
        assertFalse(listed(get("/businessObjects"), "apiName", "JobsDraft_c"));
        createObject("JobsDraft");
    }

    @Test
    void writeWithoutSandboxIsRefused() throws Exception {
        // A null sandbox means no Metadata-Context header is sent. The write is refused with 400
        // and an error that mentions "sandbox". The 404 that follows shows nothing was created.
        Answer refused = send("POST", "/businessObjects", "{\"name\":\"JobsNoSandbox\"}", null);
        assertEquals(400, refused.status);
        assertTrue(refused.text("error").contains("sandbox"), refused.toString());
        assertEquals(404, get("/businessObjects/JobsNoSandbox_c").status);
    }
}
