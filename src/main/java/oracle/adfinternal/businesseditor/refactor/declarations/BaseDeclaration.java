package oracle.adfinternal.businesseditor.refactor.declarations;

import oracle.adf.businesseditor.refactor.Declaration;

/**
 * A declaration by name, with the declaration it belongs to and the label that texts about it show.
 */
public abstract class BaseDeclaration implements Declaration {
    private final String name;
    private final String label;
    private final Declaration owningDeclaration;

    protected BaseDeclaration(String name, String label, Declaration owningDeclaration) {
        this.name = name;
        this.label = label;
        this.owningDeclaration = owningDeclaration;
    }

    @Override
    public String getName() {
        return name;
    }

    /** The label given, else the name. */
    public String getLabel() {
        return label != null ? label : name;
    }

    @Override
    public Declaration getOwningDeclaration() {
        return owningDeclaration;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + name;
    }
}
