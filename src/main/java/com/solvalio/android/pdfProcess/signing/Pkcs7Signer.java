package com.solvalio.android.pdfProcess.signing;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTCTime;
import org.bouncycastle.asn1.pkcs.IssuerAndSerialNumber;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.X509Name;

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
	 * later changes by the caller do not reach the signature. Null CRLs, or addRevocation false, give
	 * an empty array, and then no revocation data is added.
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

		if (crls == null || !addRevocation) {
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
	private ASN1Primitive parseDer(byte[] cert) throws PDFException {
		try {
			InputStream inputStream = new ByteArrayInputStream(cert);
			ASN1InputStream derIn = new ASN1InputStream(inputStream);
			ASN1Sequence object = (ASN1Sequence) derIn.readObject();
			if (object.getObjectAt(0) instanceof ASN1TaggedObject) {
				return (ASN1Primitive) object.getObjectAt(3);
			} else {
				return (ASN1Primitive) object.getObjectAt(2);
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
			ASN1EncodableVector digestAlgorithms = new ASN1EncodableVector();
			String digestOid = AlgorithmOids.getDigestOid(hashAlgorithm);
			digestAlgorithms.add(new AlgorithmIdentifier(new ASN1ObjectIdentifier(digestOid), null));
			DERSet digestalgos = new DERSet(digestAlgorithms);

			// Set the content
			DERSequence contentOid = new DERSequence(new ASN1ObjectIdentifier("1.2.840.113549.1.7.1"));

			// Generate the objects for the certificate chain
			ASN1EncodableVector certificatesVector = new ASN1EncodableVector();
			for (int i = 0; i < certificateChain.length; i++) {
				// Get encoded chain certificate
				byte[] enc = certificateChain[i].getEncoded();

				// Read the certificate and add it to the set
				ASN1InputStream derIn = new ASN1InputStream(new ByteArrayInputStream(enc));
				certificatesVector.add(derIn.readObject());
			}

			DERSet certificates = new DERSet(certificatesVector);

			ASN1EncodableVector signerInfoVector = new ASN1EncodableVector();

			// Signer Version
			signerInfoVector.add(new ASN1Integer(1));

			// Signer Issuer Data
			ASN1Primitive issuerDn = parseDer(((X509Certificate) signerCertificate).getTBSCertificate());
			// The version 1 added above goes with identifying the signer by issuer and serial
			// number.
			IssuerAndSerialNumber issuerAndSn = new IssuerAndSerialNumber(new X509Name((ASN1Sequence) issuerDn), new ASN1Integer(((X509Certificate) signerCertificate).getSerialNumber()));
			signerInfoVector.add(issuerAndSn);

			// Add the digest algorithm
			signerInfoVector.add(new AlgorithmIdentifier(new ASN1ObjectIdentifier(digestOid), DERNull.INSTANCE));

			// Add the authenticated (signed) attributes
			ASN1EncodableVector attribVector = new ASN1EncodableVector();

			// Attribute with the signed mime type
			ASN1EncodableVector aaAttribVector1 = new ASN1EncodableVector();
			aaAttribVector1.add(new ASN1ObjectIdentifier("1.2.840.113549.1.9.3"));
			aaAttribVector1.add(new DERSet(new ASN1ObjectIdentifier("1.2.840.113549.1.7.1")));
			attribVector.add(new DERSequence(aaAttribVector1));

			// Add the signing time
			ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(new ASN1ObjectIdentifier("1.2.840.113549.1.9.5"));

			// The signing time is taken from the device clock when this method runs.
			Date d = new Date();
			v.add(new DERSet(new DERUTCTime(d)));
			attribVector.add(new DERSequence(v));

			// Add the message digest
			v = new ASN1EncodableVector();
			v.add(new ASN1ObjectIdentifier("1.2.840.113549.1.9.4"));
			v.add(new DERSet(new DEROctetString(hash)));
			attribVector.add(new DERSequence(v));

			// Add the revocation data (if any)
			if (crls.length > 0) {
				// The CRLs go both into this signed attribute and, further down, into the
				// SignedData CRL field.
				ASN1EncodableVector attribute = new ASN1EncodableVector();
				attribute.add(new ASN1ObjectIdentifier("1.2.840.113583.1.1.8"));
				ASN1EncodableVector v2 = new ASN1EncodableVector();

				for (int k = 0; k < crls.length; k++) {
					byte[] enc = ((X509CRL) crls[k]).getEncoded();
					ASN1InputStream derIn = new ASN1InputStream(new ByteArrayInputStream(enc));
					v2.add(derIn.readObject());
				}

				attribute.add(new DERSet(new DERSequence(new DERTaggedObject(true, 0, new DERSequence(v2)))));

				attribVector.add(new DERSequence(attribute));
			}

			// The add order fixes the SignerInfo field order: version, issuer and serial, digest
			// algorithm, signed attributes, signature algorithm, signature. That is why the
			// signature algorithm is added only after the attributes.
			signerInfoVector.add(new DERTaggedObject(false, 0, new DERSet(attribVector)));

			// Encode the authenticated (signed) Attributes and add them
			// to the signature
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			ASN1OutputStream dout = ASN1OutputStream.create(bOut, ASN1Encoding.DER);
			// The signature covers the attributes encoded on their own, not the tagged form added
			// to the signer info above. The update must happen before sign() is called.
			dout.writeObject(new DERSet(attribVector));
			dout.close();
			signature.update(bOut.toByteArray());

			// Add the encryption algorithm
			String encryptionOid = AlgorithmOids.getEncryptionOid(keyAlgorithm);
			signerInfoVector.add(new AlgorithmIdentifier(new ASN1ObjectIdentifier(encryptionOid), DERNull.INSTANCE));

			// Add the signature
			byte[] signedBytes = signature.sign();
			signerInfoVector.add(new DEROctetString(signedBytes));

			// Compose the signed data from all its component parts
			ASN1EncodableVector signedDataVector = new ASN1EncodableVector();
			signedDataVector.add(new ASN1Integer(1));
			signedDataVector.add(digestalgos);
			signedDataVector.add(contentOid);

			// Add the certificates
			signedDataVector.add(new DERTaggedObject(false, 0, certificates));

			// Add the revocation data (if any)
			if (crls.length > 0) {
				ASN1EncodableVector v2 = new ASN1EncodableVector();

				for (int k = 0; k < crls.length; k++) {
					byte[] enc = ((X509CRL) crls[k]).getEncoded();
					ASN1InputStream derIn = new ASN1InputStream(new ByteArrayInputStream(enc));
					v2.add(derIn.readObject());
				}

				DERSet crlSet = new DERSet(v2);

				signedDataVector.add(new DERTaggedObject(false, 1, crlSet));
			}

			// Add the signer info
			signedDataVector.add(new DERSet(new DERSequence(signerInfoVector)));

			// Set the final Signed Data
			ASN1EncodableVector contentInfoVector = new ASN1EncodableVector();
			contentInfoVector.add(new ASN1ObjectIdentifier("1.2.840.113549.1.7.2"));
			// The outer structure wraps the SignedData under the signed-data OID above.
			contentInfoVector.add(new DERTaggedObject(0, new DERSequence(signedDataVector)));

			ByteArrayOutputStream bOut2 = new ByteArrayOutputStream();
			ASN1OutputStream dout2 = ASN1OutputStream.create(bOut2, ASN1Encoding.DER);
			dout2.writeObject(new DERSequence(contentInfoVector));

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
