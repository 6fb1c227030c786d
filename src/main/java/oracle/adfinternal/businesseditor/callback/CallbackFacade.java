/*
 * Keeps a process-wide list of customization listeners and builds before-save and after-save
 * events around an operation context. notify hands each event, together with the root application
 * module, to every registered listener in registration order. Registration and notification share
 * only the static list, so listeners are never removed once added.
 */
package oracle.adfinternal.businesseditor.callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import oracle.adf.businesseditor.callback.BusinessCustomizationEvent;
import oracle.adf.businesseditor.model.OperationContext;
import oracle.jbo.ApplicationModule;

/**
 * Creates customization events and delivers them to the customization listeners the application registers.
 */
public final class CallbackFacade {
    /**
     * A copy-on-write list lets notify iterate a snapshot while other threads register, so a
     * listener added during a notify call is not called for that event.
     */
    private static final List<BiConsumer<BusinessCustomizationEvent, ApplicationModule>> listeners =
        new CopyOnWriteArrayList<BiConsumer<BusinessCustomizationEvent, ApplicationModule>>();

    private CallbackFacade() {
    }

    public static void addListener(BiConsumer<BusinessCustomizationEvent, ApplicationModule> listener) {
        // The listener is appended even when it is already registered, in which case it is called
        // twice per event.
        listeners.add(listener);
    }

    public static BusinessCustomizationEvent createBeforeSaveEvent(OperationContext context) {
        return new BusinessCustomizationEvent(BusinessCustomizationEvent.Type.BeforeSave, context);
    }

    public static BusinessCustomizationEvent createAfterSaveEvent(OperationContext context) {
        return new BusinessCustomizationEvent(BusinessCustomizationEvent.Type.AfterSave, context);
    }

    public static void notify(BusinessCustomizationEvent event, ApplicationModule rootAM) {
        for (BiConsumer<BusinessCustomizationEvent, ApplicationModule> listener : listeners) {
            // An exception thrown by a listener propagates out of notify, and the listeners after
            // it are not called for that event.
            listener.accept(event, rootAM);
        }
    }
}
