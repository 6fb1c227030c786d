/*
 * Hands out one customization strategy, created once when the class loads; every call to
 * getCurrent returns that same shared instance.
 */
package oracle.adfinternal.businesseditor.restapi.model;

import oracle.adfinternal.businesseditor.restapi.model.common.RESTApiCustomizationStrategy;

/**
 * Gives the customization strategy in force.
 */
public final class RESTApiCustomizationStrategyFactory {
    private static final RESTApiCustomizationStrategy CURRENT = new RESTApiCustomizationStrategy();

    private RESTApiCustomizationStrategyFactory() {
    }

    public static RESTApiCustomizationStrategy getCurrent() {
        return CURRENT;
    }
}
