// Stand-in for xUtils3's LoaderFactory (org.xutils.http.loader.LoaderFactory, repackaged as
// org.ixvavel; the library is not served): File results are saved to the request's file, all
// others are read as UTF-8 text.
package org.ixvavel.http.loader;

import org.ixvavel.cache.DiskCacheEntity;
import org.ixvavel.http.RequestParams;
import org.ixvavel.http.request.UriRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LoaderFactory {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    private LoaderFactory() {
    }

    public static Loader<?> a(Type type, RequestParams params) {
        return type == File.class ? new FileLoader(params) : new StringLoader();
    }

    private static final class StringLoader extends Loader<String> {
        @Override
        public String a(DiskCacheEntity entity) {
            return entity.getTextContent();
        }

        @Override
        public String load(UriRequest request) throws Throwable {
            request.send();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = request.getInputStream()) {
                copy(in, out, request, request.getContentLength(), 0);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * With autoResume, a partly saved file is continued when the server answers the range with
     * 206; with autoRename, the file takes the name in the answer's Content-Disposition.
     */
    private static final class FileLoader extends Loader<File> {
        private final RequestParams params;

        FileLoader(RequestParams params) {
            this.params = params;
        }

        @Override
        public File a(DiskCacheEntity entity) {
            File file = new File(entity.getTextContent());
            return file.isFile() ? file : null;
        }

        @Override
        public File load(UriRequest request) throws Throwable {
            File target = new File(params.s());
            long saved = params.isAutoResume() && target.isFile() ? target.length() : 0;
            if (saved > 0) {
                request.setHeader("Range", "bytes=" + saved + "-");
            }
            request.send();
            long start = saved > 0 && request.getResponseCode() == 206 ? saved : 0;
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long length = request.getContentLength();
            try (InputStream in = request.getInputStream(); OutputStream out = new FileOutputStream(target, start > 0)) {
                copy(in, out, request, length < 0 ? -1 : start + length, start);
            }
            String disposition = request.getResponseHeader("Content-Disposition");
            Matcher matcher = disposition == null ? null : FILE_NAME.matcher(disposition);
            if (params.isAutoRename() && matcher != null && matcher.find()) {
                File renamed = new File(parent, new File(matcher.group(1)).getName());
                if (!renamed.getName().isEmpty() && (!renamed.exists() || renamed.delete()) && target.renameTo(renamed)) {
                    return renamed;
                }
            }
            return target;
        }
    }
}
