/*
 * Maps algorithm names to object identifier strings. Digest names go through one table and key
 * algorithm names through another, and both lookups share find.
 */
package com.solvalio.android.pdf.security;

import java.security.GeneralSecurityException;
import java.util.Map;

/** Object identifiers of the hash and key algorithms that signatures use. */
public class AlgorithmOids {
	private static final Map<String, String> DIGESTS = Map.of("SHA1", "1.3.14.3.2.26", "SHA256",
			"2.16.840.1.101.3.4.2.1", "SHA384", "2.16.840.1.101.3.4.2.2", "SHA512", "2.16.840.1.101.3.4.2.3");
	private static final Map<String, String> ENCRYPTIONS = Map.of("RSA", "1.2.840.113549.1.1.1", "DSA",
			"1.2.840.10040.4.1");

	public static String getDigestOid(String hashAlgorithm) throws GeneralSecurityException {
		return find(DIGESTS, hashAlgorithm);
	}

	public static String getEncryptionOid(String keyAlgorithm) throws GeneralSecurityException {
		return find(ENCRYPTIONS, keyAlgorithm);
	}

	private static String find(Map<String, String> oids, String name) throws GeneralSecurityException {
		// Lookup is exact and case-sensitive, so "sha256" is unknown. A null name is handled here
		// because maps from Map.of throw on a null lookup.
		String oid = name == null ? null : oids.get(name);
		// Unknown and null names both become a GeneralSecurityException that names the input.
		if (oid == null)
			throw new GeneralSecurityException("Unknown algorithm: " + name);
		return oid;
	}
}
