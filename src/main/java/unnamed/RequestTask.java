/*
 * Two-argument callback whose work depends on mode, with one captured target per mode. Modes 0 to
 * 3 act on the UI or on settings: they show an EPG synopsis, store a list-mode preference, collect
 * headers into a map keyed by lower-case name, or open an activation URL in a browser. Modes 4 and
 * 5 search text and return a (position, length) pair, or null when there is no match. Any other
 * mode builds the HTTP request headers for a proxied stream and hands each name and value to the
 * addField callback it receives. Every branch except the searches returns Singletons.DONE.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import io.dalvitor.MainActivity;
import io.dalvitor.PlayerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

public final class RequestTask implements BinaryFunction {
    /**
     * Picks the branch in invoke; the target must have the type that branch casts to, or a
     * ClassCastException follows.
     */
    public final int mode;
    public final Object target;

    public RequestTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /** The BinaryFunction call: invoke. */
    @Override
    public final Object apply(Object first, Object second) {
        return invoke(first, second);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                PlayerActivity activity = (PlayerActivity) this.target;
                EpgEntry program = (EpgEntry) obj;
                String text = (String) obj2;
                WeakReference activityRef = PlayerActivity.activityRef;
                // These getClass calls, like the ones further down, serve as null checks: a null
                // argument throws NullPointerException here, before any work starts.
                program.getClass();
                text.getClass();
                // The synopsis is shown with the program's time range label, as built by
                // PlayerActivity.rangeLabel.
                activity.showSynopsis(program, text, PlayerActivity.rangeLabel(program));
                return Singletons.DONE;
            }
            case 1: {
                ArrayList list = (ArrayList) this.target;
                int index = (Integer) obj;
                int value = (Integer) obj2;
                AppPrefs prefs = AppPrefs.INSTANCE;
                // obj is a position in the captured list, and the name stored there gets the new
                // mode value; a position outside the list throws IndexOutOfBoundsException.
                AppPrefs.setListMode((String) list.get(index), value);
                return Singletons.DONE;
            }
            case 2: {
                Map map = (LinkedHashMap) this.target;
                String name = (String) obj;
                String value = (String) obj2;
                name.getClass();
                value.getClass();
                // Keys are lower-cased with Locale.ROOT, so matching does not depend on case or on
                // the device language. A later name that differs only in case replaces the pair,
                // with its own spelling, while the key keeps its first place in the
                // LinkedHashMap's order.
                String key = name.toLowerCase(Locale.ROOT);
                key.getClass();
                map.put(key, new ObjectPair(name, value));
                return Singletons.DONE;
            }
            case 3: {
                SettingsView settingsView = (SettingsView) this.target;
                MainActivity activity = settingsView.activity;
                String url = (String) obj;
                String error = (String) obj2;
                Unit done = Singletons.DONE;
                // A null URL means activation did not succeed: the server's error text is shown,
                // or a fixed message when there is none.
                if (url == null) {
                    Toasts.show(activity, error == null
                            ? Texts.format("激活服务器响应异常", new Object[0]) : error);
                } else {
                    Object result;
                    try {
                        // startActivity throws when no app handles the VIEW intent. That is caught
                        // as a Failure, so browserOpened stays as it was and a toast reports the
                        // problem instead.
                        settingsView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        result = done;
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    if (!(result instanceof Failure)) {
                        ActivationState.browserOpened = true;
                    } else {
                        Toasts.show(activity, Texts.format("没有可以打开网页的应用", new Object[0]));
                    }
                }
                return done;
            }
            case 4: {
                char[] chars = (char[]) this.target;
                CharSequence charSequence = (CharSequence) obj;
                int startIndex = (Integer) obj2;
                charSequence.getClass();
                // Finds where any of the captured chars first occurs from startIndex on. The
                // length part is always 1, so a hit at index 3 returns (3, 1).
                int index = StringUtils.indexOfAny(charSequence, chars, startIndex, 0);
                if (index >= 0) {
                    Integer position = index;
                    Integer length = 1;
                    return new ObjectPair(position, length);
                }
                return null;
            }
            case 5: {
                List list = (List) this.target;
                CharSequence charSequence = (CharSequence) obj;
                int i = (Integer) obj2;
                charSequence.getClass();
                ObjectPair match;
                search: {
                    // With exactly one candidate, the search becomes a single indexOf of that
                    // string from i.
                    if (list.size() == 1) {
                        int size = list.size();
                        if (size == 0) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        if (size != 1) {
                            Errors.illegalArgument("List has more than one element.");
                            return null;
                        }
                        String str = (String) list.get(0);
                        int index = StringUtils.indexOf(charSequence, str, i, false, 4);
                        if (index >= 0) {
                            Integer position = index;
                            match = new ObjectPair(position, str);
                        } else {
                            match = null;
                        }
                    } else {
                        // With several candidates, or none, a negative start is clamped to 0. Each
                        // position from i up to the range end is tried in turn, and at each
                        // position the first candidate in list order that matches there wins.
                        // Example: candidates ["ab", "a"] in "xab" from 0: position 0 matches
                        // neither, position 1 matches "ab" first, so the result is (1, "ab"). An
                        // empty list never matches, so the result is null.
                        i = i < 0 ? 0 : i;
                        int last = new NumberRange(i, charSequence.length(), 1).last;
                        // A String is compared with String.regionMatches directly; any other
                        // CharSequence goes through TextSearch.regionMatches with the same offsets
                        // and length.
                        if (charSequence instanceof String) {
                            if (i <= last) {
                                while (true) {
                                    String found = null;
                                    Iterator it = list.iterator();
                                    while (it.hasNext()) {
                                        String candidate = (String) it.next();
                                        if (candidate.regionMatches(0, (String) charSequence, i, candidate.length())) {
                                            found = candidate;
                                            break;
                                        }
                                    }
                                    if (found != null) {
                                        Integer position = i;
                                        match = new ObjectPair(position, found);
                                        break search;
                                    }
                                    if (i == last) {
                                        break;
                                    }
                                    i++;
                                }
                            }
                            match = null;
                        } else {
                            if (i <= last) {
                                while (true) {
                                    String found = null;
                                    Iterator it = list.iterator();
                                    while (it.hasNext()) {
                                        String candidate = (String) it.next();
                                        if (TextSearch.regionMatches(candidate, 0, charSequence, i, candidate.length(), false)) {
                                            found = candidate;
                                            break;
                                        }
                                    }
                                    if (found != null) {
                                        Integer position = i;
                                        match = new ObjectPair(position, found);
                                        break search;
                                    }
                                    if (i == last) {
                                        break;
                                    }
                                    i++;
                                }
                            }
                            match = null;
                        }
                    }
                }
                // The matched string is replaced by its length, so callers get (position, length)
                // just as in mode 4; (1, "ab") becomes (1, 2).
                if (match != null) {
                    Integer length = ((String) match.second).length();
                    return new ObjectPair(match.first, length);
                }
                return null;
            }
            default: {
                // Headers go out in a fixed order: Authorization when DigestAuth builds one, then
                // User-Agent, then Referer if it is non-empty, then the custom headers.
                StreamProxyServer streamProxyServer = (StreamProxyServer) this.target;
                String path = (String) obj;
                BinaryFunction addField = (BinaryFunction) obj2;
                path.getClass();
                addField.getClass();
                HeaderRules headerRules = HeaderRules.INSTANCE;
                Channel2 channel = streamProxyServer.source;
                String authorization = DigestAuth.buildAuthorizationHeader(path);
                if (authorization != null) {
                    addField.invoke("Authorization", authorization);
                }
                AuthInfo rule;
                // Rules are looked up only when any exist. A rule whose key equals channel.rule
                // counts as no rule, and the plain channel headers in the else branch are used
                // instead.
                if (HeaderRules.ruleCount > 0) {
                    rule = HeaderRules.findRule(path);
                } else {
                    rule = null;
                }
                if (rule != null && !rule.key.equals(channel.rule)) {
                    SourceOverride cachedCredentials = channel.override;
                    String userAgent;
                    // The rule's User-Agent is used only when it is non-empty and the channel's
                    // override has no User-Agent of its own; in every other case channel.userAgent
                    // is sent. Referer below follows the same pattern.
                    if (rule.userAgent.length() > 0) {
                        String overrideAgent = cachedCredentials != null ? cachedCredentials.userAgent : null;
                        if (overrideAgent == null || overrideAgent.length() == 0) {
                            userAgent = rule.userAgent;
                        } else {
                            userAgent = channel.userAgent;
                        }
                    } else {
                        userAgent = channel.userAgent;
                    }
                    String referer;
                    if (rule.referer.length() > 0) {
                        String overrideReferer = cachedCredentials != null ? cachedCredentials.referer : null;
                        if (overrideReferer == null || overrideReferer.length() == 0) {
                            referer = rule.referer;
                        } else {
                            referer = channel.referer;
                        }
                    } else {
                        referer = channel.referer;
                    }
                    // An empty user agent is replaced by HeaderRules.getCachedText(), so a
                    // User-Agent header is always sent.
                    addField.invoke("User-Agent", userAgent.length() == 0 ? HeaderRules.getCachedText() : userAgent);
                    if (referer.length() > 0) {
                        addField.invoke("Referer", referer);
                    }
                    // Drops rule headers whose names appear in cachedCredentials.headers,
                    // compared with TextMatch.equal.
                    Iterable ruleHeaders = rule.headers;
                    // arrayList collects the rule headers that the override does not name; these
                    // are sent last.
                    ArrayList arrayList = new ArrayList<>();
                    ruleLoop:
                    for (Object item : ruleHeaders) {
                        String name = (String) ((ObjectPair) item).first;
                        if (cachedCredentials != null) {
                            List excluded = cachedCredentials.headers;
                            if (!excluded.isEmpty()) {
                                Iterator it = excluded.iterator();
                                while (it.hasNext()) {
                                    if (TextMatch.equal((String) ((ObjectPair) it.next()).first, name)) {
                                        continue ruleLoop;
                                    }
                                }
                            }
                        }
                        arrayList.add(item);
                    }
                    channelLoop:
                    for (ObjectPair objectPair : (List<ObjectPair>) channel.headers) {
                        String name = (String) objectPair.first;
                        String value = (String) objectPair.second;
                        if (!arrayList.isEmpty()) {
                            int size = arrayList.size();
                            int index = 0;
                            while (index < size) {
                                Object item = arrayList.get(index);
                                index++;
                                if (TextMatch.equal((String) ((ObjectPair) item).first, name)) {
                                    continue channelLoop;
                                }
                            }
                        }
                        addField.invoke(name, value);
                    }
                    int size = arrayList.size();
                    int index = 0;
                    while (index < size) {
                        Object item = arrayList.get(index);
                        index++;
                        ObjectPair objectPair = (ObjectPair) item;
                        addField.invoke((String) objectPair.first, (String) objectPair.second);
                    }
                } else {
                    // With no rule that applies, the channel's own user agent, referer and headers
                    // are sent unchanged and in their stored order.
                    String userAgent = channel.userAgent;
                    addField.invoke("User-Agent", userAgent.length() == 0 ? HeaderRules.getCachedText() : userAgent);
                    if (channel.referer.length() > 0) {
                        addField.invoke("Referer", channel.referer);
                    }
                    for (ObjectPair objectPair : (List<ObjectPair>) channel.headers) {
                        addField.invoke((String) objectPair.first, (String) objectPair.second);
                    }
                }
                return Singletons.DONE;
            }
        }
    }
}
