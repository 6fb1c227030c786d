package oracle.adf.businesseditor.alloc;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

import oracle.jbo.NoDefException;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.ViewDefImpl;

/**
 * Finds the custom object type strategies (templates) of the application: those it declares as services of
 * {@link CustomObjectTypeStrategy} (META-INF/services), by template id; and the strategy an object was made
 * from, which its entity definition names in the property {@code PersistenceStrategyClass}.
 */
public final class CustomObjectTypeManager {
    private static final String PERSISTENCE_STRATEGY_CLASS = "PersistenceStrategyClass";

    private static Map<String, CustomObjectTypeStrategy> strategies;

    private CustomObjectTypeManager() {
    }

    private static synchronized Map<String, CustomObjectTypeStrategy> getStrategies() {
        if (strategies == null) {
            strategies = new LinkedHashMap<String, CustomObjectTypeStrategy>();
            for (CustomObjectTypeStrategy strategy : ServiceLoader.load(CustomObjectTypeStrategy.class)) {
                strategies.put(strategy.getId(), strategy);
            }
        }
        return strategies;
    }

    /** The strategy of the template id, or null. */
    public static CustomObjectTypeStrategy getObjectStrategyUsingId(String templateId) {
        return templateId == null ? null : getStrategies().get(templateId);
    }

    /** The strategy the entity's object was made from, or null when it was made from none. */
    public static CustomObjectTypeStrategy getObjectStrategy(EntityDefImpl edef) {
        Object className = edef == null ? null : edef.getProperty(PERSISTENCE_STRATEGY_CLASS);
        if (className == null) {
            return null;
        }
        for (CustomObjectTypeStrategy strategy : getStrategies().values()) {
            if (strategy.getClass().getName().equals(className)) {
                return strategy;
            }
        }
        try {
            return (CustomObjectTypeStrategy)Class.forName(className.toString()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException | LinkageError ex) {
            return null;
        }
    }

    /** The strategy the object of the view definition was made from, or null. */
    public static CustomObjectTypeStrategy getObjectStrategyFromViewFullName(String viewDefFullName) {
        try {
            ViewDefImpl vdef = ViewDefImpl.findDefObjectWithCustomizer(viewDefFullName);
            EntityReference[] usages = vdef.getEntityUsages();
            return usages.length == 0 ? null : getObjectStrategy(usages[0].getDef());
        } catch (NoDefException ex) {
            return null;
        }
    }
}
