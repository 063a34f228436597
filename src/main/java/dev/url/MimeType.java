package dev.url;

import java.net.URL;
import java.net.URLConnection;

/**
 * A MIME type, as told by the file extension of a URL.
 */
public class MimeType {

    public static boolean altMode = false;

    protected String fType;

    public MimeType(String type) {
        fType = type;
    }

    /** Returns the MIME type of the URL's file name, or null when it is not known. */
    public static MimeType fromUrl(URL url) {
        // Only the path's file name counts; the query and fragment are ignored. A name without a
        // known extension gives null.
        String type = URLConnection.guessContentTypeFromName(url.getPath());
        return type == null ? null : new MimeType(type);
    }

    public String getType() {
        return fType;
    }
}
