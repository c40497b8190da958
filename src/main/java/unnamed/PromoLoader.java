/*
 * Fetches and shows a promotional message. Mode 0 runs only the license check: when the license is
 * not a trial, it queues mode 1 on the shared executor. Mode 1 may refresh the cached promo JSON
 * from the first license server, using ETag revalidation. It then parses the cached body and posts
 * the result, either a pair of id and localized text or null, to the main thread through
 * DispatchTask5. The preferences promoChecked, promoTag, promoBody and promoShown carry state
 * between runs.
 */
package unnamed;

import android.content.SharedPreferences;

import io.dalvitor.App;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONObject;

public final class PromoLoader implements Runnable {

    public final int mode;

    public final TaskDispatcher2 callback;

    public PromoLoader(TaskDispatcher2 c, int i) {
        this.mode = i;
        this.callback = c;
    }

    @Override
    public final void run() {
        int i = this.mode;
        TaskDispatcher2 c = this.callback;
        switch (i) {
            case 0: {
                List servers = LicenseManager.licenseServers;
                // Trial installs skip the promo entirely, and the callback is never invoked for
                // them.
                if (!LicenseManager.isTrial()) {
                    App.executor.execute(new PromoLoader(c, 1));
                }
                return;
            }
            default: {
                AppSettings settings = AppSettings.INSTANCE;
                SharedPreferences preferences = AppSettings.getPreferences();
                // A missing promoChecked value reads as 0, so the first run always fetches.
                long currentTimeMillis = System.currentTimeMillis();
                Object promo = null;
                // The promo file is fetched at most once every six hours.
                if (currentTimeMillis - preferences.getLong("promoChecked", 0L) >= 21600000L) {
                    String str = ListUtils.first(LicenseManager.licenseServers) + "/app/promo-android.json";
                    Object connectionResult;
                    try {
                        URLConnection connection = new URL(str).openConnection();
                        connectionResult = (HttpURLConnection) connection;
                    } catch (Throwable t) {
                        connectionResult = new Failure(t);
                    }
                    // If the connection cannot be opened, the fetch is skipped and the cached body
                    // is still used below.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) (connectionResult instanceof Failure ? null : connectionResult);
                    if (httpURLConnection != null) {
                        try {
                            httpURLConnection.setConnectTimeout(10000);
                            httpURLConnection.setReadTimeout(10000);
                            httpURLConnection.setUseCaches(false);
                            String string = preferences.getString("promoTag", null);
                            if (string != null) {
                                // Sends the stored ETag, so the server can answer 304 when nothing
                                // has changed.
                                httpURLConnection.setRequestProperty("If-None-Match", string);
                            }
                            int responseCode = httpURLConnection.getResponseCode();
                            boolean checked = true;
                            if (responseCode == 200) {
                                InputStream inputStream = httpURLConnection.getInputStream();
                                byte[] readAll;
                                try {
                                    readAll = StreamCopier.readAll(inputStream);
                                } catch (Throwable readError) {
                                    Mapper.closeFinally(inputStream, readError);
                                    throw readError;
                                }
                                inputStream.close();
                                // A body larger than 16384 bytes is neither stored nor counted as
                                // checked, so the next run fetches again.
                                if (readAll.length <= 16384) {
                                    SharedPreferences.Editor edit = preferences.edit();
                                    Charset charset = Charsets.UTF_8;
                                    edit.putString("promoBody", new String(readAll, charset)).putString("promoTag", httpURLConnection.getHeaderField("ETag")).apply();
                                } else {
                                    checked = false;
                                }
                            } else if (responseCode == 404) {
                                // A 404 means no promo is offered, so the cached body and ETag are
                                // cleared. The check still counts, so the next fetch waits the
                                // full interval.
                                preferences.edit().remove("promoBody").remove("promoTag").apply();
                            } else if (responseCode != 304) {
                                checked = false;
                            }
                            // promoChecked is updated only after a 200 with a stored body, a 404
                            // or a 304. Other status codes and oversized bodies leave it alone, so
                            // the next run retries.
                            if (checked) {
                                preferences.edit().putLong("promoChecked", currentTimeMillis).apply();
                            }
                        } catch (Exception unused) {
                        } catch (Throwable th) {
                            httpURLConnection.disconnect();
                            throw th;
                        }
                        // An Exception thrown during the request is ignored: the connection is
                        // still closed, promoChecked is not updated, and the cached body is parsed
                        // anyway.
                        httpURLConnection.disconnect();
                    }
                }
                Object parsed = null;
                try {
                    AppSettings settings2 = AppSettings.INSTANCE;
                    SharedPreferences preferences2 = AppSettings.getPreferences();
                    String string2 = preferences2.getString("promoBody", null);
                    if (string2 != null) {
                        JSONObject jSONObject = new JSONObject(string2);
                        String optString = jSONObject.optString("id");
                        // A promo needs a non-empty id that differs from the id stored in
                        // promoShown, so each promo id is offered at most once.
                        if (optString.length() != 0 && !StringUtils3.areEqual(preferences2.getString("promoShown", null), optString)) {
                            // The time is in seconds as a double. A missing "end" reads as 0.0,
                            // and the current time is always at least 0, so a promo without an end
                            // time is never shown.
                            double currentTimeMillis2 = System.currentTimeMillis() / 1000.0d;
                            // Shown only between "start" (inclusive) and "end" (exclusive), in seconds.
                            if (!(jSONObject.optDouble("start", 0.0d) > currentTimeMillis2) && !(currentTimeMillis2 >= jSONObject.optDouble("end", 0.0d))) {
                                JSONObject optJSONObject = jSONObject.optJSONObject("text");
                                if (optJSONObject != null) {
                                    String language = Localizer.currentLanguage;
                                    // Uses text for the current language and falls back to "en".
                                    // If both are empty, no promo is produced.
                                    String optString2 = optJSONObject.optString(Localizer.currentLanguage);
                                    if (optString2.length() == 0) {
                                        optString2 = optJSONObject.optString("en");
                                    }
                                    if (optString2.length() != 0) {
                                        parsed = new ObjectPair(optString, optString2);
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable t2) {
                    parsed = new Failure(t2);
                }
                // A JSON parse failure is treated the same as no promo.
                if (!(parsed instanceof Failure)) {
                    promo = parsed;
                }
                // Posts even when promo is null, so the callback always runs once on the main
                // thread.
                App.mainHandler.post(new DispatchTask5((ObjectPair) promo, c, 19));
                return;
            }
        }
    }
}
