/*
 * Runs the REST API's secondary resources end to end through RESTHostClient. These are lookup
 * types, cascading choice lists, relationships, child objects, script classes, global functions,
 * validators, choice lists of other objects, data types and connection policies. Each test first
 * builds what it needs under its own "Res…" names with created, which requires 201. It then reads
 * the result back through GETs, mostly with listed.
 */
package oracle.adfinternal.businesseditor.restapi;

import static oracle.adf.internal.model.rest.RESTHostClient.get;
import static oracle.adf.internal.model.rest.RESTHostClient.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import oracle.adf.internal.model.rest.RESTHostClient.Answer;

import org.junit.jupiter.api.Test;

/**
 * The jobs of the other resources (lookups, choice lists, relationships, child objects, scripts, field
 * sub-resources, data types, related objects, web service policies), run from the start.
 */
class RESTApiResourcesTest {

    /**
     * Writes in the sandbox and requires 201; the path and answer form the failure message. The
     * answer is returned so that callers can read fields such as etag.
     */
    private static Answer created(String path, String body) throws Exception {
        Answer answer = write("POST", path, body);
        assertEquals(201, answer.status, path + " " + answer);
        return answer;
    }

    /**
     * Issues a fresh GET on each call and scans its "items" array. A body without "items" iterates
     * as empty and gives false.
     */
    private static boolean listed(String path, String attr, String value) throws Exception {
        for (JsonNode item : get(path).json.path("items")) {
            if (value.equals(item.path(attr).asText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    void lookupTypeAndItsLookupAreChanged() throws Exception {
        // The lookup type is created together with its one lookup, "S", in a single body.
        created("/lookupTypes", "{\"LookupType\":\"RES_SIZE\",\"Meaning\":\"Size\",\"lookups\":[{\"LookupCode\":\"S\",\"Meaning\":\"Small\"}]}");
        assertEquals(200, write("PATCH", "/lookupTypes/RES_SIZE", "{\"Description\":\"Sizes\"}").status);
        // A lookup is addressed under its type by its LookupCode.
        assertEquals(200, write("PATCH", "/lookupTypes/RES_SIZE/child/lookups/S", "{\"Meaning\":\"Smallest\"}").status);
        assertEquals("Sizes", get("/lookupTypes/RES_SIZE").text("Description"));
        assertEquals("Smallest", get("/lookupTypes/RES_SIZE/child/lookups/S").text("Meaning"));
    }

    @Test
    void cascadingChoiceListKeepsItsValueMap() throws Exception {
        created("/businessObjects", "{\"name\":\"ResCar\"}");
        created("/lookupTypes", "{\"LookupType\":\"RES_COLOR\",\"Meaning\":\"Color\",\"lookups\":[{\"LookupCode\":\"RED\",\"Meaning\":\"Red\"}," +
                "{\"LookupCode\":\"BLUE\",\"Meaning\":\"Blue\"}]}");
        created("/lookupTypes", "{\"LookupType\":\"RES_SHADE\",\"Meaning\":\"Shade\",\"lookups\":[{\"LookupCode\":\"DARK\",\"Meaning\":\"Dark\"}," +
                "{\"LookupCode\":\"LIGHT\",\"Meaning\":\"Light\"}]}");
        String fields = "/businessObjects/ResCar_c/child/fields";
        // The parent field must exist before the child names it. parentChoiceList takes the
        // parent's API name, "Color_c", not "Color".
        created(fields, "{\"name\":\"Color\",\"type\":\"Picklist\",\"lookupType\":\"RES_COLOR\"}");
        // The value map pairs each parent code with its allowed child codes: RED goes to DARK and
        // BLUE goes to LIGHT.
        created(fields, "{\"name\":\"Shade\",\"type\":\"Picklist\",\"lookupType\":\"RES_SHADE\",\"parentChoiceList\":\"Color_c\"," +
                "\"valueMap\":[{\"parentLookupCode\":\"RED\",\"childLookupCodes\":[{\"name\":\"DARK\"}]}," +
                "{\"parentLookupCode\":\"BLUE\",\"childLookupCodes\":[{\"name\":\"LIGHT\"}]}]}");
        assertEquals("Color_c", get(fields + "/Shade_c").text("parentChoiceList"));
        // Each value map entry is listed under the child field, keyed by parentLookupCode.
        assertTrue(listed(fields + "/Shade_c/child/valueMaps", "parentLookupCode", "BLUE"));
    }

    @Test
    void manyToManyRelationshipMakesItsIntersectionObject() throws Exception {
        created("/businessObjects", "{\"name\":\"ResStudent\"}");
        created("/businessObjects", "{\"name\":\"ResCourse\"}");
        // Both objects are created first. The body names the intersection object,
        // "ResEnrolment_c", with a reference field and accessors on each side.
        created("/businessObjects/ResStudent_c/child/relationships", "{\"name\":\"ResEnrolment\",\"cardinality\":\"ManyToMany\"," +
                "\"sourceObjectApiName\":\"ResStudent_c\",\"targetObjectApiName\":\"ResCourse_c\"," +
                "\"targetObjectFullName\":\"oracle.adf.businesseditor.custom.view.ResCourse_c\",\"sourceAccessorName\":\"Courses\"," +
                "\"targetAccessorName\":\"Students\",\"referenceFieldId\":\"StudentRef\",\"intersectionObject\":\"ResEnrolment_c\"," +
                "\"sourceToIntersectionAccessorName\":\"EnrolmentsOfStudent\",\"targetToIntersectionAccessorName\":\"EnrolmentsOfCourse\"," +
                "\"targetObjectReferenceFieldId\":\"CourseRef\"}");
        assertTrue(listed("/allRelationships", "intersectionObject", "ResEnrolment_c"));
        // The intersection object answers 200 under its own path, which shows the relationship
        // created it as a business object.
        assertEquals(200, get("/businessObjects/ResEnrolment_c").status);
    }

    @Test
    void oneToOneRelationshipTakesATargetFilter() throws Exception {
        created("/businessObjects", "{\"name\":\"ResPerson\"}");
        created("/businessObjects", "{\"name\":\"ResBadge\"}");
        String relationships = "/businessObjects/ResPerson_c/child/relationships";
        created(relationships, "{\"name\":\"ResPersonBadge\",\"cardinality\":\"OneToOne\",\"targetObjectApiName\":\"ResBadge_c\"," +
                "\"targetObjectFullName\":\"oracle.adf.businesseditor.custom.view.ResBadge_c\",\"sourceAccessorName\":\"Badge\"," +
                "\"targetAccessorName\":\"Person\",\"referenceFieldId\":\"Person_c\"}");
        // The relationship is reached by its name plus "_c": "ResPersonBadge" becomes
        // "ResPersonBadge_c".
        String filters = relationships + "/ResPersonBadge_c/child/targetObjectSimpleFilters";
        // A simple filter names a search field, an operator and a first value.
        created(filters, "{\"searchFieldApiName\":\"RecordName\",\"operatorValue\":\"=\",\"value1\":\"Gold\"}");
        assertTrue(listed(filters, "value1", "Gold"));
    }

    @Test
    void childObjectIsListedUnderItsParent() throws Exception {
        created("/businessObjects", "{\"name\":\"ResAccount\"}");
        created("/businessObjects/ResAccount_c/child/childBusinessObjects", "{\"name\":\"ResContact\"}");
        assertTrue(listed("/businessObjects/ResAccount_c/child/childBusinessObjects", "apiName", "ResContact_c"));
        // The child object also has its own top-level path, which names its parent in
        // parentBusinessObject.
        assertEquals("ResAccount_c", get("/businessObjects/ResContact_c").text("parentBusinessObject"));
        String resources = "/businessObjects/ResAccount_c/child/restResources";
        created(resources, "{\"name\":\"ResAccountAll\"}");
        // A child resource is named by the child object's API name.
        created(resources + "/ResAccountAll/child/childResources", "{\"name\":\"ResContact_c\"}");
        assertTrue(listed(resources + "/ResAccountAll/child/childResources", "name", "ResContact_c"));
    }

    @Test
    void scriptClassAndGlobalFunctionAreStored() throws Exception {
        Answer scriptClass = created("/scriptClasses", "{\"name\":\"ResRates\",\"scriptText\":\"class ResRates { static int two() { 2 } }\"}");
        Answer changed = write("PATCH", "/scriptClasses/ResRates", "{\"scriptText\":\"class ResRates { static int three() { 3 } }\"}");
        // Changing the script text is expected to give a new etag.
        assertNotEquals(scriptClass.text("etag"), changed.text("etag"));
        // A PATCH that gives only the same name answers 200. The GET that follows shows the text
        // stays at the last version sent.
        assertEquals(200, write("PATCH", "/scriptClasses/ResRates", "{\"name\":\"ResRates\"}").status);
        assertEquals("class ResRates { static int three() { 3 } }", get("/scriptClasses/ResRates").text("scriptText"));
        created("/globalFunctions", "{\"name\":\"resGreeting\",\"returnType\":\"String\",\"body\":\"return 'hi'\"}");
        // A global function's id follows the same pattern as an object function's id. With no
        // parameters, "resGreeting" becomes "resGreeting()".
        assertTrue(listed("/globalFunctions", "id", "resGreeting()"));
    }

    @Test
    void objectAndFieldValidatorsAreAdded() throws Exception {
        created("/businessObjects", "{\"name\":\"ResLoan\"}");
        created("/businessObjects/ResLoan_c/child/fields", "{\"name\":\"Rate\",\"type\":\"Number\"}");
        created("/businessObjects/ResLoan_c/child/validators", "{\"name\":\"hasName\",\"definition\":\"return RecordName != null\",\"errorMessage\":\"Name it\"}");
        // A field validator is reached through the field's API name, under that field's own
        // validators child.
        created("/businessObjects/ResLoan_c/child/fields/Rate_c/child/validators",
                "{\"name\":\"positive\",\"definition\":\"return newValue > 0\",\"errorMessage\":\"Too low\"}");
        assertTrue(listed("/businessObjects/ResLoan_c/child/validators", "name", "hasName"));
        assertEquals("Too low", get("/businessObjects/ResLoan_c/child/fields/Rate_c/child/validators/positive").text("errorMessage"));
    }

    @Test
    void choiceListOfAnotherObjectTakesFiltersListFieldsAndDependencies() throws Exception {
        created("/businessObjects", "{\"name\":\"ResVendor\"}");
        created("/businessObjects", "{\"name\":\"ResPurchase\"}");
        String fields = "/businessObjects/ResPurchase_c/child/fields";
        // A Lookup field takes its choices from another object, which must already exist, and
        // shows its RecordName.
        created(fields, "{\"name\":\"Vendor\",\"type\":\"Lookup\",\"dynamicChoiceListRelatedObject\":\"ResVendor_c\"," +
                "\"dynamicChoiceListDisplayField\":\"RecordName\"}");
        created(fields + "/Vendor_c/child/dynamicChoiceListSimpleFilters",
                "{\"searchFieldApiName\":\"RecordName\",\"operatorValue\":\"=\",\"value1\":\"Acme\"}");
        created(fields + "/Vendor_c/child/dynamicChoiceListAddlDisplayFields", "{\"apiName\":\"CreatedBy\"}");
        // Adding CreatedBy as an extra display field is expected not to add it to the search
        // fields.
        assertFalse(listed(fields + "/Vendor_c/child/dynamicChoiceListAddlSearchFields", "apiName", "CreatedBy"));
        assertTrue(listed(fields + "/Vendor_c/child/dynamicChoiceListSimpleFilters", "value1", "Acme"));
        assertTrue(listed(fields + "/Vendor_c/child/dynamicChoiceListAddlDisplayFields", "apiName", "CreatedBy"));

        created(fields, "{\"name\":\"Note\",\"type\":\"Text\"}");
        // The dependency is named by the other field's API name, so Vendor_c must exist before
        // this request.
        created(fields + "/Note_c/child/dependencyFields", "{\"apiName\":\"Vendor_c\"}");
        assertTrue(listed(fields + "/Note_c/child/dependencyFields", "apiName", "Vendor_c"));
    }

    @Test
    void dataTypesAndRelatedObjectsAreListed() throws Exception {
        created("/businessObjects", "{\"name\":\"ResShop\"}");
        assertTrue(listed("/dataTypes", "name", "Picklist"));
        // Picklist is expected to list lookupType among the properties it accepts on create.
        assertTrue(listed("/dataTypes/Picklist/child/propertiesAvailableForCreate", "name", "lookupType"));
        // An object created in this test is expected to appear among the objects that a choice
        // list can draw from.
        assertTrue(listed("/dynamicChoiceListRelatedObjects", "apiName", "ResShop_c"));
        assertTrue(listed("/dynamicChoiceListRelatedObjects/ResShop_c/child/allowedDisplayValueFields", "apiName", "RecordName"));
    }

    @Test
    void policyWithAPropertyIsAttachedToAConnectionAndRemoved() throws Exception {
        created("/restWebServices", "{\"id\":\"ResStock\",\"url\":\"http://127.0.0.1:9/stock\"}");
        created("/restWebServices/ResStock/child/policies", "{\"name\":\"BASIC_AUTH\"}");
        // The property body carries credentials along with its name and value. Only the name is
        // checked afterwards.
        created("/restWebServices/ResStock/child/policies/BASIC_AUTH/child/policyProperties",
                "{\"name\":\"csf-key\",\"value\":\"stock.key\",\"userName\":\"u\",\"password\":\"p\"}");
        assertTrue(listed("/restWebServices/ResStock/child/policies/BASIC_AUTH/child/policyProperties", "name", "csf-key"));
        assertEquals(204, write("DELETE", "/restWebServices/ResStock/child/policies/BASIC_AUTH", null).status);
        // After the policy is deleted, the count of policies on the connection drops to 0.
        assertEquals(0, get("/restWebServices/ResStock/child/policies").json.path("count").asInt());
    }

    @Test
    void restResourceIsPublishedWithAFieldSetAndRemoved() throws Exception {
        created("/businessObjects", "{\"name\":\"ResCase\"}");
        created("/businessObjects/ResCase_c/child/fields", "{\"name\":\"Title\",\"type\":\"Text\"}");
        // The field set must exist before a REST resource can name it.
        created("/businessObjects/ResCase_c/child/fieldSets", "{\"name\":\"brief\",\"fields\":[{\"apiName\":\"Title_c\",\"visible\":true}]}");
        String resources = "/businessObjects/ResCase_c/child/restResources";
        created(resources, "{\"name\":\"casesBrief\",\"fieldSet\":\"brief\"}");
        assertTrue(listed(resources, "fieldSet", "brief"));
        // A REST resource's id in the path is the object's API name and the resource name joined
        // by a comma: "ResCase_c,casesBrief".
        assertEquals(204, write("DELETE", resources + "/ResCase_c,casesBrief", null).status);
        assertFalse(listed(resources, "name", "casesBrief"));
    }
}
