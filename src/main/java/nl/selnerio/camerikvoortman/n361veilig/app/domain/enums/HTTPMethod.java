/*
 * Three HTTP request verbs: GET, POST and PUT.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain.enums;

public enum HTTPMethod {
    GET, POST, PUT
}
