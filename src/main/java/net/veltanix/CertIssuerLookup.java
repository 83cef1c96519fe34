package net.veltanix;

import java.security.cert.X509Certificate;

/**
 * Returns an issuer whose key verifies the certificate, or null; a self-signed result ends chain
 * building.
 */
public interface CertIssuerLookup
{
  /**
   * Checks if there is an issuer certificate that issued the given
   * {@code certificate}.
   *
   * @param certificate the certificate to work with
   * @return the X509Certificate instance that represents the issuer, if not,
   *         null
   */
  X509Certificate findByIssuerAndSignature(X509Certificate certificate);
}
