package com.sollelix.android.common.utils;

import android.content.Context;
import android.net.Uri;

import com.sollelix.android.common.helper.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files on the device: whole files read and written by path, the APK's assets by name.
 */
public final class FileUtils {
    /** The file's length in bytes (0 when there is none). */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }

    /** Whether path names an existing file. */
    public static boolean isFileExists(String path) {
        return StringUtils.isNotEmpty(path) && new File(path).isFile();
    }

    public static byte[] readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        }
    }

    public static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), "UTF-8");
        }
    }

    /** Replaces the file's content; false when it could not be written. */
    public static boolean writeFile(String path, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.logError("FileUtils", e);
            return false;
        }
    }

    /** Copies what the Uri names (a picked picture) into the file. */
    public static void copy(Context context, Uri uri, File to) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null || !writeFile(to.getPath(), readAll(in))) {
                throw new IOException("cannot copy " + uri);
            }
        }
    }

    public static void copy(File from, File to) throws IOException {
        if (!writeFile(to.getPath(), readFile(from.getPath()))) {
            throw new IOException("cannot copy " + from);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
