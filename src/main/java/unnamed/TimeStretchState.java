package unnamed;

/**
 * The state of a speed and pitch changer as its 16-bit sample store (TimeStretchBuffer) reads it:
 * b channels, h the frames one pitch search needs, j, k and l the frames held in the input,
 * output and pitch buffers, m and n the old and new rate positions, p the previous pitch period.
 */
public class TimeStretchState {
    public int b;
    public int h;
    public int j;
    public int k;
    public int l;
    public int m;
    public int n;
    public int p;
}
