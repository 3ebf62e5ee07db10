package com.milevo.SKHEROCOLLECT;

/**
 * Unchecked wrapper for the app's JSON, IO and reflection failures. getCause() is the wrapped one.
 */
public class ApplicationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ApplicationException(String message) {
		super(message);
	}

	public ApplicationException(Throwable cause) {
		super(cause);
	}

	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
