package unnamed;

/** Packs support levels, each already in its own bits, into one capability int. */
public final class FormatSupport {
    /** format is the low 3 bits: 0 unsupported type, 1 unsupported subtype, 4 handled. */
    public static int create(int format, int adaptive, int tunneling, int hardware) {
        return format | adaptive | tunneling | hardware;
    }
}
