package unnamed;

/** An encoded image over a shared buffer; it is valid until closed. */
public final class StagedImage {
    public final SharedRef bufferRef;

    public StagedImage(SharedRef bufferRef) {
        this.bufferRef = bufferRef;
    }

    public static boolean isValid(StagedImage image) {
        return image != null && image.bufferRef.isValid();
    }

    /** A new image over a new reference to the same buffer, or null if image is null or closed. */
    public static StagedImage cloneOrNull(StagedImage image) {
        SharedRef ref = image == null ? null : SharedRef.cloneOrNull(image.bufferRef);
        return ref == null ? null : new StagedImage(ref);
    }

    /** Throws IllegalStateException once closed. */
    public void validate() {
        if (!isValid(this)) {
            StateChecks.error("Image is closed");
        }
    }

    public void close() {
        SharedRef.closeSafely(bufferRef);
    }
}
