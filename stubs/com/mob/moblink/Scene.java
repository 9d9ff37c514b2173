// Stands in for MobTech MobLink's Scene (com.mob.moblink), which is not served: the parameters of
// the page a link asks the app to restore.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public HashMap<String, Object> params = new HashMap<>();
}
