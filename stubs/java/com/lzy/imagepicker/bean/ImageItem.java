// Stand-in for imagepicker 0.6.x (com.lzy.imagepicker, not served by any registry): only the members this app calls.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picked image: the file path. Two items are equal when their paths are. */
public class ImageItem implements Serializable {
    public String path;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
