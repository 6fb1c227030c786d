package oracle.adf.businesseditor.model.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.JboException;
import oracle.jbo.server.CodeSourceImpl;
import oracle.jbo.server.MetaObjectManager;

import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.Phases;

/**
 * Creates, stores and finds the code sources of script classes.
 */
public final class CodeSourceHelper {

    private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);
    private static final Pattern CLASS = Pattern.compile("\\b(?:class|interface|enum|trait)\\s+(\\w+)");

    private CodeSourceHelper() {
    }

    /** A code source of the script, named by the canonical name of the class the script declares. */
    public static CodeSourceImpl createCodeSource(String scriptText) {
        return new CodeSourceImpl(getCanonicalClassName(scriptText), scriptText);
    }

    /** Stores the code source under its canonical name. */
    public static void addCodeSource(CodeSourceImpl codeSource) {
        codeSource.saveXMLContents();
    }

    /** Stores the changed code source. */
    public static void updateCodeSource(CodeSourceImpl codeSource) {
        codeSource.saveXMLContents();
    }

    /** The stored code source of that canonical name, or null. */
    public static CodeSourceImpl getCodeSource(String canonicalName) {
        return MetaObjectManager.lookup(CodeSourceImpl.class, canonicalName);
    }

    /** Removes the stored code source of that canonical name, if there is one. */
    public static void removeCodeSource(String canonicalName) {
        CodeSourceImpl codeSource = getCodeSource(canonicalName);
        if (codeSource != null) {
            codeSource.removeAndDelete();
        }
    }

    /** The canonical names of the stored code sources, sorted. */
    public static List<String> getCustomCodeSourceCanonicalNames() {
        List<String> names = new ArrayList<String>();
        for (CodeSourceImpl codeSource : MetaObjectManager.all(CodeSourceImpl.class)) {
            names.add(codeSource.getFullName());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * The canonical name (package and name) of the first class the script declares, read by the Groovy parser;
     * a script that does not parse (scripts are only checked on request) is read for its package and class
     * declarations.
     */
    private static String getCanonicalClassName(String scriptText) {
        String text = scriptText == null ? "" : scriptText;
        CompilationUnit unit = new CompilationUnit();
        unit.addSource("ScriptClass.groovy", text);
        try {
            unit.compile(Phases.CONVERSION);
            for (ClassNode classNode : unit.getAST().getClasses()) {
                if (!classNode.isScript()) {
                    return classNode.getName();
                }
            }
        } catch (CompilationFailedException ex) {
            Matcher classMatcher = CLASS.matcher(text);
            if (classMatcher.find()) {
                Matcher packageMatcher = PACKAGE.matcher(text);
                return packageMatcher.find() ? packageMatcher.group(1) + "." + classMatcher.group(1) :
                       classMatcher.group(1);
            }
        }
        throw new JboException("The script declares no class");
    }
}
