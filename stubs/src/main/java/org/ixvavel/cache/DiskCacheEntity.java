// Stand-in for xUtils3's DiskCacheEntity (org.xutils.cache.DiskCacheEntity, repackaged as
// org.ixvavel; the library is not served): the text of one disk cache entry.
package org.ixvavel.cache;

public class DiskCacheEntity {
    private final String textContent;

    DiskCacheEntity(String textContent) {
        this.textContent = textContent;
    }

    public String getTextContent() {
        return textContent;
    }
}
