/*
 * Holds one media row as ten final fields, plus a projection of column names built once at class
 * load. The projection always lists eight base columns, adds duration on API 29 (Q) and later, and
 * adds is_favorite on API 30 (R) and later. equals, hashCode and toString all cover the same ten
 * fields, so two instances are equal exactly when every field matches, with null matching only
 * null.
 */
package unnamed;

import android.os.Build;

public final class MediaStoreFile {
    /**
     * Column names in insertion order, so the array has 8 entries below Q, 9 on Q and 10 on R and
     * later, since R also passes the Q check.
     */
    public static final String[] MEDIA_PROJECTION;
    public final long id;
    public final String displayName;
    /**
     * The boxed fields may be null; equals treats null as equal only to null, and hashCode counts
     * a null field as 0.
     */
    public final Long dateTaken;
    public final Long dateModified;
    public final Integer width;
    public final Integer height;
    public final Integer orientation;
    public final Long duration;
    public final Integer mediaType;
    public final Integer isFavorite;

    static {
        GrowableList columns = GrowableLists.newBuilder();
        columns.add("media_type");
        columns.add("_id");
        columns.add("_display_name");
        columns.add("datetaken");
        columns.add("date_modified");
        columns.add("width");
        columns.add("height");
        columns.add("orientation");
        // Read once, during static initialization, so the projection cannot change for the life of
        // the process.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.Q) {
            columns.add("duration");
        }
        if (sdkInt >= Build.VERSION_CODES.R) {
            columns.add("is_favorite");
        }
        MEDIA_PROJECTION = (String[]) GrowableLists.build(columns).toArray(new String[0]);
    }

    public MediaStoreFile(long id, String displayName, Long dateTaken, Long dateModified, Integer width,
            Integer height, Integer orientation, Long duration, Integer mediaType, Integer isFavorite) {
        this.id = id;
        this.displayName = displayName;
        this.dateTaken = dateTaken;
        this.dateModified = dateModified;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.duration = duration;
        this.mediaType = mediaType;
        this.isFavorite = isFavorite;
    }

    /**
     * The class is final, so the instanceof test admits only MediaStoreFile itself; the primitive
     * id is compared first, then each nullable field in declaration order.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaStoreFile)) {
            return false;
        }
        MediaStoreFile other = (MediaStoreFile) o;
        if (id != other.id) {
            return false;
        }
        if (!Equality.areEqual(displayName, other.displayName)) {
            return false;
        }
        if (!Equality.areEqual(dateTaken, other.dateTaken)) {
            return false;
        }
        if (!Equality.areEqual(dateModified, other.dateModified)) {
            return false;
        }
        if (!Equality.areEqual(width, other.width)) {
            return false;
        }
        if (!Equality.areEqual(height, other.height)) {
            return false;
        }
        if (!Equality.areEqual(orientation, other.orientation)) {
            return false;
        }
        if (!Equality.areEqual(duration, other.duration)) {
            return false;
        }
        if (!Equality.areEqual(mediaType, other.mediaType)) {
            return false;
        }
        if (!Equality.areEqual(isFavorite, other.isFavorite)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the usual multiply-by-31 fold over the same fields equals compares, so equal objects
     * hash alike; e.g. id 1 with every other field null yields 31^9, wrapped to int.
     */
    @Override
    public final int hashCode() {
        int result = Long.hashCode(id) * 31;
        result = (result + (displayName == null ? 0 : displayName.hashCode())) * 31;
        result = (result + (dateTaken == null ? 0 : dateTaken.hashCode())) * 31;
        result = (result + (dateModified == null ? 0 : dateModified.hashCode())) * 31;
        result = (result + (width == null ? 0 : width.hashCode())) * 31;
        result = (result + (height == null ? 0 : height.hashCode())) * 31;
        result = (result + (orientation == null ? 0 : orientation.hashCode())) * 31;
        result = (result + (duration == null ? 0 : duration.hashCode())) * 31;
        result = (result + (mediaType == null ? 0 : mediaType.hashCode())) * 31;
        return result + (isFavorite == null ? 0 : isFavorite.hashCode());
    }

    @Override
    public final String toString() {
        return "MediaStoreFile(id=" + id + ", displayName=" + displayName + ", dateTaken=" + dateTaken
                + ", dateModified=" + dateModified + ", width=" + width + ", height=" + height + ", orientation="
                + orientation + ", duration=" + duration + ", mediaType=" + mediaType + ", isFavorite="
                + isFavorite + ")";
    }
}
