/* Replacement for the com.brixzen.request HTTP library, which no registry serves: a small working client on java.net. */
package com.brixzen.request;

/** One request parameter: a name and its value. */
public class Param {

	final String name;
	final String value;

	public Param(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
