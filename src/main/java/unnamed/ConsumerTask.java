package unnamed;

import io.dalvitor.Native;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;

public final class ConsumerTask implements Callback {
    public final int kind;
    public final PlaybackCallback token;
    public final PlaybackController controller;

    public ConsumerTask(PlaybackCallback playbackControllerBase, PlaybackController captionCollectionController, int i) {
        this.kind = i;
        this.token = playbackControllerBase;
        this.controller = captionCollectionController;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return deliverEvent(token, controller, (BaseKey) obj);
            case 1:
                return addLiveSubtitleLines(token, controller, (List) obj);
            case 2:
                PlaybackController.onAudioTracksChanged(token, controller, (LyricLines) obj);
                break;
            case 3:
                PlaybackController.onVideoTracksChanged(token, controller, (VideoTracks) obj);
                break;
            default:
                return selectLyricLine(token, controller, (LyricLines) obj);
        }
        return Unit.INSTANCE;
    }

    private Unit deliverEvent(PlaybackCallback token, PlaybackController controller, BaseKey it) {
        it.getClass();
        if (token == controller.activeSession) {
            controller.handleEvent(it);
        }
        return Unit.INSTANCE;
    }

    private Unit addLiveSubtitleLines(PlaybackCallback token, PlaybackController controller, List list) {
        list.getClass();
        if (token != controller.activeSession) {
            return Unit.INSTANCE;
        }
        SubtitleTranslationSession subtitleTranslationSession = controller.liveSpeechRecognizer;
        if (subtitleTranslationSession != null && subtitleTranslationSession.config.translateEnabled && !subtitleTranslationSession.paused && subtitleTranslationSession.enabled) {
            if (subtitleTranslationSession.sentenceMode) {
                // Merge incoming caption fragments into whole sentences
                List<String> words = new ArrayList();
                for (String text : (List<String>) list) {
                    String trimmedText = StringUtils.trim(text).toString();
                    if (trimmedText.length() > 0) {
                        NameTokenState nameTokenState = subtitleTranslationSession.pendingByText;
                        Iterable lines = EmptyList.INSTANCE;
                        List nameList = nameTokenState.entries;

                        // Split into trimmed, non-empty lines
                        Iterable parts = StringUtils.split(trimmedText, new char[]{'\n', '\r'});
                        ArrayList trimmedParts = new ArrayList(ListUtils.sizeOrDefault(parts, 10));
                        for (String part : (Iterable<String>) parts) {
                            trimmedParts.add(StringUtils.trim(part).toString());
                        }
                        List lineList = new ArrayList();
                        for (Object part : trimmedParts) {
                            if (((String) part).length() > 0) {
                                lineList.add(part);
                            }
                        }
                        if (!lineList.isEmpty()) {

                            // Number of leading lines that repeat the tail of the previous batch
                            int count;
                            for (count = Math.min(lineList.size(), nameTokenState.items.size()); count > 0; count--) {
                                List head = lineList.subList(0, count);
                                List<String> subList = nameTokenState.items;
                                List tail = subList.subList(subList.size() - count, nameTokenState.items.size());
                                if (StringUtils3.areEqual(head, tail)) {
                                    break;
                                }
                            }
                            nameTokenState.items = lineList;

                            // Keep the raw text, at most 64 entries
                            if (!StringUtils3.areEqual(ListUtils.last(nameList), trimmedText)) {
                                if (nameList.size() >= 64) {
                                    nameList.remove(0);
                                }
                                nameList.add(trimmedText);
                            }

                            if (count < lineList.size()) {
                                // Append the new lines; ">>" starts a new segment
                                List tamp = lineList.subList(count, lineList.size());
                                for (String str : (List<String>) tamp) {
                                    if (StringUtils2.startsWith(str, ">>", false) && nameTokenState.text.length() > 0) {
                                        String str2 = nameTokenState.text;
                                        nameTokenState.text = new StringBuilder().append(str2).append((char) 1).toString();
                                    }
                                    String str3 = nameTokenState.text;
                                    if (str3.length() != 0) {
                                        String current = nameTokenState.text;
                                        if (current.length() == 0) {
                                            throw new NoSuchElementException("Char sequence is empty.");
                                        }
                                        if (current.charAt(current.length() - 1) != 1) {
                                            str = " ".concat(str);
                                        }
                                    }
                                    nameTokenState.text = str3.concat(str);
                                }

                                // Cut complete sentences off the pending text
                                List list2 = new ArrayList(1);
                                while (true) {
                                    String proText = nameTokenState.text;
                                    Integer cutAt;
                                    int i = 0;
                                    while (true) {
                                        if (i >= proText.length()) {
                                            cutAt = null;
                                            break;
                                        }
                                        char ch = proText.charAt(i);
                                        if (ch == 1) {
                                            cutAt = i;
                                            break;
                                        }
                                        if (ch == 12290 || ch == 65281 || ch == 65311) {
                                            i++;
                                            cutAt = i;
                                            break;
                                        }
                                        if (ch != '!' && ch != '.' && ch != '?') {
                                            i++;
                                            continue;
                                        }
                                        int i3 = i + 1;
                                        while (i3 < proText.length() && (StringUtils.indexOf("\"'”’)]♪", proText.charAt(i3), 0, 6) >= 0 || proText.charAt(i3) == '.' || proText.charAt(i3) == '?' || proText.charAt(i3) == '!')) {
                                            i3++;
                                        }
                                        if (i3 == proText.length() || proText.charAt(i3) == ' ') {
                                            if (ch != '.') {
                                                cutAt = Integer.valueOf(i3);
                                                break;
                                            }
                                            // A period after a single letter or a known abbreviation does not end the sentence
                                            int i4 = i;
                                            while (i4 > 0 && Character.isLetter(proText.charAt(i4 - 1))) {
                                                i4--;
                                            }
                                            String substring = proText.substring(i4, i);
                                            if (substring.length() != 1) {
                                                Set abbreviations = NameTokenState.abbreviations;
                                                String upperCase = substring.toUpperCase(Locale.ROOT);
                                                if (!abbreviations.contains(upperCase)) {
                                                    cutAt = Integer.valueOf(i3);
                                                    break;
                                                }
                                            }
                                        }
                                        i = i3;
                                    }

                                    // No sentence end within 84 chars: cut at a late comma, a space or hard at 84
                                    if (cutAt == null || cutAt.intValue() > 84) {
                                        if (proText.length() <= 84) {
                                            cutAt = null;
                                        } else {
                                            String substring2 = proText.substring(0, 84);
                                            int length;
                                            for (length = substring2.length() - 1; length >= 0; length--) {
                                                char charAt = substring2.charAt(length);
                                                if (charAt == ',' || charAt == ';') {
                                                    break;
                                                }
                                            }
                                            if (length < 42) {
                                                int lastIndexOfChar = StringUtils.lastIndexOf(substring2, ' ', 0, 6);
                                                if (lastIndexOfChar > 0) {
                                                    length = lastIndexOfChar;
                                                } else {
                                                    length = 84;
                                                }
                                            } else {
                                                length++;
                                            }
                                            cutAt = Integer.valueOf(length);
                                        }
                                    }
                                    if (cutAt == null) {
                                        break;
                                    }
                                    int cutPos = cutAt;

                                    String clean = StringUtils.trim(StringUtils2.replace(nameTokenState.text.substring(0, cutPos), "\u0001", "")).toString();
                                    String rest = nameTokenState.text.substring(cutPos);

                                    // Strip blanks and segment markers from both ends of the rest
                                    int end = rest.length() - 1;
                                    int tailOrFront = 0;
                                    int start = 0;
                                    while (start <= end) {
                                        char charAt3 = rest.charAt(tailOrFront == 0 ? start : end);
                                        boolean isBlank = StreamCopier.isBlankChar(charAt3) || charAt3 == 1;
                                        if (tailOrFront == 0) {
                                            if (!isBlank) {
                                                tailOrFront = 1;
                                            } else {
                                                start++;
                                            }
                                        } else {
                                            if (!isBlank) {
                                                break;
                                            }
                                            end--;
                                        }
                                    }
                                    nameTokenState.text = rest.subSequence(start, end + 1).toString();

                                    if (clean.length() == 0) {
                                        continue;
                                    }
                                    list2.add(clean);

                                    // Link the sentence to each raw entry, keeping at most 256 links
                                    Iterator it2 = nameList.iterator();
                                    it2.getClass();
                                    while (it2.hasNext()) {
                                        Object next = it2.next();
                                        next.getClass();
                                        String rawChatSentence = (String) next;
                                        ByteBufferDeque tokenSet = nameTokenState.tokenSet;
                                        tokenSet.addLast(rawChatSentence);
                                        HashMap map2 = nameTokenState.map;
                                        Object obj = map2.get(rawChatSentence);
                                        if (obj == null) {
                                            obj = new ByteBufferDeque(1);
                                            map2.put(rawChatSentence, obj);
                                        }
                                        ((ByteBufferDeque) obj).addLast(clean);
                                        if (tokenSet.size() > 256) {
                                            String first = (String) tokenSet.removeFirst();
                                            ByteBufferDeque deque = (ByteBufferDeque) map2.get(first);
                                            if (deque != null) {
                                                deque.compact();
                                                if (deque.isEmpty()) {
                                                    map2.remove(first);
                                                }
                                            }
                                        }
                                    }

                                    nameList.clear();
                                }

                                lines = list2;
                            }
                        }
                        CollectionExtensions.addAllTo(words, lines);
                    }
                }
                for (String text2 : words) {
                    if ((Boolean) SubtitleTranslationSession.debugEnabled.invoke()) {
                        SubtitleTranslationSession.debugLogger.invoke("字幕 " + "闭路字幕 拼成一句 ".concat("「" + StringUtils.take(text2, 16) + "」"));
                    }
                }
                list = words;
            }
            List<String> list3 = list;

            // Queue new lines for pre-translation, at most 24 pending
            for (String text3 : list3) {
                String str4 = StringUtils.trim(text3).toString();
                if (str4.length() != 0 && !SubtitleFilter.isUndetectable(str4) && subtitleTranslationSession.lookupCache(str4) == null && !subtitleTranslationSession.inFlightByText.containsKey(str4) && !subtitleTranslationSession.preTranslateQueue.contains(str4)) {
                    while (true) {
                        ByteBufferDeque byteBufferDeque = subtitleTranslationSession.preTranslateQueue;
                        if (byteBufferDeque.size() < 24) {
                            break;
                        }
                        byteBufferDeque.removeFirst();
                        if ((Boolean) SubtitleTranslationSession.debugEnabled.invoke()) {
                            SubtitleTranslationSession.debugLogger.invoke("字幕 流字幕 预翻译排满，丢掉最早一句");
                        }
                    }

                    ByteBufferDeque byteBufferDeque2 = subtitleTranslationSession.preTranslateQueue;
                    byteBufferDeque2.addLast(str4);
                }

            }
            subtitleTranslationSession.drainPreTranslate();
        }
        return Unit.INSTANCE;
    }

    private Unit selectLyricLine(PlaybackCallback token, PlaybackController controller, LyricLines lyricLines) {
        lyricLines.getClass();
        if (token == controller.activeSession) {
            String liveDisplayNow = controller.getSubtitleText();
            int newIdx;
            if (liveDisplayNow.length() == 0 || lyricLines.items.isEmpty()) {
                newIdx = -1;
            } else {
                String newShow = ListUtils.joinToString(lyricLines.items, "\n", null, null, null, 62);
                Charset charset = Charsets.UTF_8;
                byte[] newShowByte = newShow.getBytes(charset);
                newShowByte.getClass();
                byte[] liveDisplayNowByte = liveDisplayNow.getBytes(charset);
                liveDisplayNowByte.getClass();
                newIdx = Native.compareKeys(newShowByte, liveDisplayNowByte);
            }
            if (newIdx >= 0 && newIdx != lyricLines.currentIndex) {
                token.setVolume(newIdx);
                lyricLines = LyricLines.withIndex(lyricLines, null, newIdx, 1);
            }
            controller.setSubtitleTracks(lyricLines, null, false);
            controller.scheduleSpeechSubtitle(lyricLines.currentIndex);
            controller.updateCaptionState();
        }
        return Unit.INSTANCE;
    }

    public final Object accept(Object value) {
        return invoke(value);
    }
}
