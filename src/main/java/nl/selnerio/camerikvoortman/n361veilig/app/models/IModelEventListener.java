/*
 * Listener contract for model events. The nested subtype adds the data-carrying callback that
 * dispatchEventWithData tries first.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.models;

public interface IModelEventListener {
    void onModelEvent(IBaseModelEvent type);

    interface IModelEventListenerWithData extends IModelEventListener {
        void onModelEvent(IBaseModelEvent type, Object data);
    }
}
