// Stand-in for the in-app billing helper (Google Play billing): the outcome of a billing call,
// a response code (0 = OK) and a message.
package com.garnotia.core.iab;

public class IabResult {

	private final int _response;
	private final String _message;

	public IabResult(int response, String message) {
		_response = response;
		_message = message;
	}

	public int getResponse() {
		return _response;
	}

	public String getMessage() {
		return _message;
	}

	public boolean isSuccess() {
		return _response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + _message + " (response " + _response + ")";
	}
}
