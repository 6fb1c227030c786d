/*
 * Tests GroovyValidationUtil.validate on function and trigger entities, with a proxy request
 * installed in ADFContext. Its VALIDATE_SCRIPT header decides whether scripts are checked. A
 * refused script throws ValidationException whose message is JSON: the script's identity (name for
 * a function, businessObjectApiName for a trigger) and an errors array holding startLine and
 * startColumn. The context is set per thread, so endRequest clears it after each test so that no
 * header carries over to the next one.
 */
package oracle.adfinternal.businesseditor.restapi.model.mds.util;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.adf.share.ADFContext;
import oracle.adfinternal.businesseditor.restapi.model.function.FunctionEOImpl;
import oracle.adfinternal.businesseditor.restapi.model.trigger.TriggerEOImpl;
import oracle.jbo.ValidationException;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.EntityDefImpl;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Scripts written through the REST API are checked when the request asks for it: a script with a syntax error is
 * refused with the line and column of the error, a valid one passes.
 */
class GroovyValidationUtilTest {
    /**
     * JUnit Jupiter makes a new test instance for each test by default, so each test gets a fresh
     * transaction.
     */
    private final DBTransactionImpl transaction = new DBTransactionImpl(null, null);

    @AfterEach
    void endRequest() {
        // Passing null removes the context that request installed.
        ADFContext.initADFContext(null);
    }

    @Test
    void functionBodyWithSyntaxErrorIsRefusedWithItsPosition() throws Exception {
        request("yes");
        // The body has "+*", so the parser fails at the '*'.
        FunctionEOImpl function = function("return p +* 2");

        ValidationException ex = assertThrows(ValidationException.class, () -> GroovyValidationUtil.validate(function));

        JsonNode report = new ObjectMapper().readTree(ex.getMessage());
        assertEquals("calc", report.get("name").asText());
        JsonNode error = report.get("errors").get(0);
        assertEquals("1", error.get("startLine").asText());  // line 1 of the body
        // Counting from 1 in "return p +* 2", column 11 is the '*' right after the '+'.
        assertEquals("11", error.get("startColumn").asText());
    }

    @Test
    void validFunctionBodyPasses() {
        // A valid body should pass whether or not "y" turns checking on, so this test does not
        // show which header values enable it.
        request("y");
        assertDoesNotThrow(() -> GroovyValidationUtil.validate(function("return p.toUpperCase() + Salary")));
    }

    @Test
    void triggerExpressionWithSyntaxErrorIsRefusedWithItsPosition() throws Exception {
        request("yes");
        TriggerEOImpl trigger = (TriggerEOImpl)EntityDefImpl.findDefObjectForClass(TriggerEOImpl.class)
                                                            .createInstance(transaction, true);
        trigger.setname("checkSalary");
        trigger.setbusinessObjectFullName("oracle.apps.Employee");
        trigger.setbusinessObjectApiName("Employee_c");
        // The closing ')' is missing. The text is 29 characters long, so the error is reported at
        // column 30, just past its end.
        trigger.setdefinition("Salary > 100 && (Name != null");

        ValidationException ex = assertThrows(ValidationException.class, () -> GroovyValidationUtil.validate(trigger));

        JsonNode report = new ObjectMapper().readTree(ex.getMessage());
        // A trigger report names the business object's API name, not the trigger's name.
        assertEquals("Employee_c", report.get("businessObjectApiName").asText());
        JsonNode error = report.get("errors").get(0);
        assertEquals("1", error.get("startLine").asText());
        assertEquals("30", error.get("startColumn").asText());
    }

    @Test
    void scriptsAreNotCheckedWhenTheRequestDoesNotAsk() {
        request(null);
        // The same broken body as the first test passes here, because the header is absent.
        assertDoesNotThrow(() -> GroovyValidationUtil.validate(function("return p +* 2")));
    }

    private FunctionEOImpl function(String body) {
        FunctionEOImpl function = (FunctionEOImpl)FunctionEOImpl.getDefinitionObject().createInstance(transaction, true);
        function.setname("calc");
        function.setreturnType("String");
        function.setbody(body);
        return function;
    }

    /** The current request, with the header that asks for script checks when the value is given. */
    private static void request(String validateScript) {
        // Only getHeader for VALIDATE_SCRIPT returns the value. The && checks the method name
        // first, so args is never read for methods without arguments. Every other method returns
        // null, so any method with a primitive return type would throw NullPointerException
        // through the proxy.
        Object request = Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                                                new Class<?>[] { HttpServletRequest.class },
                                                (proxy, method, args) -> "getHeader".equals(method.getName()) &&
                                                GroovyValidationUtil.VALIDATE_SCRIPT.equals(args[0]) ?
                                                validateScript : null);
        ADFContext.initADFContext(request);
    }
}
