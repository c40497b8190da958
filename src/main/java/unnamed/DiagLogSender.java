/*
 * Runs on a background thread and uploads one diagnostics report, then removes the local log
 * directory. A task whose mode no longer matches Diagnostics.diagGeneration exits early, so only
 * the latest scheduled send does anything. The report is built only when diag.log exists and the
 * license state has non-empty device and platform values. It is gzip-compressed UTF-8 text held in
 * memory: the Diagnostics report, each rotated log file present, and this process's logcat. When
 * the upload does not succeed and retry was requested, a preference flag is set and the logs are
 * kept. Every other path deletes the directory.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public final class DiagLogSender implements Runnable {

    /**
     * Generation number that is compared with Diagnostics.diagGeneration.
     */
    public final int mode;

    /**
     * When true, a failed upload sets the diagRetry preference instead of deleting the logs.
     */
    public final boolean retryOnFail;

    public DiagLogSender(int i, boolean z) {
        this.mode = i;
        this.retryOnFail = z;
    }

    @Override
    public final void run() {
        try {
            int i = this.mode;
            boolean retry = this.retryOnFail;
            Diagnostics diagnostics = Diagnostics.INSTANCE;
            if (i != Diagnostics.diagGeneration) {
                return;
            }
            // Flushes pending diagnostics before the existence check, so that diag.log reflects
            // the latest entries.
            diagnostics.flush();
            if (new File(Diagnostics.logDir(), "diag.log").exists()) {
                List servers = LicenseManager.licenseServers;
                String device = LicenseManager.licenseState.optString("device");
                boolean sent = false;
                if (device.length() != 0) {
                    String platform = LicenseManager.licenseState.optString("platform");
                    if (platform.length() != 0) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                        Charset charset = Charsets.UTF_8;
                        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(gZIPOutputStream, charset);
                        BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter, 8192);
                        try {
                            Diagnostics.writeReport(bufferedWriter);
                            // Appends diag.1.log and then diag.log, each under its own header, and
                            // skips any file that does not exist.
                            Iterator it = ListUtils2.listOf(new String[]{"diag.1.log", "diag.log"}).iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    bufferedWriter.write("\n== 系统日志（本进程） ==\n");
                                    Diagnostics.dumpLogcat(bufferedWriter, false, null, null);
                                    break;
                                }
                                String str = (String) it.next();
                                File file2 = new File(Diagnostics.logDir(), str);
                                if (file2.exists()) {
                                    bufferedWriter.write("\n== " + str + " ==\n");
                                    Charset charset2 = Charsets.UTF_8;
                                    InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file2), charset2);
                                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                                    try {
                                        // On failure the reader is closed with the throwable
                                        // attached and the error is rethrown, which also aborts
                                        // the outer writer block.
                                        NetworkUtils.copyReader(bufferedReader, bufferedWriter);
                                    } catch (Throwable th) {
                                        Mapper.closeFinally(bufferedReader, th);
                                        throw th;
                                    }
                                    bufferedReader.close();
                                }
                            }
                        } catch (Throwable th2) {
                            Mapper.closeFinally(bufferedWriter, th2);
                            throw th2;
                        }
                        // Closing the writer before toByteArray finishes the gzip stream, so the
                        // bytes include the compressed trailer.
                        bufferedWriter.close();
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        // A null result counts as not sent.
                        Boolean bool = Diagnostics.uploadDefault(null, byteArray);
                        if (bool != null) {
                            sent = bool.booleanValue();
                        }
                    }
                }
                if (!sent && retry) {
                    AppSettings settings = AppSettings.INSTANCE;
                    MiscUtils.putPreferenceFlag("diagRetry", true);
                    return;
                }
            }
            // Reached when the upload succeeded, when diag.log is absent, when device or platform
            // is empty, or when a failure happened without retry. In each case the whole log
            // directory is removed.
            FileIo.deleteDirectory(Diagnostics.logDir());
        } catch (Throwable t) {
            // Any throwable, checked ones included, leaves run() unchanged and without wrapping.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
