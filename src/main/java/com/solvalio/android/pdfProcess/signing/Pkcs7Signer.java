package com.solvalio.android.pdfProcess.signing;

import b.b.f.ad;
import b.b.f.bc;
import b.b.f.g.n;
import b.b.f.ib;
import b.b.f.k.kb;
import b.b.f.k.q;
import b.b.f.k_2;
import b.b.f.l_2;
import b.b.f.nb;
import b.b.f.r_2;
import b.b.f.ub;
import b.b.f.wc;
import b.b.f.x_2;
import b.b.f.yb;
import b.b.f.zb;

import com.solvalio.android.pdf.PDFException;
import com.solvalio.android.pdf.SigningInformation;
import com.solvalio.android.pdf.security.AlgorithmOids;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * This class is used to generate the PKCS#7 binaries for CMS signing.
 */
public class Pkcs7Signer extends OutputStream {
	/**
	 * Every byte written through this stream feeds the message digest. createSignature then signs
	 * that digest, so all content must be written before it is called.
	 */
	private Signature signature;
	private Certificate signerCertificate;
	private Certificate[] certificateChain;
	private String keyAlgorithm;
	private MessageDigest digest;
	private CRL[] crls;
	private String hashAlgorithm;

	/**
	 * hashAlgorithm must be a name known to both MessageDigest and Signature. For example,
	 * "SHA256" with an RSA key gives "SHA256withRSA". The chain and CRL arrays are copied, so
	 * later changes by the caller do not reach the signature. Null CRLs become an empty array, and
	 * then no revocation data is added.
	 */
	public Pkcs7Signer(SigningInformation si, CRL[] crls, String hashAlgorithm, boolean addRevocation)
			throws GeneralSecurityException {
		PrivateKey privateKey = si.getPrivateKey();
		Certificate[] certs = si.getCertificateChain();

		this.hashAlgorithm = hashAlgorithm;
		keyAlgorithm = privateKey.getAlgorithm();
		digest = MessageDigest.getInstance(hashAlgorithm);
		String signatureAlgo = hashAlgorithm + "with" + privateKey.getAlgorithm();
		signature = Signature.getInstance(signatureAlgo);
		signature.initSign(privateKey);
		signerCertificate = si.getSignerCertificate();

		certificateChain = new Certificate[certs.length];
		System.arraycopy(certs, 0, certificateChain, 0, certs.length);

		if (crls == null) {
			this.crls = new CRL[0];
		} else {
			this.crls = new CRL[crls.length];
			System.arraycopy(crls, 0, this.crls, 0, crls.length);
		}
	}

	/**
	 * Returns the issuer name from a DER TBSCertificate. The optional version field comes first,
	 * so the issuer is element 3 when the version is present and element 2 when it is absent.
	 */
	private r_2 parseDer(byte[] cert) throws PDFException {
		try {
			InputStream inputStream = new ByteArrayInputStream(cert);
			ib derIn = new ib(inputStream);
			nb object = (nb) derIn.dd();
			if (object.e(0) instanceof zb) {
				return (r_2) object.e(3);
			} else {
				return (r_2) object.e(2);
			}
		} catch (IOException e) {
			throw new PDFException("Error reading from byte array.");
		}
	}

