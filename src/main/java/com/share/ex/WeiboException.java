/*
 * Checked exception with a message and/or a cause, plus an optional integer status code.
 * Constructors that take no status code leave it at -1.
 */
package com.share.ex;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 475022994858770424L;
	
	private int statusCode = -1;

	public WeiboException() {
		super();
	}
	
	public WeiboException(Exception cause) {
		super(cause);
	}

	public WeiboException(String msg) {
		super(msg);
	}
	
	public WeiboException(int statusCode) {
		super();
		this.statusCode = statusCode;
	}

	public WeiboException(String msg, int statusCode) {
		super(msg);
		this.statusCode = statusCode;
	}

	public WeiboException(String msg, Exception cause) {
		super(msg, cause);
	}
	
	public WeiboException(String msg, Exception cause, int statusCode) {
		super(msg, cause);
		this.statusCode = statusCode;
	}
	
	public WeiboException(String msg, Throwable cause) {
		super(msg, cause);
	}
	
	public WeiboException(Throwable cause) {
		super(cause);
	}	
	
	public int getStatusCode(){
		return statusCode;
	}

	/**
	 * The status code can also be set after construction, for example when it is only known once a
	 * cause has been wrapped.
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	
}
