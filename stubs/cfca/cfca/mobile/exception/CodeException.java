// Stand-in for the CFCA mobile certificate SDK (cfca.mobile.exception): the checked error of its calls.
package cfca.mobile.exception;

public class CodeException extends Exception {
	private final long code;

	public CodeException(long code, String message) {
		super(message);
		this.code = code;
	}

	public long getCode() {
		return code;
	}
}
