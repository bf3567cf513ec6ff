// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not on Maven Central). It runs no local
// proxy: getProxyUrl downloads the URL into the cache directory (under the generator's name) and answers the cached file's
// URI, or the URL itself when the download fails; preload downloads in the background. A URL cached once is not fetched again.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File cacheDirectory;
    private final FileNameGenerator fileNameGenerator;
    private final ExecutorService preloader = Executors.newSingleThreadExecutor();

    private HttpProxyCacheServer(Builder builder) {
        cacheDirectory = builder.cacheDirectory;
        fileNameGenerator = builder.fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        try {
            return Uri.fromFile(cache(url)).toString();
        } catch (IOException e) {
            return url;
        }
    }

    public void preload(String[] urls) {
        for (String url : urls) {
            preloader.execute(() -> {
                try {
                    cache(url);
                } catch (IOException ignored) {
                    // fetched again when played
                }
            });
        }
    }

    public void shutdown() {
        preloader.shutdownNow();
    }

    private File cache(String url) throws IOException {
        File file = new File(cacheDirectory, fileNameGenerator.generate(url));
        synchronized (this) {
            if (file.exists()) {
                return file;
            }
            File part = new File(file.getPath() + ".download");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                connection.disconnect();
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        }
    }

    public static final class Builder {
        private File cacheDirectory;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
        }

        public Builder cacheDirectory(File directory) {
            cacheDirectory = directory;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
