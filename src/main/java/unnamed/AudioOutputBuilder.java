/*
 * Collects the parts of an audio output and, in build, fills in defaults for any left unset before
 * handing itself to BuiltPlayer. build may run only once per builder, since a second call fails
 * the state check. When no player is given, one is made from a ConfigBuilder carrying the
 * builder's factory and meter.
 */
package unnamed;

import android.content.Context;

public final class AudioOutputBuilder {
    public final Context context;
    public AudioTrackFactory bandwidthMeter;
    public OffloadSupport renderersFactory;
    public MediaSupport loadControl;
    public OutputProvider player;
    public PlayerClock clock;
    /**
     * Set by the first build, so a second build fails its state check.
     */
    public boolean built;

    public AudioOutputBuilder(Context context){
        this.context = context;
        this.clock = PlayerClock.DEFAULT;
    }

    public BuiltPlayer build(){
        AppHelper.checkState(!this.built);
        this.built = true;
        if(loadControl == null){
            loadControl = new MediaSupport(new AudioFilter[0]);
        }
        if(player == null){
            if (renderersFactory == null) {
                this.renderersFactory = new OffloadSupport(this.context);
            }
            if (bandwidthMeter == null) {
                bandwidthMeter = AudioTrackFactory.DEFAULT;
            }

            ConfigBuilder config = new ConfigBuilder(context);
            // The clock is only handed over when no context is available
            PlayerClock configClock = context != null ? null : this.clock;
            Context configContext = (Context) config.context;
            if (configContext == null) {
                config.clock = configClock;
            }
            OffloadSupport configFactory = (OffloadSupport) (config.renderersFactory = this.renderersFactory);
            config.bandwidthMeter = bandwidthMeter;
            if (configFactory == null) {
                config.renderersFactory = new OffloadSupport(configContext);
            }

            player = new OutputProvider(config);
        } else {
            // A player supplied in advance is used as it stands, so a factory or meter set
            // alongside it is rejected rather than silently left unused.
            AppHelper.checkState(renderersFactory == null);
            AppHelper.checkState(bandwidthMeter == null);
        }
        return new BuiltPlayer(this);
    }

}
