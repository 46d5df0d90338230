/*
 * Holds a material's title, description and metadata list, plus metadata keyed by click area.
 */
package com.miui.zeus.mimo.sdk;

import java.util.HashMap;
import java.util.List;

public final class MaterialGroup {
    public String title;
    public String description;
    public List<Metadata> items;

    public HashMap<String, Metadata> itemsByKey = new HashMap<>();

    /**
     * A repeated key overwrites the earlier metadata.
     */
    public void putItem(String clickAreaKey, Metadata metadata) {
        itemsByKey.put(clickAreaKey, metadata);
    }


}
