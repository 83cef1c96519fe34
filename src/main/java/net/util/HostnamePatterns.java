package net.util;

import java.util.regex.Pattern;

/** Patterns for telling IP literals from DNS host names. */
public final class HostnamePatterns {
    private static final String OCTET = "(?:25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";
    private static final String IPV4 = OCTET + "(?:\\." + OCTET + "){3}";
    private static final String H16 = "[0-9a-fA-F]{1,4}";
    // Last 32 bits: two groups or an embedded IPv4 address.
    private static final String LS32 = "(?:" + H16 + ":" + H16 + "|" + IPV4 + ")";

    /** An IPv6 address: full, compressed with "::" or ending in an IPv4 address. */
    private static final String IPV6 = "(?:"
            + "(?:" + H16 + ":){6}" + LS32
            + "|::(?:" + H16 + ":){5}" + LS32
            + "|" + head(0) + "::(?:" + H16 + ":){4}" + LS32
            + "|" + head(1) + "::(?:" + H16 + ":){3}" + LS32
            + "|" + head(2) + "::(?:" + H16 + ":){2}" + LS32
            + "|" + head(3) + "::" + H16 + ":" + LS32
            + "|" + head(4) + "::" + LS32
            + "|" + head(5) + "::" + H16
            + "|" + head(6) + "::"
            + ")";

    /** Matches a whole IPv4 dotted quad or IPv6 literal (no brackets, no zone). */
    public static final Pattern IP_ADDRESS = Pattern.compile("(?:" + IPV4 + "|" + IPV6 + ")");

    private HostnamePatterns() {
    }

    /** Optional groups before "::": up to max+1 groups separated by colons. */
    private static String head(int max) {
        return "(?:(?:" + H16 + ":){0," + max + "}" + H16 + ")?";
    }
}
