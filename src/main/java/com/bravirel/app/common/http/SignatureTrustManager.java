/*
 * X509 trust manager that runs its own checks on the server chain before passing it to the
 * platform's default trust manager. It rejects a null or empty chain or auth type. It then checks
 * each certificate's validity dates and that it is signed by the next certificate's key. When
 * CommonUtil.isSignatureValid returns false, it also requires fixed substrings in the subject
 * names of the first and last certificates. A recorded failure is wrapped in a
 * CertificateException; only a chain with none goes on to the default checks.
 */
package com.bravirel.app.common.http;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.bravirel.app.common.utils.CommonUtil;

final class SignatureTrustManager implements X509TrustManager {
	public void checkClientTrusted(X509Certificate[] arraycertificates, String authType)
			throws CertificateException {
		// SHOULD NEVER BE CALLED
	}

	public void checkServerTrusted(final X509Certificate[] certificates, final String authType)
			throws CertificateException {
		// Failures are recorded instead of thrown at once, so the loop visits every pair and the
		// last recorded failure is the one wrapped.
		GeneralSecurityException exception = null;
		if ((certificates == null) || (certificates.length == 0)) {
			exception = new CertificateException("Certificate chain is invalid.");
		} else if ((authType == null) || (authType.length() == 0)) {
			exception = new CertificateException("Authentication type is invalid.");
		} else { // 检查证书链是否有效
			// Checks pairs (i, i+1): a chain of 3 checks 0 against 1 and 1 against 2, so the last
			// certificate is covered only by the default manager. checkValidity and verify may
			// also throw a CertificateException, which is not caught and leaves at once.
			for (int i = 0; i < (certificates.length - 1); i++) {
				final X509Certificate x509certificate = certificates[i];
				final X509Certificate x509certificate1 = certificates[i + 1];
				try {
					x509certificate.checkValidity();
					x509certificate.verify(x509certificate1.getPublicKey());
				} catch (final NoSuchAlgorithmException noSuchAlgorithmException) {
					exception = new SignatureException("https signature error");
				} catch (final InvalidKeyException invalidKeyException) {
					exception = new SignatureException("https signature error");
				} catch (final NoSuchProviderException provider) {
					exception = new SignatureException("https signature error");
				} catch (final SignatureException signatureException) {
					exception = new SignatureException("https signature error");
				}
			}
			if (!CommonUtil.isSignatureValid()) {
				//检查用于rong server的原始cert和最后上层cert是否和原来签入的一致
				String rootDns = certificates[0].getSubjectDN().toString();
				final boolean contains = rootDns.contains("bravirel.com");
				if (!contains) {
					exception = new SignatureException("https signature error");
				}
				String geoTrust = certificates[(certificates.length - 1)].getSubjectDN()
						.toString();
				final boolean contains2 = geoTrust.contains("GeoTrust");
				if (!contains2) {
					exception = new SignatureException("https signature error");
				}
			}
		}
		if (exception != null) {
			throw new CertificateException(exception);
		}
		// The TrustManagerFactory initialised with a null KeyStore uses the platform's default
		// trust store.
		checkDefaultTrusted(certificates, authType);
	}

	private static void checkDefaultTrusted(final X509Certificate[] certificates,
			final String authType) throws CertificateException {
		try {
			final TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// The first X509TrustManager decides; if the factory returns none, the method ends in
			// the "No default trust manager." exception.
			for (final TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					((X509TrustManager) manager).checkServerTrusted(certificates, authType);
					return;
				}
			}
		} catch (final NoSuchAlgorithmException noSuchAlgorithmException) {
			throw new CertificateException(noSuchAlgorithmException);
		} catch (final KeyStoreException keyStoreException) {
			throw new CertificateException(keyStoreException);
		}
		throw new CertificateException("No default trust manager.");
	}

	public X509Certificate[] getAcceptedIssuers() {
		// Reports no accepted issuers.
		return new X509Certificate[0];
	}
}
