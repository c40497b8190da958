package unnamed;

/**
 * The media source factory as ExoMediaPlayer builds it, from an HTTP data source factory and an
 * extractors factory; see ServiceLocator.
 */
public final class dk extends ServiceLocator {

    public dk(gh dataSourceFactory, hj extractorsFactory) {
        super(dataSourceFactory, extractorsFactory);
    }
}
