/*
 * Maps a file extension to a drawable resource for a file list icon. The extension table is built
 * once, on the first lookup, and kept in a static map. Lookups ignore case, and any extension not
 * in the table falls back to a generic file icon. The folder icon is exposed as a constant so that
 * callers can use it for directories.
 */
package com.gartatia.libraries.helper;

import android.annotation.SuppressLint;

import com.gartatia.library.R;

import java.util.HashMap;

public class FilerIconTypeHelper {

    /**
     * Stays null until the first getFileIcon call fills it. It is static, so every caller shares
     * the same map.
     */
    private static HashMap<String, Integer> imageIconMap;

    /**
     * Returned for any extension the map does not contain.
     */
    public static final int DEFAULT_FILE_ICON = R.drawable.default_fileicon;

    public static final int FILER_ICON = R.drawable.folder;

    /**
     * The type must be a bare extension with no dot, such as "PDF" or "pdf", and must not be null,
     * because toLowerCase is called on it.
     */
    @SuppressLint("DefaultLocale")
    public static int getFileIcon(String type) {

        if (imageIconMap == null) {

            imageIconMap = getFileIconType();
        }

        // The table keys are all lower case, so "JPG" has to become "jpg" to be found.
        type = type.toLowerCase();

        // A null result means the extension is unknown, and returning the default icon here avoids
        // unboxing a null Integer.
        if (imageIconMap.get(type) == null) {
            return DEFAULT_FILE_ICON;
        } else {
            return imageIconMap.get(type);
        }
    }

    /**
     * get icon resource by file extension Map
     *
     * @return HashMap<String, Integer>
     */
    private static HashMap<String, Integer> getFileIconType() {
        // This local map shadows the static field and is only assigned to that field by the
        // caller.
        HashMap<String, Integer> imageIconMap = new HashMap<String, Integer>();

        // Each key is an extension without a dot, mapped to a drawable of the same name. Adding a
        // type only needs one more put here, using a lower-case key.
        imageIconMap.put("asf", R.drawable.asf);
        imageIconMap.put("bat", R.drawable.bat);
        imageIconMap.put("bin", R.drawable.bin);
        imageIconMap.put("dll", R.drawable.dll);
        imageIconMap.put("ico", R.drawable.ico);
        imageIconMap.put("ini", R.drawable.ini);
        imageIconMap.put("log", R.drawable.log);
        imageIconMap.put("rtf", R.drawable.rtf);
        imageIconMap.put("ttf", R.drawable.ttf);
        imageIconMap.put("vob", R.drawable.vob);
        imageIconMap.put("apk", R.drawable.apk);
        imageIconMap.put("ac3", R.drawable.ac3);
        imageIconMap.put("ai", R.drawable.ai);
        imageIconMap.put("aiff", R.drawable.aiff);
        imageIconMap.put("ani", R.drawable.ani);
        imageIconMap.put("au", R.drawable.au);
        imageIconMap.put("bup", R.drawable.bup);
        imageIconMap.put("cab", R.drawable.cab);
        imageIconMap.put("cal", R.drawable.cal);
        imageIconMap.put("cat", R.drawable.cat);
        imageIconMap.put("cur", R.drawable.cur);
        imageIconMap.put("dat", R.drawable.dat);
        imageIconMap.put("dcr", R.drawable.dcr);
        imageIconMap.put("der", R.drawable.der);
        imageIconMap.put("dic", R.drawable.dic);
        imageIconMap.put("fon", R.drawable.fon);
        imageIconMap.put("hlp", R.drawable.hlp);
        imageIconMap.put("hst", R.drawable.hst);
        imageIconMap.put("ifo", R.drawable.ifo);
        imageIconMap.put("inf", R.drawable.inf);
        imageIconMap.put("java", R.drawable.java);
        imageIconMap.put("jif", R.drawable.jif);
        imageIconMap.put("mkv", R.drawable.mkv);
        imageIconMap.put("mmf", R.drawable.mmf);
        imageIconMap.put("mmm", R.drawable.mmm);
        imageIconMap.put("mp2", R.drawable.mp2);
        imageIconMap.put("mp2v", R.drawable.mp2v);
        imageIconMap.put("msp", R.drawable.msp);
        imageIconMap.put("psd", R.drawable.psd);
        imageIconMap.put("ra", R.drawable.ra);
        imageIconMap.put("reg", R.drawable.reg);
        imageIconMap.put("rmvb", R.drawable.rmvb);
        imageIconMap.put("theme", R.drawable.theme);
        imageIconMap.put("tiff", R.drawable.tiff);
        imageIconMap.put("tlb", R.drawable.tlb);
        imageIconMap.put("wpl", R.drawable.wpl);
        imageIconMap.put("wri", R.drawable.wri);
        //office
        imageIconMap.put("doc", R.drawable.doc);
        // Older and newer document formats, such as doc and docx, each have their own icon.
        imageIconMap.put("docx", R.drawable.docx);
        imageIconMap.put("ppt", R.drawable.ppt);
        imageIconMap.put("pptx", R.drawable.pptx);
        imageIconMap.put("xls", R.drawable.xls);
        imageIconMap.put("xlsx", R.drawable.xlsx);
        //Normal
        imageIconMap.put("bmp", R.drawable.bmp);
        imageIconMap.put("gif", R.drawable.gif);
        imageIconMap.put("html", R.drawable.html);
        // "ini" is already in the table, and this put replaces it with the same resource, so the
        // result does not change.
        imageIconMap.put("ini", R.drawable.ini);
        imageIconMap.put("jpg", R.drawable.jpg);
        imageIconMap.put("mpeg", R.drawable.mpeg);
        imageIconMap.put("pdf", R.drawable.pdf);
        imageIconMap.put("png", R.drawable.png);
        imageIconMap.put("rar", R.drawable.rar);
        imageIconMap.put("txt", R.drawable.txt);
        imageIconMap.put("xml", R.drawable.xml);
        imageIconMap.put("zip", R.drawable.zip);
        //audio and video
        imageIconMap.put("avi", R.drawable.avi);
        imageIconMap.put("m4a", R.drawable.m4a);
        imageIconMap.put("mp3", R.drawable.mp3);
        imageIconMap.put("mp4", R.drawable.mp4);
        imageIconMap.put("wav", R.drawable.wav);
        imageIconMap.put("wma", R.drawable.wma);
        imageIconMap.put("wmv", R.drawable.wmv);

        // With no synchronization, two threads calling getFileIcon at the same time could each
        // build the table, and the second map replaces the first.
        return imageIconMap;
    }
}
