/*
 * Immutable holder for one track's identity, codec, language and label strings plus its dimension,
 * audio, bitrate and role values. The constructor stores each argument as given, with no
 * validation, so string fields may be null.
 */
package unnamed;

/** An immutable media track format; -1 means an int value is unknown. */
public final class TrackFormat {
    public final String id;
    public final String sampleMimeType;
    public final String codecs;
    public final String language;
    public final String label;
    public final int width;
    public final int height;
    public final int channelCount;
    public final int sampleRate;
    public final int bitrate;
    public final int roleFlags;

    /**
     * The order is five Strings, then six ints. Neighbouring ints share a type, so swapped
     * arguments such as width and height compile without error.
     */
    public TrackFormat(String id, String sampleMimeType, String codecs, String language, String label, int width,
            int height, int channelCount, int sampleRate, int bitrate, int roleFlags) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.codecs = codecs;
        this.language = language;
        this.label = label;
        this.width = width;
        this.height = height;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
        this.roleFlags = roleFlags;
    }
}
