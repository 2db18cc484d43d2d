/*
 * An immutable holder for one HTML text, built by its constructor. Only the text has a getter; the
 * id, type and version are stored but cannot be read.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

/**
 * A piece of HTML the server keeps per type, such as the about text or the disclaimer.
 */
public class HtmlText {
	private Long id;
	private String type;
	private String text;
	private Integer version;

	public HtmlText(Long id, String type, String text, Integer version) {
		this.id = id;
		this.type = type;
		this.text = text;
		this.version = version;
	}

	public String getText() {
		return text;
	}
}
