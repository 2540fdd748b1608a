package unnamed;

import java.io.File;

/** Size-capped disk cache settings: directory, cap, key maker and write locks. */
public class DiskLruStore implements DiskStore {
    public MultiHelper writeLocker;
    public File directory;
    public long maxSize;
    public SafeKeyMaker keyGenerator;
}
