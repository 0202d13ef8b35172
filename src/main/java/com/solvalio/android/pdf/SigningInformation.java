/*
 * Holds a signer's private key together with its certificate chain and hands both back unchanged,
 * with the signer certificate taken from element 0 of the chain.
 */
package com.solvalio.android.pdf;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/** The signer's private key and certificate chain, the signer's own certificate first. */
public class SigningInformation {
	private final PrivateKey privateKey;
	private final Certificate[] certificateChain;

	public SigningInformation(PrivateKey privateKey, Certificate[] certificateChain) {
		this.privateKey = privateKey;
		this.certificateChain = certificateChain;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public Certificate[] getCertificateChain() {
		return certificateChain;
	}

	/**
	 * An empty chain throws ArrayIndexOutOfBoundsException here.
	 */
	public Certificate getSignerCertificate() {
		return certificateChain[0];
	}
}
