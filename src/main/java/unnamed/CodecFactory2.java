/*
 * Creates MediaCodec adapters and rewrites URLs while tracking the chain of rewrites. createCodec
 * builds a codec by name, picks a synchronous or async input wrapper, wraps it in an
 * AsyncCodecAdapter and configures it, releasing what was built if any step fails. resolveRedirect
 * applies RewriteRules, logs host changes, and rejects a result that an earlier step already
 * produced. The redirected flag links the two: once a rewrite changes a URL, later createCodec
 * calls on API 36+ take the synchronous path. The logger and redirectChain fields are declared as
 * Object and cast differently at each use.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Trace;
import android.view.Surface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class CodecFactory2 implements CodecAdapterFactory {
    /**
     * Set to true by resolveRedirect when a rewrite changes the URL, and never reset here.
     */
    public boolean redirected;

    /**
     * resolveRedirect casts this to Callback, while createCodec casts it to ThreadSupplier.
     */
    public Object logger;

    /**
     * resolveRedirect casts this to the ArrayList of (url, resolved) pairs, while createCodec
     * casts it to ThreadSupplier.
     */
    public Object redirectChain;

    public CodecFactory2(Callback redirectLogger) {
        logger = redirectLogger;
        redirectChain = new ArrayList<>(4);
    }

    @Override
    public AsyncCodecAdapter createCodec(CodecConfig config) throws IOException {
        // The adapter and the raw codec are tracked separately so that the catch block can release
        // the adapter if it was built, or else only the codec.
        AsyncCodecAdapter adapter = null;
        String codecName = ((CodecInfo) config.codecInfo).name;
        MediaCodec codec = null;

        try {
            Trace.beginSection("createCodec:" + codecName);
            codec = MediaCodec.createByCodecName(codecName);
            int flags = 0;
            Codec codecWrapper;
            // The synchronous wrapper comes with flag 4 for configure. The async path keeps flags
            // at 0 and gets its callback thread from redirectChain.
            if (redirected && Build.VERSION.SDK_INT >= 36) {
                codecWrapper = new SyncInputQueue(codec);
                flags = 0 | 4;
            } else {
                HandlerThread callbackThread = (HandlerThread) ((ThreadSupplier) redirectChain).get();
                codecWrapper = new MediaCodecAsyncWrapper(codec, callbackThread);
            }

            adapter = new AsyncCodecAdapter(
                codec,
                (HandlerThread) ((ThreadSupplier) logger).get(),
                codecWrapper,
                (ActivityHost) config.host
            );
            Trace.endSection();
            Surface s = (Surface) config.surface;
            // Flag 8 is added only when no output surface is given, the codec info allows a
            // detached surface, and the SDK is 35 or higher.
            if (s == null && ((CodecInfo) config.codecInfo).detachedSurface && Build.VERSION.SDK_INT >= 35) {
                flags |= 8;
            }
            adapter.configure((MediaFormat) config.format, s, (MediaCrypto) config.crypto, flags);
            return adapter;
        } catch (Exception exf) {
            if (adapter == null) {
                if (codec != null) {
                    codec.release();
                }
            } else {
                adapter.release();
            }

            throw exf;
        }
    }

    public String resolveRedirect(String url) {
        try {
            ArrayList loopVisited = (ArrayList) redirectChain;
            // A null url throws NullPointerException here, before any rewriting.
            url.getClass();
            String resolved = RewriteRules.INSTANCE.applyRewrite(url);
            if (!resolved.equals(url)) {
                redirected = true;
                Callback redirectLogger = (Callback) logger;
                if (redirectLogger != null) {
                    String fromHost = RewriteRules.extractHost(url);
                    String toHost = RewriteRules.extractHost(resolved);
                    redirectLogger.invoke(new StringBuilder(fromHost).append(" \u2192 ").append(toHost).toString());
                }
            }

            // Only the resolved side of each stored pair is compared. For example, with chain [(a,
            // b)], a call where x rewrites to b throws, and the message lists a → b → x → b.
            if (!loopVisited.isEmpty()) {
                Iterator it = loopVisited.iterator();
                while (it.hasNext()) {
                    Object entry = it.next();
                    ObjectPair pair = (ObjectPair) entry;
                    if (NullSafeEquality.equal(pair.second, resolved)) {
                        Object[] formatArgs = new Object[]{
                            ListUtils.joinToString(ListUtils.plusElement(loopVisited, new ObjectPair(url, resolved)), " \u2192 ", null, null, new ValueMapper2(21), 30)
                        };
                        String msg = Strings.format("\u8df3\u8f6c\u51fa\u73b0\u5faa\u73af\uff1a{0}", formatArgs);
                        String suffix = "";
                        // The extra hint is appended only when some rewrite has changed a URL on
                        // this instance.
                        if (redirected) {
                            Object[] noArgs = new Object[0];
                            String hint = Strings.format("\n\u8bf7\u68c0\u67e5\u81ea\u5b9a\u4e49\u8df3\u8f6c", noArgs);
                            suffix = hint;
                        }
                        throw new RedirectLoopException(msg + suffix);
                    }
                }
            }

            // The pair is appended only after the loop check passes, so each successful call adds
            // exactly one step to the chain.
            CommonUtils.addPair(url, resolved, loopVisited);
            return resolved;
        } catch (Throwable th) {
            // Any throwable, including RedirectLoopException, leaves unchanged through sneakyThrow
            // without being wrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * Leaves logger and redirectChain null and redirected false.
     */
    public CodecFactory2() {}

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
