package oracle.adf.businesseditor.refactor;

/**
 * Something that scripts and definitions can refer to: an object, a field, a function, a script class or a
 * web service.
 */
public interface Declaration {

    enum DeclarationType {
        BusinessObject, ObjectAttribute, ObjectFunction, GlobalFunction, ScriptClass, WebService
    }

    String getName();

    /** The declaration this one belongs to (the object of a field or object function), or null. */
    Declaration getOwningDeclaration();
}
