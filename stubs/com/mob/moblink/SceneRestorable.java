// Stands in for MobTech MobLink's SceneRestorable (com.mob.moblink), which is not served: an
// activity that restores the scene a link carries.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
