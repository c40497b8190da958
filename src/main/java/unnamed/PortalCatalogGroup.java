package unnamed;

/** A group of a portal's cached catalogue, by the id the cache queries it with. */
public final class PortalCatalogGroup {
    public final int groupId;

    public PortalCatalogGroup(int groupId) {
        this.groupId = groupId;
    }
}
