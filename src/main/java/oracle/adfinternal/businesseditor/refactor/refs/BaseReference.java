package oracle.adfinternal.businesseditor.refactor.refs;

import oracle.adf.businesseditor.refactor.Declaration;
import oracle.adf.businesseditor.refactor.Reference;
import oracle.adfinternal.businesseditor.refactor.ScriptLocation;
import oracle.adfinternal.businesseditor.refactor.declarations.BaseDeclaration;
import oracle.adfinternal.businesseditor.restapi.i18n.LocaleUtil;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.StringManager;

/**
 * The base of references: the declaration named, how much the place matters and, for a reference in a script,
 * where the script names it. Texts come from the bundle RefactorBundle, keyed by the reference's class name.
 */
public abstract class BaseReference implements Reference {
    private static final String BUNDLE = "oracle.adfinternal.businesseditor.refactor.RefactorBundle";

    private final Declaration declaration;
    private final Importance importance;
    private final ScriptLocation location;

    protected BaseReference(Declaration declaration, Importance importance, ScriptLocation location) {
        this.declaration = declaration;
        this.importance = importance;
        this.location = location;
    }

    /** The declaration this place names. */
    public Declaration getDeclaration() {
        return declaration;
    }

    @Override
    public Importance getImportance() {
        return importance;
    }

    /** The description of a script reference: the declaration and where the script names it. */
    @Override
    public String getDescription() {
        return message("script.description", getDeclarationLabel(), String.valueOf(getLineNumber()),
                       String.valueOf(getColumnNumber()));
    }

    /** The line where the script names the declaration (-1 for a reference outside scripts). */
    public int getLineNumber() {
        return location != null ? location.getLine() : -1;
    }

    public int getColumnNumber() {
        return location != null ? location.getColumn() : -1;
    }

    public int getLastLineNumber() {
        return location != null ? location.getLastLine() : -1;
    }

    public int getLastColumnNumber() {
        return location != null ? location.getLastColumn() : -1;
    }

    protected String getDeclarationLabel() {
        return declaration instanceof BaseDeclaration ? ((BaseDeclaration)declaration).getLabel() :
               declaration.getName();
    }

    /** The short name of an object (the last part of its full name). */
    protected static String shortName(String objectFullName) {
        return objectFullName == null ? null : JboNameUtil.getLastPartOfName(objectFullName);
    }

    /** The text of the key (prefixed with this class's simple name unless it has a dot), formatted. */
    protected String message(String key, Object... args) {
        String fullKey = key.indexOf('.') < 0 ? getClass().getSimpleName() + "." + key : key;
        return StringManager.getLocalizedString(BUNDLE, fullKey, null, LocaleUtil.getLocale(), args);
    }

    @Override
    public String toString() {
        return getSummary();
    }
}
