/*
 * Indexes trust anchors by subject principal, so finding an issuer takes one map lookup plus
 * signature checks over only the anchors that share that subject. Validity and revocation are not
 * considered.
 */
package net.veltanix;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Store a set of trust anchors in a structure that supports
 * efficient hash-based lookup. Does not consider validity or
 * revocation status of the indexed certificates.
 *
 * @see CertIssuerLookup
 */
public final class TrustAnchorIndex implements CertIssuerLookup
{
  /**
   * Several anchors may share a subject and differ by key, so each subject maps to an
   * insertion-ordered set of certificates.
   */
  public final LinkedHashMap<X500Principal, Set<X509Certificate>> certsBySubject;

  /**
   * With no certificates the index is empty and every lookup returns null. Equal duplicates
   * collapse into one set entry.
   */
  public TrustAnchorIndex(final X509Certificate... certificates)
  {
    this.certsBySubject =
        new LinkedHashMap<X500Principal, Set<X509Certificate>>();

    for (X509Certificate certificate : certificates)
    {
      final X500Principal subject = certificate.getSubjectX500Principal();

      Set<X509Certificate> certsWithSubject = this.certsBySubject.get(subject);
      if (certsWithSubject == null)
      {
        certsWithSubject = new LinkedHashSet<X509Certificate>(1);
        certsBySubject.put(subject, certsWithSubject);
      }
      certsWithSubject.add(certificate);
    }
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (obj == this)
    {
      return true;
    }

    if ((obj instanceof TrustAnchorIndex) == false)
    {
      return false;
    }

    final TrustAnchorIndex other = (TrustAnchorIndex) obj;
    return other.certsBySubject.equals(certsBySubject);
  }

  @Override
  public final int hashCode()
  {
    return certsBySubject.hashCode();
  }

  /**
   * Returns the first anchor, in insertion order, whose key verifies the certificate. Any
   * exception from verify just moves on to the next anchor. Returns null when no anchor carries
   * the issuer name or none verifies.
   */
  @Override
  public final X509Certificate findByIssuerAndSignature(
      X509Certificate certificate)
  {
    final X500Principal issuer = certificate.getIssuerX500Principal();

    final Set<X509Certificate> certsWithSubject = certsBySubject.get(issuer);
    if (certsWithSubject == null)
    {
      return null;
    }
    for (X509Certificate trustAnchor : certsWithSubject)
    {
      final PublicKey publicKey = trustAnchor.getPublicKey();
      try
      {
        certificate.verify(publicKey);
        return trustAnchor;
      }
      catch (Exception e)
      {
        // Expected.
      }
    }
    return null;
  }

}
