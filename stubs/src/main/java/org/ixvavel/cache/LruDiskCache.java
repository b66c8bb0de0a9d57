// Stand-in for xUtils3's LruDiskCache (org.xutils.cache.LruDiskCache, repackaged as org.ixvavel;
// the library is not served): a small file cache under the app's cache folder, one file per key
// (named by the key's MD5) holding its expiry time and text. When the folder grows past its size,
// the entries used least recently are deleted.
package org.ixvavel.cache;

import org.ixvavel.common.util.MD5;
import org.ixvavel.x;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class LruDiskCache {
    private static final Map<String, LruDiskCache> CACHES = new HashMap<>();

    private final File dir;

    private long maxSize = 10L * 1024 * 1024;

    private LruDiskCache(File dir) {
        this.dir = dir;
    }

    /**
     * The cache kept in the named folder of the app's cache directory.
     */
    public static synchronized LruDiskCache b(String dirName) {
        LruDiskCache cache = CACHES.get(dirName);
        if (cache == null) {
            cache = new LruDiskCache(new File(x.a().getCacheDir(), dirName));
            CACHES.put(dirName, cache);
        }
        return cache;
    }

    public synchronized void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * The entry under key, or null when there is none or it has expired.
     */
    public synchronized DiskCacheEntity a(String key) {
        File file = new File(dir, MD5.a(key));
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long expires = in.readLong();
            byte[] text = new byte[(int) file.length() - 8];
            in.readFully(text);
            if (expires < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            file.setLastModified(System.currentTimeMillis());
            return new DiskCacheEntity(new String(text, StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    /**
     * Stores text under key until maxAgeMs has passed.
     */
    public synchronized void put(String key, String text, long maxAgeMs) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, MD5.a(key))))) {
            out.writeLong(System.currentTimeMillis() + maxAgeMs);
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; size > maxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
