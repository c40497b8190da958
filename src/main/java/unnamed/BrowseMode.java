package unnamed;

/**
 * How the TV screen shows its channels: BROWSE with the channel list beside the video, FULL with
 * the video alone, GUIDE with the programme grid.
 */
public enum BrowseMode {
    BROWSE,
    FULL,
    GUIDE
}
