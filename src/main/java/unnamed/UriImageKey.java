package unnamed;

/** An image key made from a URI; equal when the URIs are. */
public final class UriImageKey implements ImageKey {
    public final String uriString;

    public UriImageKey(String uriString) {
        this.uriString = uriString;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UriImageKey && ((UriImageKey) o).uriString.equals(uriString);
    }

    @Override
    public int hashCode() {
        return uriString.hashCode();
    }
}
