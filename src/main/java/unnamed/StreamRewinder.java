package unnamed;

/** Hands back the same stream rewound to its start each time; close frees it. */
public interface StreamRewinder {
    Object acquire();

    void close();
}
