package unnamed;

/**
 * Reads a table of sample sizes: getTypeId is the size shared by every sample, or -1 when each
 * has its own; getPosition is the number of samples; readNibble gives the next sample's size.
 */
public interface ValueReader {
    int getTypeId();

    int getPosition();

    int readNibble();
}
