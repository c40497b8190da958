/*
 * Returns one of several lazily needed values, or performs an action, chosen by kind when invoke
 * is called. The values include charsets, clock readings, preferences, debug flags, a tap timeout,
 * executors, rule resets, update actions, an installer check, the saved resume list and DRM
 * support. Cases that only trigger an action return Unit.INSTANCE. In the installer, resume-list
 * and DRM cases, errors are caught through Failure and replaced by false, null or an empty list,
 * so those cases do not throw.
 */
package unnamed;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Build;
import android.view.ViewConfiguration;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ValueFactory implements Task2 {
    public final int kind;

    public ValueFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        Object obj = null;
        switch (this.kind) {
            case 0: {
                // Prefers GB18030 and tries GBK only when that lookup yields null.
                Charset charset = CharsetUtils.forName("GB18030");
                if (charset == null) {
                    charset = CharsetUtils.forName("GBK");
                }
                return charset;
            }
            case 1:
                // Milliseconds from the monotonic nanoTime clock; for example, 2,500,000,000 ns
                // gives 2500.
                return Long.valueOf(System.nanoTime() / 1000000);
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Long.valueOf(System.nanoTime());
            case 4: {
                App app=App.instance;
                return MediaUtil.getAppContext().getSharedPreferences("sysplayer", Context.MODE_PRIVATE);
            }
            case 5:
                return Boolean.valueOf(DebugTagFlags.isLoggable("DalviTorSysAac"));
            case 6:
                return Boolean.valueOf(DebugTagFlags.isLoggable("DalviTorSysAvs"));
            case 7: {
                int i=Build.VERSION.SDK_INT;
                Object lock= TvActivity.lock;
                // API 31 and later use the platform multi-press timeout; earlier versions use a
                // fixed 300 ms.
                if(i>=31){
                    return Long.valueOf((long)ViewConfiguration.getMultiPressTimeout());
                }else{
                    return 300L;
                }
            }
            case 8: {
                Object lock= TvActivity.lock;
                HeaderRules m = HeaderRules.instance;
                // Both rule cases call their installer with an empty string.
                return m.installRules("");
            }
            case 9: {
                Object lock= TvActivity.lock;
                RewriteRules m1 = RewriteRules.INSTANCE;
                return m1.saveTempRewrite("");
            }
            case 10: {
                Object lock= TvActivity.lock;
                return Unit.INSTANCE;
            }
            case 11: {
                NamedThreadFactory namedThreadFactory=new NamedThreadFactory(14);
                return Executors.newSingleThreadExecutor(namedThreadFactory);
            }
            case 12:
                // Cases 12 and 15 do the same thing.
                AppUpdater.startDownload();
                return Unit.INSTANCE;
            case 13: {
                String result=null;
                App app=App.instance;
                Context appContext=MediaUtil.getAppContext();
                try {
                    // API 30 and later use getInstallSourceInfo; older versions use
                    // getInstallerPackageName.
                    if (Build.VERSION.SDK_INT >= 30) {
                        result=appContext.getPackageManager().getInstallSourceInfo(appContext.getPackageName()).getInstallingPackageName();
                    }
                    else{result=appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
                    }
                } catch (Throwable th) {
                    obj=new Failure(th);
                }
                // A failed lookup becomes null, so the result is true whenever the installer is
                // unknown. It is false only when the installer exactly equals
                // "com.android.vending".
                if(obj instanceof Failure)
                    obj = null;
                else
                    obj=result;
                return !StringUtils3.areEqual((String)obj, "com.android.vending");
            }
            case 14:
                AppUpdater.startUpdateCheck();
                return Unit.INSTANCE;
            case 15:
                AppUpdater.startDownload();
                return Unit.INSTANCE;
            case 16: {
                NamedThreadFactory namedThreadFactory1=new NamedThreadFactory(16);
                // One core thread that may time out after 5 s idle, so no thread lingers when
                // nothing is scheduled.
                ScheduledThreadPoolExecutor scheduledThreadPoolExecutor= new ScheduledThreadPoolExecutor(1, namedThreadFactory1);
                scheduledThreadPoolExecutor.setKeepAliveTime(5L, TimeUnit.SECONDS);
                scheduledThreadPoolExecutor.allowCoreThreadTimeOut(true);
                return scheduledThreadPoolExecutor;
            }
            case 17: {
                ArrayList list = new ArrayList();
                try {
                    SynchronizedLazy holder = AppSettings.preferencesHolder;
                    // The stored "vodResume" value defaults to "[]". Malformed JSON yields an
                    // empty list instead of an error.
                    String json =AppSettings.getPreferences().getString("vodResume", "[]");
                    obj = new JSONArray(json);
                } catch (Throwable th) {
                    obj=  new Failure(th);
                }
                if (obj instanceof Failure) {
                    obj = null;
                }
                JSONArray array = (JSONArray) obj;
                if (array != null) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject = array.optJSONObject(i);
                        // Elements that are not objects are skipped. Missing keys give "" or 0, as
                        // optString and optLong return.
                        if (optJSONObject != null) {
                            String optString = optJSONObject.optString("u");
                            long position = optJSONObject.optLong("p");
                            long duration = optJSONObject.optLong("d");
                            long accessed =optJSONObject.optLong("a");
                            list.add(new ResumeEntry(optString, position, duration, accessed));
                        }
                    }
                }
                return list;
            }
            default: {
                Object supported;
                try {
                    // Any throwable from the DRM query yields Boolean.FALSE.
                    supported = MediaDrm.isCryptoSchemeSupported(DrmIds.schemeUuid);
                }
                catch (Throwable th) {
                    supported = new Failure(th);
                }
                return supported instanceof Failure ? Boolean.FALSE : supported;
            }
        }
    }
}
