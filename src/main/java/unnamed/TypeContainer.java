/*
 * Declaration element exposing a container's kind, name, owner and source information.
 */
package unnamed;

public interface TypeContainer extends DeclarationElement, SourceElementOwner {
    public ContainerKind getKind();

    public ContainerName getName();

    public ContainerOwner getOwner();

    public SourceInfo getSource();
}
