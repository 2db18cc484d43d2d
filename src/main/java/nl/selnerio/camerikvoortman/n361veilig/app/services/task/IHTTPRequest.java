/*
 * Abstracts the three HTTP verbs; each returns the reply body as a string, or null when there is
 * none.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.services.task;

import java.io.IOException;

public interface IHTTPRequest {
    public String post(String baseUrl, String path, String params, String contentType) throws IOException;
    public String put(String baseUrl, String path, String params, String contentType) throws IOException;
    public String get(String baseUrl, String path, String contentType) throws IOException;
}
