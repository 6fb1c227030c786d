/* Stand-in for ADF Business Components (oracle.jbo.server): the validation rules, and the triggers by row event,
 * that an entity definition, an attribute or a personalization holds. Rules are found by their current name. */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboExpressionValidator;

final class RulesHolder {
    private final List<JboAbstractValidator> mValidators = new ArrayList<JboAbstractValidator>();
    private final Map<TriggerType, List<JboExpressionValidator>> mTriggers =
        new EnumMap<TriggerType, List<JboExpressionValidator>>(TriggerType.class);

    List<JboAbstractValidator> getValidators() {
        return new ArrayList<JboAbstractValidator>(mValidators);
    }

    void addValidator(JboAbstractValidator validator) {
        mValidators.add(validator);
    }

    JboAbstractValidator lookupValidator(String name) {
        for (JboAbstractValidator validator : mValidators) {
            if (validator.getName() != null && validator.getName().equals(name)) {
                return validator;
            }
        }
        return null;
    }

    void removeValidator(Object validator) {
        mValidators.remove(validator);
    }

    List getTriggers(TriggerType type) {
        List<JboExpressionValidator> triggers = mTriggers.get(type);
        return triggers == null ? null : new ArrayList<JboExpressionValidator>(triggers);
    }

    void addTrigger(TriggerType type, JboExpressionValidator trigger) {
        mTriggers.computeIfAbsent(type, t -> new ArrayList<JboExpressionValidator>()).add(trigger);
    }

    JboExpressionValidator lookupTrigger(TriggerType type, String name) {
        List<JboExpressionValidator> triggers = mTriggers.get(type);
        if (triggers != null) {
            for (JboExpressionValidator trigger : triggers) {
                if (trigger.getName() != null && trigger.getName().equals(name)) {
                    return trigger;
                }
            }
        }
        return null;
    }

    void removeTrigger(TriggerType type, String name) {
        List<JboExpressionValidator> triggers = mTriggers.get(type);
        if (triggers != null) {
            triggers.remove(lookupTrigger(type, name));
        }
    }
}
