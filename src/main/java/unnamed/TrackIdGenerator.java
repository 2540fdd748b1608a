package unnamed;

/** Hands out track ids from a first id by a fixed step. */
public final class TrackIdGenerator {
    public final int increment;
    public int nextId;

    public TrackIdGenerator(int first, int increment) {
        this.nextId = first;
        this.increment = increment;
    }

    public int generateNewId() {
        int id = nextId;
        nextId += increment;
        return id;
    }
}
