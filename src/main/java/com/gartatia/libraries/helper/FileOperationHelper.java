/*
 * Sorts, reads and sizes files for a file browser. The two comparators order FilerBrowseModel
 * items with directories first, breaking ties by case-insensitive name or by newest modification
 * time. getBytesFromFile loads a whole file into memory, and getStringBase64FromFile turns that
 * result into Base64 text. The size formatters turn byte counts into short KB or MB text, and the
 * two-argument form joins a downloaded size and a total size with a slash.
 */
package com.gartatia.libraries.helper;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.gartatia.libraries.filemanage.FilerBrowseModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Comparator;

public class FileOperationHelper {

    /**
     * comparator sort
     */
    public static Comparator<FilerBrowseModel> comparator = new Comparator<FilerBrowseModel>() {
        @Override
        public int compare(FilerBrowseModel fileItem1, FilerBrowseModel fileItem2) {
            // Starts at -1, so any case no branch below sets keeps -1.
            int score = -1;

            if (fileItem1.file != null && fileItem2.file != null) {

                // When both items are directories, or neither is, the order is by case-insensitive
                // name, for example "apps" before "Music".
                if (fileItem1.file.isDirectory() && fileItem2.file.isDirectory()) {

                    score = fileItem1.file.getName()
                            .compareToIgnoreCase(fileItem2.file.getName());
                } else if ((fileItem1.file.isDirectory() && !fileItem2.file
                        .isDirectory()) == true) {
                    score = -1;
                } else if ((fileItem2.file.isDirectory() && !fileItem1.file
                        .isDirectory()) == true) {
                    score = 1;
                } else {
                    score = fileItem1.file.getName().compareToIgnoreCase(
                            fileItem2.file.getName());
                }
            } else if (fileItem1.file != null) {
                // Only the first item has a file, so it goes after the item without one. In the
                // opposite case the default -1 stays, so items without a file come first.
                score = 1;
            }
            return score;

        }
    };

    /**
     * comparator sort byTime
     */
    public static Comparator<FilerBrowseModel> comparatorTime = new Comparator<FilerBrowseModel>() {
        @Override
        public int compare(FilerBrowseModel fileItem1, FilerBrowseModel fileItem2) {
            int score = -1;

            // Unlike the comparator above, this one has no null check, so every item must carry a
            // non-null file.
            if ((fileItem1.file.isDirectory() && !fileItem2.file
                    .isDirectory()) == true) {
                score = -1;
            } else if ((fileItem2.file.isDirectory() && !fileItem1.file
                    .isDirectory()) == true) {
                score = 1;
            } else {
                // For two items of the same kind it returns 1 only when the first item is older,
                // so newer files come first.
                if (fileItem1.file.lastModified() < fileItem2.file.lastModified()) {
                    score = 1;
                }
            }
            return score;


        }
    };

    /**
     * Transition File To Byte  methods
     *
     * @param file file to read
     * @return file content, or null if it can't be read
     */
    public static byte[] getBytesFromFile(File file) {

        byte[] bytes = null;

        if (file != null) {
            try {
                FileInputStream is = new FileInputStream(file);
                // The loop writes only the ch bytes each read returned, so a short last chunk adds
                // no leftover bytes from the previous read.
                ByteArrayOutputStream bytestream = new ByteArrayOutputStream(1000);
                byte[] buff = new byte[1000];
                int ch;
                while ((ch = is.read(buff)) != -1) {
                    bytestream.write(buff, 0, ch);
                }
                is.close();
                bytestream.close();
                bytes = bytestream.toByteArray();

            } catch (IOException e) {
                // A read error prints the trace and returns null, the same result as a null file.
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * Transition File to Base64 String
     *
     * @param file file to encode
     * @return Base64 content of the file
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    public String getStringBase64FromFile(File file) {
        String results = null;
        byte[] byteData = getBytesFromFile(file);

        // Base64.DEFAULT inserts line breaks into long output, so the text is split across lines.
        results = Base64.encodeToString(byteData, 0, byteData.length, Base64.DEFAULT);

        return results;

    }

    /**
     * format size by KB or MB
     *
     * @param size size in bytes
     * @return formatted size
     */
    public static String sizeByteToMB(long size) {
        // Keeps the decimal point and the first fractional digit, cut off rather than rounded.
        // Example: 1536 bytes is less than one MB, so 1536/1024 = 1 and 512/1024.0 = 0.5 gives
        // "0.5", whose substring(1,3) is ".5", producing "1.5KB".
        return (size / 1024 / 1024) >= 1 ? (size / 1024 / 1024 + ("" + size / 1024 % 1024 / 1024.0).substring(1, 3) + "MB") : (size / 1024 + ("" + size % 1024 / 1024.0).substring(1, 3) + "KB");
    }

    /**
     * get format Byte (down/files)
     *
     * @param downSize downloaded size in bytes
     * @param fileSize total size in bytes
     * @return formatted "down/total" text
     */
    public static String sizeByteToMB(long downSize, long fileSize) {
        // Example: 1536 and 1572864 give "1.5KB/1.5MB".
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(sizeByteToMB(downSize));
        strBuffer.append("/");
        strBuffer.append(sizeByteToMB(fileSize));
        return strBuffer.toString();
    }
}
