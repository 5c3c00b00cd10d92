/*
 * Fetches an RSS podcast feed over HTTP and turns the XML into a FeedData holding a title, an
 * author, artwork and at most 150 episodes. parseFeed walks the document with a pull parser and
 * tracks depth. readText and skipElement each consume the element the parser currently sits on,
 * through to its end tag. So every branch of the channel and item loops either consumes its
 * element or leaves it on its START_TAG for a later skipElement call. Dates and durations pass
 * through parsePubDate and parseDuration, which use the patterns and tables built in the static
 * initialiser. parseEntries and firstNonEmpty separately turn JSON arrays into SearchResult
 * objects, using key lists chosen by the caller.
 */
package unnamed;

import android.text.Html;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class PodcastFeedParser {
    /**
     * Matches whitespace-free text with a dotted host, a suffix of two or more lowercase letters,
     * a slash and an optional rest, anchored at both ends.
     */
    public static final Pattern urlPattern;
    /**
     * Lowercase three-letter month abbreviations; the list index is used directly as the Calendar
     * month, so 0 is January.
     */
    public static final List monthNames;
    /**
     * Maps upper-case zone abbreviations to offsets in minutes east of UTC; parsePubDate uses it
     * when a date carries a name instead of a numeric offset.
     */
    public static final Map timeZoneOffsets;
    /**
     * Capture groups: 1 day, 2 month name (only its first three letters are captured), 3 year, 4
     * hour, 5 minute, 6 optional seconds, 7 optional zone, which is either a numeric offset or up
     * to four letters.
     */
    public static final Pattern pubDatePattern;
    /**
     * A signed four-digit hhmm offset such as -0500; parsePubDate uses it to choose between
     * arithmetic and the zone-name table.
     */
    public static final Pattern offsetPattern;

    /**
     * Makes a conditional request. The etag and lastModified values from an earlier response
     * become If-None-Match and If-Modified-Since headers, and both are also passed to
     * FetchCallback, which builds the FeedResponse from the reply.
     */
    public static final FeedResponse fetchFeed(String url, String etag, String lastModified) {
        try {
            Map headers = new HashMap();
            headers.put("Accept", "application/rss+xml, application/xml, text/xml, */*");
            // A null or empty validator is left out rather than sent as an empty header.
            if (etag != null && etag.length() != 0) {
                headers.put("If-None-Match", etag);
            }

            if (lastModified != null && lastModified.length() != 0) {
                headers.put("If-Modified-Since", lastModified);
            }

            try {
                return (FeedResponse) UrlUtils.request(UrlUtils.normalize(url), headers, new FetchCallback(etag, lastModified));
            } catch (SocketTimeoutException timeout) {
                throw new FeedException("Flödet svarade inte i tid.");
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows checked exceptions, such as IOException, undeclared, so callers
            // see the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Namespace processing is off, so the attribute is looked up with a null namespace by its
     * plain name. A missing attribute yields "" rather than null, so callers can test length() the
     * same way as they do for readText results.
     */
    public static final String readAttribute(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        String trimmed;
        if (value == null) {
            trimmed = null;
        } else {
            trimmed = StringUtils.trim(value).toString();
        }

        return trimmed != null ? trimmed : "";
    }

    public static final FeedData parseFeed(InputStream input) throws IOException, XmlPullParserException, FeedException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, prefixed tags such as itunes:image keep their literal names, and
        // the switch cases below match those names as plain strings.
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);

        try {
            // Relaxed mode tolerates malformed markup on parsers that support it; if setting the
            // feature fails, parsing simply continues in strict mode.
            parser.setFeature(Xml.FEATURE_RELAXED, true);
        } catch (Throwable ignored) {
        }

        parser.setInput(input, null);
        // The channel-level strings start empty and keep the first non-empty value found for each
        // element, so a later duplicate never overrides an earlier one.
        List items = new ArrayList();
        boolean foundChannel = false;
        String feedTitle = "";
        String itunesImage = "";
        String itunesAuthor = "";
        String itunesOwnerName = "";
        String rssImage = "";

        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                // The root element must be rss. Any other root ends the scan with foundChannel
                // still false, which leads to the "not a podcast feed" FeedException below.
                if (parser.getDepth() == 1) {
                    if (!Objects.equals(parser.getName(), "rss")) {
                        break;
                    }
                } else {
                    // Only the first <channel> directly under <rss> is read; everything else is skipped.
                    if (parser.getDepth() == 2 && Objects.equals(parser.getName(), "channel") && !foundChannel) {
                        int channelDepth = parser.getDepth();

                        while (true) {
                            int tag = parser.next();
                            // The loop stops at the channel's own END_TAG, whose depth equals
                            // channelDepth, or at the end of a truncated document; that case is
                            // checked after the loop.
                            if (tag == XmlPullParser.END_DOCUMENT || tag == XmlPullParser.END_TAG && parser.getDepth() <= channelDepth) {
                                break;
                            }

                            if (tag == XmlPullParser.START_TAG) {
                                // After each case, a parser still on a START_TAG is skipped past
                                // its element. For example, a second <title> is not read, so it
                                // stays on its START_TAG and the check below skips it and any
                                // children.
                                switch (parser.getName()) {
                                    case "item": {
                                        // Each item has its own first-value-wins fields. They are
                                        // reset for every <item>, so values never leak from one
                                        // episode into the next.
                                        int itemDepth = parser.getDepth();
                                        String itemPubDate = "";
                                        String itemAudioUrl = "";
                                        String itemTitle = "";
                                        String itemGuid = "";
                                        String itemDuration = "";
                                        String itemImage = "";

                                        while (true) {
                                            int itemTag = parser.next();
                                            // The loop ends at the item's END_TAG, so items nested
                                            // more deeply are never treated as siblings of the
                                            // channel's children.
                                            if (itemTag == XmlPullParser.END_DOCUMENT || itemTag == XmlPullParser.END_TAG && parser.getDepth() <= itemDepth) {
                                                break;
                                            }

                                            if (itemTag == XmlPullParser.START_TAG) {
                                                switch (parser.getName()) {
                                                    case "pubDate":
                                                        if (itemPubDate.length() == 0) {
                                                            itemPubDate = readText(parser);
                                                        }
                                                        break;
                                                    case "guid":
                                                        if (itemGuid.length() == 0) {
                                                            itemGuid = readText(parser);
                                                        }
                                                        break;
                                                    case "title":
                                                        if (itemTitle.length() == 0) {
                                                            itemTitle = readText(parser);
                                                        }
                                                        break;
                                                    case "itunes:duration":
                                                        if (itemDuration.length() == 0) {
                                                            itemDuration = readText(parser);
                                                        }
                                                        break;
                                                    case "itunes:image":
                                                        if (itemImage.length() == 0) {
                                                            // readAttribute does not advance the parser. The
                                                            // itunes:image and enclosure elements therefore stay
                                                            // on their START_TAG and are consumed by the
                                                            // skipElement call below.
                                                            itemImage = readAttribute(parser, "href");
                                                        }
                                                        break;
                                                    case "enclosure":
                                                        if (itemAudioUrl.length() == 0) {
                                                            itemAudioUrl = readAttribute(parser, "url");
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }

                                                // After readText the parser already sits on the
                                                // END_TAG, so only unread elements are skipped here.
                                                // Without this step, children of unknown elements
                                                // would be taken as direct children of the item.
                                                if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                    skipElement(parser);
                                                }
                                            }
                                        }

                                        RawEpisode episode = null;
                                        // An item without an enclosure url is dropped, because an
                                        // episode with no audio cannot be played.
                                        if (itemAudioUrl.length() != 0) {
                                            long pubDate = parsePubDate(itemPubDate);
                                            episode = new RawEpisode(itemAudioUrl, pubDate, itemTitle, itemGuid, itemDuration, itemImage);
                                        }

                                        if (episode != null) {
                                            items.add(episode);
                                        }
                                        break;
                                    }
                                    // Only the text of a <url> child of <image> is kept. It serves
                                    // as artwork when no itunes:image href is present.
                                    case "image": {
                                        int imageDepth = parser.getDepth();

                                        while (true) {
                                            int imageTag = parser.next();
                                            if (imageTag == XmlPullParser.END_DOCUMENT || imageTag == XmlPullParser.END_TAG && parser.getDepth() <= imageDepth) {
                                                break;
                                            }

                                            if (imageTag == XmlPullParser.START_TAG) {
                                                if (parser.getName().equals("url") && rssImage.length() == 0) {
                                                    rssImage = readText(parser);
                                                }

                                                if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                    skipElement(parser);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case "title":
                                        if (feedTitle.length() == 0) {
                                            feedTitle = readText(parser);
                                        }
                                        break;
                                    case "itunes:image":
                                        if (itunesImage.length() == 0) {
                                            itunesImage = readAttribute(parser, "href");
                                        }
                                        break;
                                    // The owner's itunes:name is kept only as a fallback author,
                                    // used when itunes:author is empty.
                                    case "itunes:owner": {
                                        int ownerDepth = parser.getDepth();

                                        while (true) {
                                            int ownerTag = parser.next();
                                            if (ownerTag == XmlPullParser.END_DOCUMENT || ownerTag == XmlPullParser.END_TAG && parser.getDepth() <= ownerDepth) {
                                                break;
                                            }

                                            if (ownerTag == XmlPullParser.START_TAG) {
                                                if (parser.getName().equals("itunes:name") && itunesOwnerName.length() == 0) {
                                                    itunesOwnerName = readText(parser);
                                                }

                                                if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                    skipElement(parser);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case "itunes:author":
                                        if (itunesAuthor.length() == 0) {
                                            itunesAuthor = readText(parser);
                                        }
                                        break;
                                    default:
                                        break;
                                }

                                if (parser.getEventType() == XmlPullParser.START_TAG) {
                                    skipElement(parser);
                                }
                            }
                        }

                        // A document that ends inside the channel was cut off; its missing items
                        // must not read as removed episodes.
                        if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                            throw new FeedException("Flödet kunde inte hämtas helt.");
                        }

                        // Setting foundChannel means any later <channel> elements fall through to
                        // skipElement. The continue avoids calling skipElement on the channel,
                        // because its elements have already been consumed.
                        foundChannel = true;
                        continue;
                    }

                    // Every other element at depth 2 or deeper, including extra channels, is
                    // skipped whole, so the outer loop only ever sees top-level start tags.
                    skipElement(parser);
                }
            }
        }

        if (!foundChannel) {
            throw new FeedException("Det här ser inte ut som ett podcastflöde.");
        } else {
            // Items are ordered by ItemComparator, and only the first 150 in that order are kept.
            List sorted = CollectionsKt.sortedWith(items, new ItemComparator());
            Iterable<RawEpisode> limited;
            // For example, with 200 parsed items the loop copies elements 0 to 149 and stops when
            // count reaches 150; 150 items or fewer are copied as they are.
            if (150 < sorted.size()) {
                ArrayList firstItems = new ArrayList(150);
                int count = 0;
                Iterator iterator = sorted.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    firstItems.add(item);
                    ++count;
                    if (count == 150) {
                        break;
                    }
                }

                switch (firstItems.size()) {
                    case 0:
                        limited = Collections.emptyList();
                        break;
                    case 1:
                        limited = CollectionUtils.singletonList(firstItems.get(0));
                        break;
                    default:
                        limited = firstItems;
                }
            } else {
                limited = CollectionsKt.toList(sorted);
            }

            List feedEpisodes = new ArrayList(CollectionUtils.collectionSizeOrDefault(limited, 10));

            for (RawEpisode episode : limited) {
                // The guid is the episode key. When it is empty, the audio URL takes its place, so
                // each episode still has a non-empty id, because every kept item has a URL.
                String episodeId = episode.guid;
                if (episodeId.length() == 0) {
                    episodeId = episode.audioUrl;
                }

                // Titles may contain HTML or entities. An empty result gets a placeholder so the
                // UI never shows a blank title.
                String title = stripHtml(episode.title);
                if (title.length() == 0) {
                    title = "Namnlöst avsnitt";
                }

                long pubDate = episode.publishedAt;
                // parseDuration returns 0 for missing or unreadable durations, so 0 means unknown.
                int durationSeconds = parseDuration(episode.duration);
                String audioUrl = UrlUtils.normalize(episode.audioUrl);
                // An empty itunes:image href becomes null, so only real URLs are normalised.
                String imageUrl = episode.imageUrl.length() == 0 ? null : episode.imageUrl;
                String episodeImageUrl = imageUrl != null ? UrlUtils.normalize(imageUrl) : null;
                feedEpisodes.add(new Episode(episodeId, title, pubDate, durationSeconds, audioUrl, episodeImageUrl));
            }

            String podcastTitle = stripHtml(feedTitle);
            if (podcastTitle.length() == 0) {
                podcastTitle = "Namnlös podcast";
            }

            // Prefers itunes:author over the owner's name. If both are empty, the author is an
            // empty string rather than null.
            String author = stripHtml(itunesAuthor.length() == 0 ? itunesOwnerName : itunesAuthor);
            // Prefers the itunes:image href over the RSS <image><url> text. When both are empty
            // the artwork is null.
            String artwork = itunesImage.length() == 0 ? rssImage : itunesImage;
            if (artwork.length() == 0) {
                artwork = null;
            }

            String artworkUrl = artwork != null ? UrlUtils.normalize(artwork) : null;
            FeedData podcast = new FeedData();
            podcast.title = podcastTitle;
            podcast.author = author;
            podcast.artwork = artworkUrl;
            podcast.items = feedEpisodes;
            return podcast;
        }
    }

    /**
     * Text with no '&' and no '<' cannot hold markup or entities, so it is only trimmed. Other
     * text goes through Html.fromHtml, which decodes entities and drops tags; for example "Tom
     * &amp; Jerry" becomes "Tom & Jerry".
     */
    public static final String stripHtml(String text) {
        if (!StringUtils.contains(text, '&') && !StringUtils.contains(text, '<')) {
            return StringUtils.trim(text).toString();
        }

        return StringUtils.trim(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()).toString();
    }

    /**
     * Must be called on a START_TAG. It collects every TEXT event up to the matching END_TAG,
     * including text inside nested children, and returns the trimmed result. It leaves the parser
     * on that END_TAG, or at the document end.
     */
    public static final String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        StringBuilder sb = new StringBuilder();

        while (true) {
            int tag = parser.next();
            if (tag == XmlPullParser.END_DOCUMENT || tag == XmlPullParser.END_TAG && parser.getDepth() <= depth) {
                return StringUtils.trim(sb.toString()).toString();
            }

            if (tag == XmlPullParser.TEXT) {
                String t = parser.getText();
                if (t != null) {
                    sb.append(t);
                }
            }
        }
    }

    /**
     * Must be called on a START_TAG. An END_TAG reports the same depth as its START_TAG, so the
     * loop stops exactly at the matching close, however deeply children nest. It also stops at a
     * premature end of the document.
     */
    public static final void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();

        int tag;
        do {
            tag = parser.next();
        } while (tag != XmlPullParser.END_DOCUMENT && (tag != XmlPullParser.END_TAG || parser.getDepth() > depth));

    }

    /**
     * A null array yields an empty list. Entries that are not objects, or that lack a non-empty id
     * under idKey, are skipped. A missing title or author becomes "". A missing image becomes
     * null. A timestamp is kept only when it is positive, because optLong gives 0 for absent keys.
     */
    public static final List parseEntries(JSONArray array, String idKey, List titleKeys, List authorKeys, List imageKeys, String timeKey) {
        if (array == null) {
            return Collections.emptyList();
        }

        IntRange range = RangesKt.until(0, array.length());
        ArrayList results = new ArrayList();
        Iterator iterator = range.iterator();

        while (true) {
            IntIterator indices = (IntIterator) iterator;
            if (!indices.hasNext()) {
                return results;
            }

            JSONObject object = array.optJSONObject(indices.nextInt());
            SearchResult result = null;
            if (object != null) {
                // The single id key goes through the same first-non-empty lookup as the key lists,
                // so an empty id string counts as missing.
                String id = firstNonEmpty(object, CollectionUtils.singletonList(idKey));
                if (id != null) {
                    String title = firstNonEmpty(object, titleKeys);
                    if (title == null) {
                        title = "";
                    }

                    String author = firstNonEmpty(object, authorKeys);
                    if (author == null) {
                        author = "";
                    }

                    String image = firstNonEmpty(object, imageKeys);
                    String imageUrl = image != null ? UrlUtils.normalize(image) : null;
                    long timestamp = object.optLong(timeKey);
                    Long positiveTimestamp = timestamp > 0L ? Long.valueOf(timestamp) : null;
                    result = new SearchResult(id, title, author, imageUrl, positiveTimestamp);
                }
            }

            if (result != null) {
                results.add(result);
            }
        }
    }

    /**
     * Tries the keys in list order and returns the first value that is present and non-empty. It
     * returns null when none qualifies, including for an empty key list.
     */
    public static final String firstNonEmpty(JSONObject object, List keys) {
        Iterator iterator = keys.iterator();

        while (iterator.hasNext()) {
            String value = JsonHelpers.optStringOrNull(object, (String) iterator.next());
            if (value != null && value.length() != 0) {
                return value;
            }
        }

        return null;
    }

    // Turns "hh:mm:ss", "mm:ss" or plain seconds into whole seconds; unreadable parts count as zero.
    private static final int parseDuration(String raw) {
        String trimmed = StringUtils.trim(raw).toString();
        if (trimmed.length() == 0) {
            return 0;
        }

        // Splits by hand on ':' and keeps empty pieces; for example "1::5" gives ["1", "", "5"].
        String separator = String.valueOf(':');
        int index = StringUtils.indexOf(0, trimmed, separator, false);
        List parts;
        if (index != -1) {
            ArrayList pieces = new ArrayList(10);
            int start = 0;

            do {
                pieces.add(trimmed.subSequence(start, index).toString());
                start = separator.length() + index;
                index = trimmed.indexOf(separator, start);
            } while (index != -1);

            pieces.add(trimmed.subSequence(start, trimmed.length()).toString());
            parts = pieces;
        } else {
            parts = CollectionUtils.singletonList(trimmed.toString());
        }

        // Each part multiplies the running total by 60 before adding itself. For example,
        // "1:02:03" gives ((0·60+1)·60+2)·60+3 = 3723. A part that is not numeric adds 0, so
        // "1:xx" gives 60.
        double acc = 0.0D;
        Iterator iterator = parts.iterator();

        while (iterator.hasNext()) {
            String part = (String) iterator.next();
            double shifted = acc * 60.0D;
            String value = StringUtils.trim(part).toString();
            Double parsed;
            try {
                if (StringsKt.toDoubleOrNull(value) != null) {
                    parsed = Double.parseDouble(value);
                } else {
                    parsed = null;
                }
            } catch (NumberFormatException e) {
                parsed = null;
            }

            acc = shifted + (parsed != null ? parsed.doubleValue() : 0.0D);
        }

        // Rejects NaN, infinity and non-positive totals. Larger totals are clamped to
        // Integer.MAX_VALUE, and fractions are truncated, so "90.7" gives 90.
        if (Math.abs(acc) <= Double.MAX_VALUE && acc > 0.0D) {
            if (acc > Integer.MAX_VALUE) {
                acc = Integer.MAX_VALUE;
            }

            return (int) acc;
        }

        return 0;
    }

    // Reads RFC 822 style dates ("Mon, 02 Jan 2006 15:04:05 +0000"), falling back to ISO 8601; 0 when neither fits.
    private static final long parsePubDate(String dateText) {
        Matcher matcher = pubDatePattern.matcher(dateText);
        MatchResult match;
        // find searches rather than matching the whole text, so a leading weekday such as "Mon, "
        // and any trailing text are ignored.
        if (!matcher.find(0)) {
            match = null;
        } else {
            match = new MatchResult(matcher, dateText);
        }

        MatchGroups groups;
        if (match != null) {
            if (match.groupValues == null) {
                match.groupValues = new MatchGroups(match);
            }

            groups = match.groupValues;
        } else {
            groups = null;
        }

        int monthIndex;
        if (groups == null) {
            monthIndex = -1;
        } else {
            // The lookup uses the first three letters in lowercase, so "September" and "SEP" both
            // give 8. An unknown name gives -1, which sends the date to the ISO fallback.
            monthIndex = monthNames.indexOf(groups.get(2).toLowerCase(Locale.ROOT));
        }

        if (groups != null && monthIndex >= 0) {
            int year = Integer.parseInt(groups.get(3));
            // Two-digit years pivot at 70: "05" becomes 2005 and "99" becomes 1999. Three- and
            // four-digit years are used as written.
            if (year < 100) {
                year += year < 70 ? 2000 : 1900;
            }

            String zone = groups.get(7);
            int offsetMinutes;
            // A numeric offset is converted to minutes; for example "-0530" gives -(30 + 5·60) =
            // -330. A zone name is looked up case-insensitively, and an unknown name counts as
            // UTC.
            if (offsetPattern.matcher(zone).matches()) {
                int sign = zone.charAt(0) == '-' ? -1 : 1;
                int hoursInMinutes = Integer.parseInt(zone.substring(1, 3)) * 60;
                offsetMinutes = (Integer.parseInt(zone.substring(3)) + hoursInMinutes) * sign;
            } else {
                Integer known = (Integer) timeZoneOffsets.get(zone.toUpperCase(Locale.ROOT));
                offsetMinutes = known != null ? known.intValue() : 0;
            }

            // The calendar works in UTC and is cleared first, so milliseconds and leftover fields
            // are zero. The zone offset is applied by subtraction afterwards.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.clear();
            int day = Integer.parseInt(groups.get(1));
            int hour = Integer.parseInt(groups.get(4));
            int minute = Integer.parseInt(groups.get(5));
            String secondsText = groups.get(6);
            CharsKt.checkRadix(10);

            // Seconds are optional; text that is not a valid int counts as zero.
            Integer seconds = null;
            // Accumulates the value negatively so that Integer.MIN_VALUE would fit. Any non-digit
            // or overflow leaves seconds null, which means 0.
            int length = secondsText.length();
            parseSeconds:
            if (length != 0) {
                char first = secondsText.charAt(0);
                int limit = -Integer.MAX_VALUE;
                int position;
                boolean negative;
                if (first < '0') {
                    if (length == 1 || first != '+' && first != '-') {
                        break parseSeconds;
                    }

                    if (first == '-') {
                        limit = Integer.MIN_VALUE;
                        negative = true;
                    } else {
                        negative = false;
                    }
                    position = 1;
                } else {
                    position = 0;
                    negative = false;
                }

                int limitBeforeMultiply = -59652323;
                int result = 0;
                while (position < length) {
                    int digit = Character.digit((int) secondsText.charAt(position), 10);
                    if (digit < 0) {
                        break parseSeconds;
                    }

                    if (result < limitBeforeMultiply) {
                        if (limitBeforeMultiply != -59652323) {
                            break parseSeconds;
                        }

                        limitBeforeMultiply = limit / 10;
                        if (result < limitBeforeMultiply) {
                            break parseSeconds;
                        }
                    }

                    int multiplied = result * 10;
                    if (multiplied < limit + digit) {
                        break parseSeconds;
                    }

                    result = multiplied - digit;
                    position++;
                }

                // The negative accumulator is flipped back; for example "07" builds 0, then -7,
                // which gives 7.
                seconds = negative ? result : -result;
            }

            // Calendar is lenient by default, so out-of-range fields roll over instead of failing;
            // for example day 31 in a 30-day month becomes the 1st of the next month.
            calendar.set(year, monthIndex, day, hour, minute, seconds != null ? seconds.intValue() : 0);
            // Converts local time to UTC; for example 10:00 at +0200 means 120 minutes are
            // subtracted, giving 08:00 UTC.
            return calendar.getTimeInMillis() - offsetMinutes * 60000L;
        }

        Object parsed;
        try {
            // Falls back to ISO 8601 text with an explicit offset. Any parse failure yields 0, the
            // same value used for "no date".
            parsed = OffsetDateTime.parse(StringUtils.trim(dateText).toString()).toInstant().toEpochMilli();
        } catch (Throwable e) {
            parsed = new ParseError(e);
        }

        if (parsed instanceof ParseError) {
            parsed = 0L;
        }

        return ((Number) parsed).longValue();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any throwable passes through. The declared return
        // type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    static {
        urlPattern = Pattern.compile("^[^\\s/]+\\.[a-z]{2,}/[^\\s]*$");
        monthNames = CollectionUtils.listOf(new String[]{"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct",
                "nov", "dec"});
        // Offsets are in minutes east of UTC; for example EST is -300, five hours behind.
        Pair[] offsets = new Pair[]{new Pair("EST", -300), new Pair("EDT", -240), new Pair("CST", -360), new Pair("CDT", -300), new Pair("MST", -420), new Pair("MDT", -360), new Pair("PST", -480), new Pair("PDT", -420), new Pair("GMT", 0), new Pair("UTC", 0), new Pair("UT", 0), new Pair("Z", 0), new Pair("WET", 0), new Pair("WEST", 60), new Pair("BST", 60), new Pair("CET", 60), new Pair("MET", 60), new Pair("CEST", 120), new Pair("MEST", 120), new Pair("EET", 120), new Pair("EEST", 180)};
        timeZoneOffsets = MapsKt.mapOf(offsets);
        pubDatePattern = Pattern.compile("(\\d{1,2})\\s+([A-Za-z]{3})[a-z]*\\s+(\\d{2,4})\\s+(\\d{1,2}):(\\d{2})(?::(\\d{2}))?\\s*([+-]\\d{4}|[A-Za-z]{1,4})?");
        offsetPattern = Pattern.compile("[+-]\\d{4}");
    }
}
