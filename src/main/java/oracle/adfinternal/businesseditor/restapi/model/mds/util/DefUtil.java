package oracle.adfinternal.businesseditor.restapi.model.mds.util;

import java.io.Serializable;

import oracle.jbo.NoDefException;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefRow;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewDefImpl;

final class DefUtil {
    private DefUtil() {
    }

    public static ViewDefImpl getViewDef(String fullName) {
        return getDef(DefType.ViewDef, fullName);
    }

    public static EntityDefImpl getEntityDef(String fullName) {
        return getDef(DefType.EntityDef, fullName);
    }

    public static PDefViewObject getPDefViewObject(String fullName) {
        return getDef(DefType.PDefViewObject, fullName);
    }

    /**
     * Look up an AttributeDef by attribute name.
     *
     * @param container the row or personalized row definition to search in
     * @param name the name of the attribute definition being searched for
     * @return the AttributeDefImpl found, {@code null} if none are matched
     */
    public static AttributeDefImpl getAttributeDef(PersistableDefObject container, String name) {
        if (container instanceof RowDef) {
            return (AttributeDefImpl) ((RowDef) container).lookupAttributeDef(name);
        } else if (container instanceof PDefRow) {
            return (AttributeDefImpl) ((PDefRow) container).lookupAttributeDef(name);
        } else {
            return null;
        }
    }

    /**
     * Look up a PDefAttribute by attribute name.
     *
     * @param container the personalized row definition to search in
     * @param name the name of the attribute personalized definition being searched for
     * @return the PDefAttribute found, {@code null} if none are matched
     */
    public static PDefAttribute getPDefAttribute(PDefRow container, String name) {
        return container.lookupPersonalizedAttribute(name);
    }

    public static boolean isCustomization(PersistableDefObject def) {
        return def instanceof PersDefBase;
    }

    static <T extends DefinitionObject> T getDef(DefType type, String fullName) {
        DefFinder<T> finder = type.getFinder();
        return finder.search(fullName);
    }

    private static final class DefFinder<T extends DefinitionObject> implements Serializable {
        private static final long serialVersionUID = 1L;

        private final int typeId;
        private final Class<T> type;

        private DefFinder(int typeId, Class<T> type) {
            this.typeId = typeId;
            this.type = type;
        }

        T find(String fullName) {
            return (T) MetaObjectManager.findMetaObject(fullName, typeId, type, false);
        }

        T search(String fullName) {
            if (fullName == null) {
                return null;
            } else {
                try {
                    return find(fullName);
                } catch (NoDefException ex) {
                    return null;
                }
            }
        }
    }

    enum DefType {
        ViewDef(11, ViewDefImpl.class),
        EntityDef(21, EntityDefImpl.class),
        PDefViewObject(211, PDefViewObject.class),
        PDefEntityObject(221, PDefEntityObject.class);

        private final DefFinder finder;

        <T extends DefinitionObject> DefType(int typeId, Class<T> type) {
            finder = new DefFinder<>(typeId, type);
        }

        <T extends DefinitionObject> DefFinder<T> getFinder() {
            return finder;
        }
    }

}
