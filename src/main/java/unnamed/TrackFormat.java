package unnamed;

/** Format of a media track; -1 means no value. */
public final class TrackFormat {
    public final String id;
    public final String sampleMimeType;
    public final String language;
    public final int roleFlags;
    public final int bitrate;
    public final int channelCount;
    public final int sampleRate;

    public TrackFormat(String id, String sampleMimeType, String language, int roleFlags, int bitrate, int channelCount, int sampleRate) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.language = language;
        this.roleFlags = roleFlags;
        this.bitrate = bitrate;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
    }
}
