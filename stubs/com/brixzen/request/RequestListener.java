/* Replacement for the com.brixzen.request HTTP library, which no registry serves: a small working client on java.net. */
package com.brixzen.request;

public interface RequestListener {

	/** Gets the response body. */
	void onFinish(Object obj);

	/** Gets the failure's message. */
	void onError(String err);
}
