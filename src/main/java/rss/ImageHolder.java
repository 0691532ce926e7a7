package rss;

import androidx.annotation.Nullable;

/**
 * The image of an RSS channel or item: the address from the feed, an address configured for the
 * app, and the file the image was saved to.
 */
public class ImageHolder {
    @Nullable
    public String imageUrl;
    @Nullable
    public String customImageUrl;
    @Nullable
    public String localPath;

    /**
     * @param unsetMask the values left unset: bit 0 the image url, bit 1 the custom url, bit 2 the
     *                  local path (7 for an empty holder)
     */
    public ImageHolder(@Nullable String imageUrl, @Nullable String customImageUrl, @Nullable String localPath, int unsetMask) {
        this.imageUrl = (unsetMask & 1) != 0 ? null : imageUrl;
        this.customImageUrl = (unsetMask & 2) != 0 ? null : customImageUrl;
        this.localPath = (unsetMask & 4) != 0 ? null : localPath;
    }

    /**
     * Takes the values of the other holder that this one lacks.
     */
    public void mergeFrom(@Nullable ImageHolder other) {
        if (other == null) {
            return;
        }
        if (imageUrl == null) {
            imageUrl = other.imageUrl;
        }
        if (customImageUrl == null) {
            customImageUrl = other.customImageUrl;
        }
        if (localPath == null) {
            localPath = other.localPath;
        }
    }
}
