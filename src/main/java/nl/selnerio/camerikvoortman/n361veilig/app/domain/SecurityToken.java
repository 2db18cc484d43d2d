/*
 * A mutable pair of strings, an id and a token, both null until their setters are called.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

/**
 * The account id paired with the authentication token the server handed out.
 */
public class SecurityToken {
	private String id;
	private String token;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
