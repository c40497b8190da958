/*
 * Holds five untyped fields whose contents depend on which constructor ran. createRenderers casts
 * context to Context, name to AudioFocusHelper and uri to FileSource, then builds the renderer
 * list. It also replaces metadata with the shared audio sink. useSpecialPath selects between two
 * audio output setups, and every audio renderer shares the same sink.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.dalvitor.Native;

import java.util.ArrayList;

public final class RendererFactory {
   public Object context;
   public Object name;
   public Object uri;
   public Object language;
   public Object metadata;
   public boolean useSpecialPath;

   /**
    * Bits 1, 2, 4 and 8 replace context, name, uri and language with "", and bit 16 sets metadata
    * to null. For example, mask 0x12 clears name and metadata. name and uri must be non-null once
    * the mask has been applied.
    */
   public RendererFactory(int mask, String context, String name, String uri, String language, String metadata) {
      if ((mask & 1) != 0) {
         context = "";
      }

      if ((mask & 2) != 0) {
         name = "";
      }

      if ((mask & 4) != 0) {
         uri = "";
      }

      name.getClass();
      uri.getClass();
      String resolvedLanguage = (mask & 8) != 0 ? "" : language;
      String resolvedMetadata = (mask & 0x10) != 0 ? null : metadata;
      this.context = context;
      this.name = name;
      this.uri = uri;
      this.language = resolvedLanguage;
      this.metadata = resolvedMetadata;
      this.useSpecialPath = false;
   }

   public TrackRenderer[] createRenderers(Handler handler, AudioSource videoListener, AudioSource audioListener, AudioSource textOutput, AudioSource metadataOutput) {
      ArrayList list = new ArrayList<>();
      Context context = (Context)this.context;
      context.getClass();
      FileSource selector = (FileSource) this.uri;
      PlaybackHolder holder = new PlaybackHolder(context);
      AudioFocusHelper focusHelper = holder.audioFocusHelper = (AudioFocusHelper) this.name;
      holder.playbackState = selector;
      holder.lastEventTime = 5000L;
      holder.handler = handler;
      holder.listener = videoListener;
      holder.retryCount = 50;
      // The holder must not have been built already, and its handler and listener must be either
      // both set or both null. The holder is then marked so it cannot be reused.
      AppHelper.checkState(!holder.released);
      Handler holderHandler = holder.handler;
      AppHelper.checkState(holderHandler == null && holder.listener == null || holderHandler != null && holder.listener != null);
      holder.released = true;
      list.add(new VideoRenderer(holder));
      RawAudioBypassSink sink;
      if (!this.useSpecialPath) {
         AudioOutput output;
         // With passthrough on, the builder keeps its defaults; otherwise the clock is set to
         // OutputDefaults.DEFAULT.
         if (Native.isEnabled(AppSettings.isPassthrough())) {
            output = new AudioOutputBuilder(context).build();
         } else {
            AudioOutputBuilder builder = new AudioOutputBuilder(context);
            OutputDefaults clock = OutputDefaults.DEFAULT;
            clock.getClass();
            builder.clock = clock;
            output = builder.build();
         }

         sink = new RawAudioBypassSink(output);
         this.metadata = sink;
      } else {
         // The special path uses a single PoolProcessor backed by a ByteBufferPool that refers
         // back to this factory, and the passthrough check only decides whether the clock is set.
         PoolProcessor[] processors = new PoolProcessor[1];
         ByteBufferPool pool = new ByteBufferPool(0);
         pool.pool = this;
         processors[0] = new PoolProcessor(pool);
         AudioOutputBuilder builder = new AudioOutputBuilder(context);
         AudioProcessor[] chain = (AudioProcessor[]) processors;
         builder.loadControl = new MediaSupport(chain);
         if (!Native.isEnabled(AppSettings.isPassthrough())) {
            OutputDefaults clock = OutputDefaults.DEFAULT;
            clock.getClass();
            builder.clock = clock;
         }

         AudioOutput output = builder.build();
         sink = new RawAudioBypassSink(output);
         this.metadata = sink;
      }

      FileSource storage = (FileSource) this.uri;
      list.add(new Mp2Renderer(handler, audioListener, sink));
      list.add(new DecoderRenderer(context, focusHelper, storage, handler, audioListener, sink));
      list.add(new Ac3FallbackRenderer(handler, audioListener, sink));
      // handler must be non-null here, since both the caption and the data renderers take its
      // looper.
      Looper looper = handler.getLooper();
      list.add(new CaptionRenderer(textOutput, looper));
      Looper metadataLooper = handler.getLooper();
      list.add(new DataTrackRenderer(metadataOutput, metadataLooper));
      // metadataOutput is given two separate DataTrackRenderer instances on the same looper.
      list.add(new DataTrackRenderer(metadataOutput, metadataLooper));
      list.add(new MotionRenderer());
      AudioFocusHelper frameHelper = new AudioFocusHelper(context, 0);
      list.add(new FrameRenderer(frameHelper));
      return (TrackRenderer[]) list.toArray(new TrackRenderer[0]);
   }

   /**
    * A null channel leaves uri, language and metadata as "".
    */
   public RendererFactory(Channel2 channel, String userAgent) {
      this.context = channel;
      this.name = userAgent;
      this.uri = channel != null ? channel.url : "";
      this.language = channel != null ? channel.name : "";
      this.metadata = channel != null ? channel.group : "";
   }

   public RendererFactory(String userAgent, int mask) {
      // Bit 2 of mask drops the user agent, leaving name null.
      this((Channel2) null, (mask & 2) != 0 ? null : userAgent);
   }

   /**
    * Enables the special audio path; context and name stay null.
    */
   public RendererFactory() {
      this.uri = DefaultEntries.EMPTY;
      this.useSpecialPath = true;
      SharedList sharedList = SharedLists.EMPTY;
      this.language = DefaultTables.EMPTY;
   }

   /**
    * All fields keep their defaults: null and false.
    */
   public RendererFactory(int flags) {
   }
}
