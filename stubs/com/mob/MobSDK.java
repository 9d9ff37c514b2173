// Stands in for MobTech's MobSDK (com.mob), which is not served: keeps the user's answer to the
// privacy policy.
package com.mob;

public final class MobSDK {

    private static boolean sPolicyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        sPolicyGranted = granted;
    }
}
