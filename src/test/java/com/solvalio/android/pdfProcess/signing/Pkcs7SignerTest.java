/*
 * Tests Pkcs7Signer by signing a fixed byte string with an RSA key made in the constructor and a
 * self-signed certificate for that key. Bouncy Castle's CMSSignedData then parses the output, and
 * verified checks it against that certificate. sign feeds the content in two write calls before
 * createSignature, so the result only verifies if the signer hashes across chunks in order. JUnit
 * makes a new instance for each test, so each test gets its own key pair and certificate.
 */
package com.solvalio.android.pdfProcess.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvalio.android.pdf.SigningInformation;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

/** Certificates and CRLs are read by the JDK's own provider: Robolectric adds Conscrypt to the JVM. */
public class Pkcs7SignerTest {

	private static final X500Name SIGNER = new X500Name("CN=Test Signer,O=Craft");
	/**
	 * This signed attribute is expected only when CRLs are passed to the signer.
	 */
	private static final ASN1ObjectIdentifier REVOCATION = new ASN1ObjectIdentifier("1.2.840.113583.1.1.8");
	private static final byte[] CONTENT = "%PDF-1.7 signed bytes".getBytes(StandardCharsets.US_ASCII);

	private final KeyPair keys;
	private final X509Certificate certificate;
	private final ContentSigner contentSigner;

	/**
	 * The certificate is valid from now for 86400000 ms, which is one day. Its subject and issuer
	 * are both SIGNER, and contentSigner signs it with the key it certifies, so it is self-signed.
	 */
	public Pkcs7SignerTest() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keys = generator.generateKeyPair();
		contentSigner = new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate());
		Date now = new Date();
		certificate = new JcaX509CertificateConverter().setProvider("SUN").getCertificate(new JcaX509v3CertificateBuilder(SIGNER,
				BigInteger.valueOf(4242), now, new Date(now.getTime() + 86400000L), SIGNER, keys.getPublic())
				.build(contentSigner));
	}

	private CMSSignedData sign(CRL[] crls) throws Exception {
		// The last argument is true exactly when CRLs are given, so the tests tie that flag to
		// passing crls.
		Pkcs7Signer signer = new Pkcs7Signer(new SigningInformation(keys.getPrivate(), new Certificate[] { certificate }),
				crls, "SHA256", crls != null);
		// The split at byte 9 sends bytes 0 to 8 first and the rest second; verification over all
		// of CONTENT shows that the chunks were joined in order.
		signer.write(CONTENT, 0, 9);
		signer.write(CONTENT, 9, CONTENT.length - 9);
		// The signature carries no content, so the same bytes are attached again here before the
		// signature can be checked.
		return new CMSSignedData(new CMSProcessableByteArray(CONTENT), signer.createSignature());
	}

	private SignerInformation verified(CMSSignedData signed) throws Exception {
		// The signer writes one signer info, so only the first one is read.
		SignerInformation info = signed.getSignerInfos().getSigners().iterator().next();
		assertTrue(info.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)));
		return info;
	}

	@Test
	public void signatureOverWrittenContentVerifies() throws Exception {
		CMSSignedData signed = sign(null);
		SignerInformation info = verified(signed);
		// The signer is identified by issuer and serial number, 4242, which is how a verifier
		// finds the certificate.
		assertEquals(SIGNER, info.getSID().getIssuer());
		assertEquals(BigInteger.valueOf(4242), info.getSID().getSerialNumber());
		// getMatches(null) returns every CRL in the store, so an empty result means no CRL was
		// carried.
		assertNull(info.getSignedAttributes().get(REVOCATION));
		assertTrue(signed.getCRLs().getMatches(null).isEmpty());
	}

	@Test
	public void crlsAreSignedAndCarried() throws Exception {
		X509v2CRLBuilder crl = new X509v2CRLBuilder(SIGNER, new Date());
		// Serial 10 is revoked with reason code 0, and the CRL is signed by the same key as the
		// certificate.
		crl.addCRLEntry(BigInteger.TEN, new Date(), 0);
		CMSSignedData signed = sign(new CRL[] { new JcaX509CRLConverter().setProvider("SUN").getCRL(crl.build(contentSigner)) });
		// The revocation data sits in the signed attributes, so the signature covers it.
		assertNotNull(verified(signed).getSignedAttributes().get(REVOCATION));
		assertEquals(1, signed.getCRLs().getMatches(null).size());
	}

	@Test(expected = GeneralSecurityException.class)
	public void unknownHashIsRefused() throws Exception {
		new Pkcs7Signer(new SigningInformation(keys.getPrivate(), new Certificate[] { certificate }), null, "MD5", false)
				.createSignature();
	}
}
