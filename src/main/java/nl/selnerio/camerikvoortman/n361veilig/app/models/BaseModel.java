/*
 * Gives each model a simple observer registry. Listeners subscribe to one event key at a time, and
 * a dispatch calls every listener stored under that key synchronously on the caller's thread. A
 * listener registered for several keys sits in several sets and is removed from all of them by one
 * removeEventListener call. Dispatch order within a key follows HashSet iteration, not
 * registration order.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.models;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class BaseModel {

    /**
     * Keyed by event constant. Each set holds a listener at most once, so adding the same listener
     * twice for one key has no extra effect.
     */
    private Map<Object, Set<IModelEventListener>> listeners = new HashMap<>();

    public void addEventListener(IBaseModelEvent type, IModelEventListener listener) {

        // A null key or listener is ignored rather than stored.
        if (type == null || listener == null) {
            return;
        }

        Set<IModelEventListener> listeners = this.listeners.get(type);

        if (listeners == null) {
            listeners = new HashSet<>();
        }

        listeners.add(listener);

        this.listeners.put(type, listeners);
    }

    public void removeEventListener(IModelEventListener listener) {

        if (listener == null || this.listeners == null) {
            return;
        }

        for (Map.Entry<Object, Set<IModelEventListener>> entry : this.listeners.entrySet()) {

            Set<IModelEventListener> list = entry.getValue();

            if (list != null && list.contains(listener)) {

                list.remove(listener);

            }

        }

    }

    public void dispatchEvent(IBaseModelEvent e) {

        if (e == null) {
            return;
        }

        // Listeners must not add or remove listeners for this key during the loop, since changing
        // a HashSet while iterating it throws ConcurrentModificationException.
        Set<IModelEventListener> list = listeners.get(e);

        if (list == null) {
            return;
        }

        for (IModelEventListener item : list) {
            item.onModelEvent(e);
        }

    }

    /**
     * A ClassCastException thrown inside a data-aware listener's own callback is also caught by
     * the handler below, and that listener is then called a second time, without data.
     */
    public void dispatchEventWithData(IBaseModelEvent e, Object data) {

        if (e == null) {
            return;
        }

        Set<IModelEventListener> list = listeners.get(e);

        if (list == null) {
            return;
        }

        for (IModelEventListener item : list) {
            // Listeners without data support fall back to the plain callback.
            try {
                ((IModelEventListener.IModelEventListenerWithData) item).onModelEvent(e, data);
            } catch (ClassCastException ex) {
                // Reached when the listener has no data callback. It is then called without data.
                item.onModelEvent(e);
            }
        }
    }
}
