// Stand-in for the Meiqia chat SDK 3.x (com.meiqia.meiqiasdk, not served by any registry): only the members this app calls.
// The chat service can't be had here, so nothing loads images through the loader that is set.
package com.meiqia.meiqiasdk.imageloader;

/** Holds the image loader the chat screens would use. */
public class MQImage {
    private static MQImageLoader imageLoader;

    public static void setImageLoader(MQImageLoader loader) {
        imageLoader = loader;
    }
}
