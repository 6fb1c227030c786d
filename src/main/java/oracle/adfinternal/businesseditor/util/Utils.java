package oracle.adfinternal.businesseditor.util;

import java.util.List;

import oracle.adf.model.businesseditor.settings.BusinessEditorSettings;


import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;

import oracle.adf.businesseditor.groovy.GroovyDef;
import oracle.adf.businesseditor.groovy.GroovyValidatorMessage;
import oracle.adf.businesseditor.groovy.ValidatorMessageLevel;
import oracle.jbo.JboException;

import org.codehaus.groovy.control.ErrorCollector;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.messages.ExceptionMessage;
import org.codehaus.groovy.control.messages.Message;
import org.codehaus.groovy.control.messages.SimpleMessage;
import org.codehaus.groovy.control.messages.SyntaxErrorMessage;
import org.codehaus.groovy.control.messages.WarningMessage;
import org.codehaus.groovy.syntax.SyntaxException;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Helpers shared by the customization code: script compilation, names and values.
 */
public final class Utils {

    private Utils() {
    }

    /** Whether custom objects made from a template that extends a base entity may have child objects. */
    public static boolean isAllowCreateChildObjectsForSubtypeCustomObjects() {
        return BusinessEditorSettings.getInstance().isAllowCreateChildObjectsForSubtypeCustomObjects();
    }

    /** Adds the value to the list unless it is null. */
    public static <T> void addIfNotNull(List<T> list, T value) {
        if (value != null) {
            list.add(value);
        }
    }

    /**
     * Compiles the script of the definition with Groovy.
     * @param groovyDef the script
     * @param messages receives the errors and warnings of the compiler, each with its range in the script
     * @param collectMessages true: compile problems go into the messages and null is returned; false: they are
     *        thrown as a JboException
     * @param parentLoader the class loader the script's classes are resolved against; null for this one's
     * @param className the name of the script's class; null for the name of the script's type
     * @return the compiled class, or null when the script does not compile
     */
    public static Class getGroovyCompiledClass(GroovyDef groovyDef, List<GroovyValidatorMessage> messages,
                                               boolean collectMessages, ClassLoader parentLoader, String className) {
        String name = className != null ? className : groovyDef.getScriptType() != null ?
                                                      groovyDef.getScriptType() : "Script";
        String text = groovyDef.getExpression() == null ? "" : groovyDef.getExpression();
        GroovyClassLoader loader =
            new GroovyClassLoader(parentLoader != null ? parentLoader : Utils.class.getClassLoader());
        try {
            return loader.parseClass(new GroovyCodeSource(text, name + ".groovy", "/groovy/script"), false);
        } catch (MultipleCompilationErrorsException ex) {
            if (!collectMessages) {
                throw new JboException(ex.getMessage());
            }
            ErrorCollector collector = ex.getErrorCollector();
            for (Message error : collector.getErrors()) {
                messages.add(toValidatorMessage(error));
            }
            if (collector.getWarnings() != null) {
                for (WarningMessage warning : collector.getWarnings()) {
                    int line = warning.getContext() == null ? 0 : warning.getContext().getStartLine();
                    int column = warning.getContext() == null ? 0 : warning.getContext().getStartColumn();
                    messages.add(new GroovyValidatorMessage(warning.getMessage(), ValidatorMessageLevel.WARNING, line,
                                                            column, line, column));
                }
            }
            return null;
        }
    }

    private static GroovyValidatorMessage toValidatorMessage(Message error) {
        if (error instanceof SyntaxErrorMessage) {
            SyntaxException cause = ((SyntaxErrorMessage)error).getCause();
            return new GroovyValidatorMessage(cause.getOriginalMessage().trim(), ValidatorMessageLevel.ERROR,
                                              cause.getStartLine(), cause.getStartColumn(), cause.getEndLine(),
                                              cause.getEndColumn());
        }
        String text = error instanceof ExceptionMessage ? ((ExceptionMessage)error).getCause().getMessage() :
                      error instanceof SimpleMessage ? ((SimpleMessage)error).getMessage() : error.toString();
        return new GroovyValidatorMessage(text, ValidatorMessageLevel.ERROR, 0, 0, 0, 0);
    }

    /** The name of the sandbox of the current request, or null when it has none. */
    public static String findCurrentSandboxName() {
        oracle.mds.sandbox.SandboxUsage sandbox = oracle.adf.businesseditor.model.util.Helper.getCurrentSandboxUsage();
        return sandbox != null ? sandbox.getName() : null;
    }

    private static final String SANDBOX_NAME = "SandboxName";
    private static final String SANDBOX_NAME_COLUMN = "SANDBOX_NAME";

    /**
     * Gives the entity the attribute SandboxName (column SANDBOX_NAME) when customization sets may be imported
     * in a sandbox: once, on the first use of the entity.
     */
    public static void addSandboxNameColumnIfNeededToEOOnFirstInstantiation(EntityDefImpl entityDef) {
        if (BusinessEditorSettings.getInstance().isAllowCSMImportWithSandbox()) {
            synchronized (entityDef) {
                if (entityDef.lookupAttributeDef(SANDBOX_NAME) == null) {
                    entityDef.addAttribute(SANDBOX_NAME, SANDBOX_NAME_COLUMN, String.class, false, false, true);
                }
            }
        }
    }

    /**
     * Gives the view the attribute SandboxName over the attribute SandboxName of the entity usage (added to the
     * entity as needed) when customization sets may be imported in a sandbox: once, on the first instance.
     * @param entityDef the entity of the usage; null for the one the usage names
     */
    public static void addSandboxNameColumnIfNeededToVOOnFirstInstantiation(ViewObjectImpl vo, ViewDefImpl viewDef,
                                                                           String entityUsageName,
                                                                           EntityDefImpl entityDef) {
        if (BusinessEditorSettings.getInstance().isAllowCSMImportWithSandbox()) {
            addSandboxNameColumnIfNeededToEOOnFirstInstantiation(entityDef != null ? entityDef :
                                                                 viewDef.findEntityReference(entityUsageName).getDef());
            synchronized (viewDef) {
                if (viewDef.lookupAttributeDef(SANDBOX_NAME) == null) {
                    viewDef.addEntityAttribute(SANDBOX_NAME, entityUsageName, SANDBOX_NAME, true);
                }
            }
        }
    }
}
