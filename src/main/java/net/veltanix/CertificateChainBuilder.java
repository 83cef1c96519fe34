/*
 * Builds a chain that starts at the first peer certificate. At each step it adds either a trust
 * anchor from issuerLookup or a remaining peer certificate whose subject matches the current
 * issuer and whose key verifies the current signature. It returns on reaching a self-signed
 * anchor, or when nothing further is found after some anchor was added. It throws
 * SSLPeerUnverifiedException when no anchor is reached or after 9 steps. equals and hashCode
 * depend only on the lookup.
 */
package net.veltanix;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import sdk.util.ParamHelper;

/**
 * Defines a helper for constructing certificate chains.
 *
 * The set of chains this class may construct is defined by the
 * {@link CertIssuerLookup} the class is initialized with.
 *
 */
public final class CertificateChainBuilder extends ParamHelper
{
  public final CertIssuerLookup issuerLookup;

  public CertificateChainBuilder(CertIssuerLookup issuerLookup)
  {
    this.issuerLookup = issuerLookup;
  }

  @Override
  public final boolean equals(Object obj)
  {
    if (obj == this)
    {
      return true;
    }

    if ((obj instanceof CertificateChainBuilder) == false)
    {
      return false;
    }

    final CertificateChainBuilder other = (CertificateChainBuilder) obj;
    return other.issuerLookup.equals(issuerLookup);
  }

  @Override
  public final int hashCode()
  {
    return issuerLookup.hashCode();
  }

  @Override
  public final List buildChain(List certs, String hostname)
      throws SSLPeerUnverifiedException
  {
    // certs must be non-empty, because removeFirst throws NoSuchElementException on an empty
    // deque.
    final ArrayDeque remaining = new ArrayDeque(certs);
    final ArrayList chain = new ArrayList();
    chain.add(remaining.removeFirst());
    boolean foundChain = false;

    // Each pass adds at most one certificate, so a returned chain holds at most ten entries.
    for (int i = 0; i < 9; i++)
    {
      final X509Certificate current =
          (X509Certificate) chain.get(chain.size() - 1);
      final X509Certificate ta = issuerLookup.findByIssuerAndSignature(current);

      if (ta != null)
      {
        // When the leaf itself is an anchor, the check keeps it from appearing twice.
        if (chain.size() > 1 || !current.equals(ta))
        {
          chain.add(ta);
        }
        // A root ends the chain: its issuer equals its subject and its own key verifies its
        // signature.
        final boolean isSelfSignedCert =
            ta.getIssuerDN().equals(ta.getSubjectDN())
                && verifySignature(ta, ta.getPublicKey());
        if (isSelfSignedCert)
        {
          return chain;
        }
        // An intermediate anchor was added. Climbing continues toward a root, but failing to find
        // one no longer throws.
        foundChain = true;
        continue;
      }

      // Look for a cert among the remaining ones that signed the current cert.
      boolean add = false;
      Iterator iterator = remaining.iterator();
      while (iterator.hasNext())
      {
        X509Certificate cert = (X509Certificate) iterator.next();
        if (current.getIssuerDN().equals(cert.getSubjectDN()))
        {
          // A matching name alone is not enough. A candidate whose key fails verification is
          // skipped and the search goes on.
          add = verifySignature(current, cert.getPublicKey());
          if (add)
          {
            // Removing the used certificate stops it from being matched again at a later step.
            iterator.remove();
            chain.add(cert);
            break;
          }
        }
      }

      if (!add)
      {
        // For example, a leaf signed by an intermediate that is neither an anchor nor among the
        // remaining certificates fails here on the first pass.
        if (!foundChain)
        {
          // Could not find a trusted cert that signed the current cert.
          throw new SSLPeerUnverifiedException(
              "Failed to find a trusted cert that signed "
                  + current);
        }
        // A trusted cert was already added to the chain.
        return chain;
      }
    }

    throw new SSLPeerUnverifiedException("Certificate chain too long: " + chain);
  }

  /**
   * Any GeneralSecurityException, such as a bad signature or an unsupported algorithm, yields
   * false.
   */
  private boolean verifySignature(X509Certificate certificate,
      PublicKey nextPublicKey)
  {
    try
    {
      certificate.verify(nextPublicKey);
      return true;
    }
    catch (GeneralSecurityException e)
    {
      return false;
    }
  }
}
