package unnamed;

/** Classifies MIME types and codec strings; every method takes null. */
public final class MimeTypeInfo {
    private static final String[][] CODECS = {
        {"avc", "video/avc"}, {"hev1", "video/hevc"}, {"hvc1", "video/hevc"}, {"vp8", "video/x-vnd.on2.vp8"},
        {"vp08", "video/x-vnd.on2.vp8"}, {"vp9", "video/x-vnd.on2.vp9"}, {"vp09", "video/x-vnd.on2.vp9"},
        {"av01", "video/av01"}, {"mp4a", "audio/mp4a-latm"}, {"ac-3", "audio/ac3"}, {"ec-3", "audio/eac3"},
        {"opus", "audio/opus"}, {"flac", "audio/flac"}};

    public static boolean isImage(String mimeType) {
        return getTrackType(mimeType) == 4;
    }

    /** 1 audio, 2 video, 3 text, 4 image, -1 anything else. */
    public static int getTrackType(String mimeType) {
        int slash = mimeType == null ? -1 : mimeType.indexOf('/');
        switch (slash < 0 ? "" : mimeType.substring(0, slash)) {
            case "audio": return 1;
            case "video": return 2;
            case "text": return 3;
            case "image": return 4;
            default: return -1;
        }
    }

    /** The first video MIME type among comma-separated codecs, or null. */
    public static String getVideoMimeType(String codecs) {
        return firstOfType(codecs, 2);
    }

    /** The first audio MIME type among comma-separated codecs, or null. */
    public static String getAudioMimeType(String codecs) {
        return firstOfType(codecs, 1);
    }

    private static String firstOfType(String codecs, int trackType) {
        if (codecs == null) {
            return null;
        }
        for (String codec : codecs.split(",")) {
            for (String[] entry : CODECS) {
                if (codec.trim().startsWith(entry[0]) && getTrackType(entry[1]) == trackType) {
                    return entry[1];
                }
            }
        }
        return null;
    }
}