	/**
	 * digest() resets the digest, so this consumes everything written so far; call it once, after
	 * all content is written. The signer certificate must be an X509Certificate and every CRL an
	 * X509CRL, or the casts below fail.
	 */
	public byte[] createSignature() throws GeneralSecurityException, PDFException {
		try {
			// Get digest for signed attributes
			byte[] hash = digest.digest();

			// Set the digest algorithms
			bc digestAlgorithms = new bc();
			String digestProvider = AlgorithmOids.getDigestOid(hashAlgorithm);
			digestAlgorithms.b(new kb(new k_2(digestProvider), null));
			l_2 digestalgos = new l_2(digestAlgorithms);

			// Set the content
			yb contentOid = new yb(new k_2("1.2.840.113549.1.7.1"));

			// Generate the objects for the certificate chain
			bc certificatesVector = new bc();
			for (int i = 0; i < certificateChain.length; i++) {
				// Get encoded chain certificate
				byte[] enc = certificateChain[i].getEncoded();

				// Read the certificate and add it to the set
				ib derIn = new ib(new ByteArrayInputStream(enc));
				certificatesVector.b(derIn.dd());
			}

			l_2 certificates = new l_2(certificatesVector);

			bc signerInfoVector = new bc();

			// Signer Version
			signerInfoVector.b(new x_2(1));

			// Signer Issuer Data
			r_2 issuerDn = parseDer(((X509Certificate) signerCertificate).getTBSCertificate());
			// The version 1 added above goes with identifying the signer by issuer and serial
			// number.
			n issuerAndSn = new n(new q((nb) issuerDn), new x_2(((X509Certificate) signerCertificate).getSerialNumber()));
			signerInfoVector.b(issuerAndSn);

			// Add the digest algorithm
			signerInfoVector.b(new kb(new k_2(digestProvider), new b.b.f.kb()));

			// Add the authenticated (signed) attributes
			bc attribVector = new bc();

			// Attribute with the signed mime type
			bc aaAttribVector1 = new bc();
			aaAttribVector1.b(new k_2("1.2.840.113549.1.9.3"));
			aaAttribVector1.b(new l_2(new k_2("1.2.840.113549.1.7.1")));
			attribVector.b(new yb(aaAttribVector1));

			// Add the signing time
			bc v = new bc();
			v.b(new k_2("1.2.840.113549.1.9.5"));

			// The signing time is taken from the device clock when this method runs.
			Date d = new Date();
			v.b(new l_2(new ub(d)));
			attribVector.b(new yb(v));

			// Add the message digest
			v = new bc();
			v.b(new k_2("1.2.840.113549.1.9.4"));
			v.b(new l_2(new ad(hash)));
			attribVector.b(new yb(v));

			// Add the revocation data (if any)
			if (crls.length > 0) {
				// The CRLs go both into this signed attribute and, further down, into the
				// SignedData CRL field.
				bc attribute = new bc();
				attribute.b(new k_2("1.2.840.113583.1.1.8"));
				bc v2 = new bc();

				for (int k = 0; k < crls.length; k++) {
					byte[] enc = ((X509CRL) crls[k]).getEncoded();
					ib derIn = new ib(new ByteArrayInputStream(enc));
					v2.b(derIn.dd());
				}

				attribute.b(new l_2(new yb(new zb(true, 0, new yb(v2)))));

				attribVector.b(new yb(attribute));
			}

			// The add order fixes the SignerInfo field order: version, issuer and serial, digest
			// algorithm, signed attributes, signature algorithm, signature. That is why the
			// signature algorithm is added only after the attributes.
			signerInfoVector.b(new zb(false, 0, new l_2(attribVector)));

			// Encode the authenticated (signed) Attributes and add them
			// to the signature
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			wc dout = new wc(bOut);
			// The signature covers the attributes encoded on their own, not the tagged form added
			// to the signer info above. The update must happen before sign() is called.
			dout.cb(new l_2(attribVector));
			dout.close();
			signature.update(bOut.toByteArray());

			// Add the encryption algorithm
			String encryptionAlgorithm = AlgorithmOids.getEncryptionOid(keyAlgorithm);
			signerInfoVector.b(new kb(new k_2(encryptionAlgorithm), new b.b.f.kb()));

			// Add the signature
			byte[] signedBytes = signature.sign();
			signerInfoVector.b(new ad(signedBytes));

			// Compose the signed data from all its component parts
			bc signedDataVector = new bc();
			signedDataVector.b(new x_2(1));
			signedDataVector.b(digestalgos);
			signedDataVector.b(contentOid);

			// Add the certificates
			signedDataVector.b(new zb(false, 0, certificates));

			// Add the revocation data (if any)
			if (crls.length > 0) {
				bc v2 = new bc();

				for (int k = 0; k < crls.length; k++) {
					byte[] enc = ((X509CRL) crls[k]).getEncoded();
					ib derIn = new ib(new ByteArrayInputStream(enc));
					v2.b(derIn.dd());
				}

				l_2 unauthAttr = new l_2(v2);

				signedDataVector.b(new zb(false, 1, unauthAttr));
			}

			// Add the signer info
			signedDataVector.b(new l_2(new yb(signerInfoVector)));

			// Set the final Signed Data
			bc DEROutputVector = new bc();
			DEROutputVector.b(new k_2("1.2.840.113549.1.7.2"));
			// The outer structure wraps the SignedData under the signed-data OID above.
			DEROutputVector.b(new zb(0, new yb(signedDataVector)));

			ByteArrayOutputStream bOut2 = new ByteArrayOutputStream();
			wc dout2 = new wc(bOut2);
			dout2.cb(new yb(DEROutputVector));

			dout2.close();

			return bOut2.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw new PDFException("Error creating PKCS#7 signature: " + e.getMessage());
		}
	}

	@Override
	public void write(int b) {
		digest.update((byte) b);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		digest.update(b, off, len);
	}

	@Override
	public void write(byte[] b) {
		digest.update(b);
	}
}
