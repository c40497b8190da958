package unnamed;

/**
 * The media source factory as ExoMediaPlayer builds it, from an HTTP data source factory and an
 * extractors factory; see ServiceLocator.
 */
public final class DefaultMediaSourceFactory extends ServiceLocator {

    public DefaultMediaSourceFactory(DataSourceFactory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        super(dataSourceFactory, extractorsFactory);
    }
}
