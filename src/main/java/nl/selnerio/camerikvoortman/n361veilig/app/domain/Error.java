/*
 * A plain holder for an error code, a message and the details of an exception, with the same
 * fields as ErrorResponseDTO. Each field is set through its own setter.
 */
package nl.selnerio.camerikvoortman.n361veilig.app.domain;

/**
 * An error reported by the services or by the app while calling them. The name hides
 * java.lang.Error inside this package.
 */
public class Error {
	/**
	 * The code is an int that starts at 0 when never set, not at -1 as in ErrorResponseDTO. A
	 * check against -1 therefore does not work on a bare Error.
	 */
	private int code;
	private String message;
	private String exceptionMessage;
	private String exceptionType;
	private String stackTrace;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public String getExceptionType() {
		return exceptionType;
	}

	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	/**
	 * One line for the log; the stack trace is left out.
	 */
	@Override
	public String toString() {
		// Fields that were never set show as the text null, for example Error [code=0,
		// message=null, ...].
		return "Error [code=" + code + ", message=" + message + ", exceptionType=" + exceptionType
				+ ", exceptionMessage=" + exceptionMessage + "]";
	}
}
