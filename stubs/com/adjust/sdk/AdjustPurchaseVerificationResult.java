// Stand-in for the Adjust SDK's AdjustPurchaseVerificationResult (not the real SDK): built from the verified input.
package com.adjust.sdk;

public class AdjustPurchaseVerificationResult {
    public final String verificationStatus;
    public final int code;
    public final String message;

    public AdjustPurchaseVerificationResult(String verificationStatus, int code, String message) {
        this.verificationStatus = verificationStatus;
        this.code = code;
        this.message = message;
    }

    /** "verified" when a token is present, "not_verified" otherwise; the message names what was checked. */
    static AdjustPurchaseVerificationResult of(String what, String token) {
        boolean ok = token != null && !token.isEmpty();
        return new AdjustPurchaseVerificationResult(ok ? "verified" : "not_verified", ok ? 0 : 1,
                ok ? what + " verified with " + token : what + " has no token");
    }
}
