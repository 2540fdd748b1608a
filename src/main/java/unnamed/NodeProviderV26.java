package unnamed;

/** The NodeProvider used from API 26. */
public class NodeProviderV26 extends NodeProvider {
    public NodeProviderV26(TaggedHolder holder) {
        super(holder);
    }
}
