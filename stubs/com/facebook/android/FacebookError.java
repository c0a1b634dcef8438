// Stand-in for the Facebook SDK's error of the service (see Facebook.java).
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	private final String errorType;
	
	public FacebookError(String message, String errorType)
	{
		super(message);
		this.errorType = errorType;
	}
	
	public String getErrorType()
	{
		return errorType;
	}
}
