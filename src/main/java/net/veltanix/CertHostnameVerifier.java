package net.veltanix;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import net.util.HostnamePatterns;

public final class CertHostnameVerifier implements HostnameVerifier
{
  public static final CertHostnameVerifier INSTANCE =
      new CertHostnameVerifier();

  /**
   * Checks to see if the server hostname matches the certificate provided.
   *
   * @param hostname the server hostname being accessed
   * @param certificate leaf certificate provided by the server
   * @return true if hostname is contained in the certificate
   */
  public static boolean matchesHostname(String hostname,
      X509Certificate certificate)
  {
    /*
     * Attempt to extract the names.
     */
    final List<String> names;
    // IP literals are compared only with iPAddress entries (type 7) and DNS hosts only with
    // dNSName entries (type 2); the subject CN is never consulted.
    if (HostnamePatterns.IP_ADDRESS.matcher(hostname).matches())
    {
      names = getSubjectNames(certificate, 7);
      for (String name : names)
      {
        if (hostname.equalsIgnoreCase(name))
        {
          return true;
        }
      }
    }
    else
    {
      String hostLower = hostname.toLowerCase(Locale.US);
      names = getSubjectNames(certificate, 2);
      for (String name : names)
      {
        if (matchesPattern(hostLower, name))
        {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Checks if the specified lower-case hostname matches a DNS name pattern
   * taken from the subjectAltName extension.
   */
  private static boolean matchesPattern(String hostLower, String pattern)
  {
    // Empty names, a leading dot or a trailing ".." never match.
    if (hostLower == null
        || hostLower.length() == 0
        || hostLower.startsWith(".")
        || hostLower.endsWith("..")
        || pattern == null
        || pattern.length() == 0
        || pattern.startsWith(".")
        || pattern.endsWith(".."))
    {
      // Invalid domain name for hostname verification
      return false;
    }

    String host = hostLower;
    // A trailing dot is added to both sides, so "a.b" and "a.b." compare equal.
    if (!host.endsWith("."))
    {
      host += ".";
    }

    if (!pattern.endsWith("."))
    {
      pattern += ".";
    }
    // Only the pattern is lowercased here; the host must already be lowercase.
    pattern = pattern.toLowerCase(Locale.US);

    if (!pattern.contains("*"))
    {
      // Not a pattern, do a simple equality check
      return host.equals(pattern);
    }

    // Only a single leading "*." wildcard is accepted.
    if (!pattern.startsWith("*.")
        || pattern.indexOf('*', 1) != -1
        || host.length() < pattern.length()
        || "*.".equals(pattern))
    {
      return false;
    }

    // The suffix keeps its leading dot: "*.b.c." gives ".b.c.".
    String suffix = pattern.substring(1);
    if (!host.endsWith(suffix))
    {
      return false;
    }

    // The wildcard may only stand for a single label of the host.
    int matchedLength = host.length() - suffix.length();
    // Host "a.b.c." leaves "a" before the suffix and matches; "x.a.b.c." leaves "x.a", which has a
    // dot, and is rejected.
    if (matchedLength > 0
        && host.lastIndexOf('.', matchedLength - 1) != -1)
    {
      return false;
    }
    return true;
  }

  /**
   * Extract the IP address and DNS names from the subjectAltName extension of
   * a certificate.
   *
   * @param certificate a {@link X509Certificate}
   * @return a list with the IP addresses followed by the DNS names
   */
  public static ArrayList<String> getAllSubjectNames(X509Certificate certificate)
  {
    List<String> ipAddresses;
    List<String> dnsNames;

    ipAddresses = getSubjectNames(certificate, 7);
    dnsNames = getSubjectNames(certificate, 2);

    // IP addresses come first, then DNS names.
    final int totalSize = ipAddresses.size() + dnsNames.size();
    final ArrayList<String> subjectNames = new ArrayList<String>(totalSize);
    subjectNames.addAll(ipAddresses);
    subjectNames.addAll(dnsNames);
    return subjectNames;
  }

  /**
   * Type is the GeneralName tag reported by getSubjectAlternativeNames. No extension, a parse
   * error or no entry of that type gives an empty list.
   */
  public static List<String> getSubjectNames(X509Certificate certificate,
      int type)
  {
    final ArrayList<String> names = new ArrayList<String>();

    try
    {
      final Collection<List<?>> subjectAltNames =
          certificate.getSubjectAlternativeNames();
      if (subjectAltNames == null)
      {
        return Collections.emptyList();
      }
      for (List<?> subjectAltName : subjectAltNames)
      {
        if (subjectAltName == null)
        {
          continue;
        }
        if (subjectAltName.size() < 2)
        {
          continue;
        }
        Integer nameType = (Integer) subjectAltName.get(0);
        if (nameType == null)
        {
          continue;
        }
        if (nameType.intValue() == type)
        {
          String nameValue = (String) subjectAltName.get(1);
          if (nameValue != null)
          {
            names.add(nameValue);
          }
        }
      }
    }
    catch (CertificateParsingException cpe)
    {
      return Collections.emptyList();
    }

    return names;
  }

  @Override
  public final boolean verify(String host, SSLSession session)
  {
    try
    {
      final Certificate[] certificates = session.getPeerCertificates();
      // Only the leaf is checked; an SSLException from the session, such as an unverified peer,
      // counts as no match.
      return matchesHostname(host, (X509Certificate) certificates[0]);
    }
    catch (SSLException ssle)
    {
      return false;
    }
  }
}
