/*
 * Plain data holder for click-monitoring details. putMaterial adds to materialMap by name and
 * replaces any earlier entry with that name. It never touches the separate materials list.
 */
package com.miui.zeus.mimo.sdk;

import java.util.HashMap;
import java.util.List;

public final class ClickMonitorInfo {
    /**素材信息*/

    public List<Metadata> materials;
    public HashMap<String, Metadata> materialMap = new HashMap<>();

    public int level;
    public AdEventContext clickContext;
    public int count;
    public String name;
    public String description;

    public void putMaterial(String name, Metadata metadata){
        materialMap.put(name, metadata);
    }
}
