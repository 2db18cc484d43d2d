/*
 * Contract for objects that turn themselves into JSON text and build objects from it.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.dto;

public interface IBaseDTO
{
    public Object fromJson(String json);

    public String toJson();
}
