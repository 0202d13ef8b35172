/* Replacement for the com.brixzen.request HTTP library, which no registry serves: a small working client on java.net. */
package com.brixzen.request;

public enum RequesMode {
	Get, Post
}
