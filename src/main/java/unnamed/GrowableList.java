package unnamed;

import java.util.ArrayList;

/** A list under construction; GrowableLists.build freezes it. */
public final class GrowableList extends ArrayList<String> {
}
