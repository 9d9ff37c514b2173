// Stands in for MobTech MobLink's MobLink (com.mob.moblink), which is not served. A MobLink link
// carries only an id that the MobLink service turns into the scene; that service is not rebuilt
// here, so, as when it cannot be reached, no scene is returned.
package com.mob.moblink;

import android.content.Intent;

public final class MobLink {

    private MobLink() {
    }

    public static void updateNewIntent(Intent intent, SceneRestorable restorable) {
    }
}
