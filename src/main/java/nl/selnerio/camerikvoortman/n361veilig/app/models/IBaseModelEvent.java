/*
 * Marker type with no methods. Enums that implement it serve as keys in the BaseModel listener
 * map.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.models;

public interface IBaseModelEvent {
}
