/*
 * Tests an AC-4 extractor, a Xing-style seek map, a floor binary search and a segment template
 * timeline. frame builds synthetic AC-4 sync frames, and sniff joins byte chunks and runs the
 * extractor's sniff over them. Sink records the track type, format and seek map, and assembles
 * samples from sampleData chunks, checking each sample's declared size against the bytes written.
 * The read test runs the extractor twice over the same stream to show that seek resets its state.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * The value expected for an unknown duration; it is also passed to getSegmentCount to stand
     * for a period of unknown length.
     */
    static final long UNSET = -9223372036854775807L;
    // TOC bits: 48 kHz at 2000 samples; 44.1 kHz (2048); wait frames set, then 48 kHz at 2002.
    static final int R48 = 1 << 10 | 1 << 6, R44 = 13 << 6, WAIT = 1 << 11 | 1 << 8 | 1 << 5;

    /**
     * Writes 0xAC and the sync byte, then the optional escape bytes, the 16-bit size and three TOC
     * bytes, then the body. size is 3 + body, so it counts the TOC and body but not the header.
     * For example, an unescaped 0x40 frame with a 20-byte body is 2 + 2 + 3 + 20 = 27 bytes.
     */
    static byte[] frame(int sync, boolean escape, int toc, int body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = 3 + body;
        out.write(0xAC);
        out.write(sync);
        if (escape) {
            // In the escaped form, two 0xFF bytes come before the size, and a third byte carries
            // the size's bits above 16.
            out.writeBytes(new byte[] {-1, -1, (byte) (size >> 16)});
        }
        out.writeBytes(new byte[] {(byte) (size >> 8), (byte) size, (byte) (toc >> 16), (byte) (toc >> 8), (byte) toc});
        // Frames with sync 0x41 get two extra trailing bytes that size does not count, so the
        // extractor must add them itself to stay aligned with the next frame.
        for (int i = 0; i < body + (sync == 0x41 ? 2 : 0); i++) {
            out.write(i % 100);
        }
        return out.toByteArray();
    }

    static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }

    static boolean sniff(byte[]... parts) {
        return new Ac4Extractor().sniff(new BufferedInput(new ByteArrayInputStream(cat(parts))));
    }

    /**
     * One object serves as both the output sink and its single track: track records the type and
     * returns this.
     */
    static class Sink implements TrackOutputSink, TrackOutput {
        int type;
        boolean ended;
        SeekMapping seekMap;
        TrackFormat format;
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        List<byte[]> samples = new ArrayList<>();
        List<Long> times = new ArrayList<>();

        public TrackOutput track(int id, int type) { this.type = type; return this; }
        public void endTracks() { ended = true; }
        public void setSeekMap(SeekMapping seekMap) { this.seekMap = seekMap; }
        public void format(TrackFormat format) { this.format = format; }
        public void sampleData(byte[] data, int offset, int length) { pending.write(data, offset, length); }

        /**
         * The size check means all of a sample's bytes must arrive before its metadata call, with
         * none of the next frame's bytes mixed in.
         */
        public void sampleMetadata(long timeUs, int size) {
            assertEquals(size, pending.size());
            samples.add(pending.toByteArray());
            times.add(timeUs);
            pending.reset();
        }
    }

    @Test
    public void sniffAcceptsFourFramesInARowAfterTagsAndRejectsTheRest() {
        // The four frames are 27, 29, 30 and 32 bytes (118 in all), covering both sync bytes, both
        // size forms and all three TOC settings.
        byte[] frames = cat(frame(0x40, false, R48, 20), frame(0x41, false, R48, 20), frame(0x40, true, R44, 20), frame(0x41, true, WAIT, 20));
        // A 10-byte ID3 header whose size field covers the 128 zero bytes that follow, so sniff
        // has to skip the whole tag before looking for frames.
        byte[] id3 = cat(new byte[] {'I', 'D', '3', 4, 0, 0, 0, 0, 1, 0}, new byte[128]);
        assertTrue(sniff(id3, frames));
        // A stray 0xAC 0x40 before the real frames must not stop the search: sniff has to move on
        // past the false start.
        assertTrue(sniff(id3, new byte[] {1, 2, (byte) 0xAC, 0x40, 0}, frames));
        // 8191 junk bytes after the tag are still searched but 8192 are not, so the search limit
        // lies between the two.
        assertTrue(sniff(id3, new byte[8191], frames));
        assertFalse(sniff(id3, new byte[8192], frames));
        // A gap between frames, and inputs that end while peeking.
        assertFalse(sniff(Arrays.copyOf(frames, 50), new byte[1], Arrays.copyOfRange(frames, 50, frames.length)));
        assertFalse(sniff(Arrays.copyOf(frames, 85)));
        assertFalse(sniff(Arrays.copyOf(id3, 40)));
        assertFalse(sniff());
    }

    @Test
    public void readGivesEachFrameAsOneSampleTimedByItsHeaderAndSeekRestarts() throws Exception {
        // The third frame's 20000-byte body needs the escaped size form, and the frames alternate
        // sync bytes so that both trailer cases are read.
        byte[][] frames = {frame(0x40, false, R48, 20), frame(0x41, false, R44, 30), frame(0x40, true, WAIT, 20000), frame(0x41, false, R48, 5)};
        byte[] stream = cat(frames);
        Ac4Extractor extractor = new Ac4Extractor();
        Sink sink = new Sink();
        SeekTarget target = new SeekTarget() {};
        BufferedInput input = new BufferedInput(new ByteArrayInputStream(stream));
        assertTrue(extractor.sniff(input));
        extractor.init(sink);
        // init reports one track of type 1, ends the track list and sets an unseekable seek map
        // with an unknown duration.
        assertEquals(1, sink.type);
        assertTrue(sink.ended);
        assertFalse(sink.seekMap.isSeekable());
        assertEquals(UNSET, sink.seekMap.getDurationUs());
        for (int pass = 0; pass < 2; pass++) {
            // read returns -1 only at the end of the input, so the loop drains the stream.
            while (extractor.read(input, target) != -1) {
            }
            assertEquals("audio/ac4", sink.format.sampleMimeType);
            assertEquals(48000, sink.format.sampleRate);
            // Each frame adds its own truncated duration: 2000/48000 s gives 41666 µs, 2048/44100
            // s gives 46439 µs, and 2002/48000 s gives 41708 µs, which sum to 41666, 88105 and
            // 129813.
            assertEquals(Arrays.asList(0L, 41666L, 88105L, 129813L), sink.times);
            for (int i = 0; i < 4; i++) {
                assertArrayEquals(frames[i], sink.samples.get(i));
            }
            // Stop inside the long frame, then seek: the partial frame goes and time restarts at 0.
            assertEquals(0, extractor.read(new BufferedInput(new ByteArrayInputStream(stream)), target));
            extractor.seek(0L, 0L);
            // The sink's partial bytes are cleared by hand because the bytes already handed over
            // for the cut frame would otherwise prefix the next pass's first sample.
            sink.pending.reset();
            sink.samples.clear();
            sink.times.clear();
            input = new BufferedInput(new ByteArrayInputStream(stream));
        }
    }

    @Test
    public void xingMapsTimeAndPositionThroughItsTable() {
        long[] table = new long[100];
        for (int i = 0; i < 100; i++) {
            // Integer division gives table[25] = 64, table[26] = 66 and table[99] = 253, out of a
            // scale of 256.
            table[i] = i * 256 / 100;
        }
        XingSeekMap map = new XingSeekMap(1000L, 100, 10_000_000L, 500, 25600L, table);
        // The end position is 1000 + 25600. At 2.5 s the 25% entry is 64, and 64/256 of 25600 plus
        // 1000 gives 7400. At 9.95 s the position interpolates from 253 toward 256, giving
        // 254.5/256 × 25600 + 1000 = 26450.
        assertEquals(26600L, map.getEndPosition());
        assertEquals(new PlaybackPosition(2_500_000L, 7400L), map.getSeekPoints(2_500_000L).first);
        assertEquals(new PlaybackPosition(9_950_000L, 26450L), map.getSeekPoints(9_950_000L).first);
        // Times below zero clamp to time 0 at position 1100, and times beyond the 10 s duration
        // clamp to the duration, one byte before the end position.
        assertEquals(new PlaybackPosition(0L, 1100L), map.getSeekPoints(-5L).first);
        assertEquals(new PlaybackPosition(10_000_000L, 26599L), map.getSeekPoints(20_000_000L).second);
        assertEquals(2_500_000L, map.getTimeUs(7400L));
        // 7500 maps back to (7500 − 1000)/25600 × 256 = 65, halfway between table[25] and
        // table[26], so the time is 25.5% of 10 s.
        assertEquals(2_550_000L, map.getTimeUs(7500L));
        assertEquals(10_000_000L, map.getTimeUs(26600L));
        assertEquals(0L, map.getTimeUs(1100L));
        long[] floor = {10, 20, 20, 30};
        // On [10, 20, 20, 30] with the flag true, an equal key gives the last matching index (2);
        // with false, equal keys are skipped and the answer is index 0, holding 10. A key below
        // every element gives 0, and a key above every element gives the last index.
        assertEquals(2, MediaUtil.binarySearchFloor(floor, 20, true));
        assertEquals(0, MediaUtil.binarySearchFloor(floor, 20, false));
        assertEquals(0, MediaUtil.binarySearchFloor(floor, 5, true));
        assertEquals(3, MediaUtil.binarySearchFloor(floor, 35, true));

        // With no table and a size of -1, the map is unseekable: every seek lands at time 0 and
        // position 1100, and every position maps to 0.
        XingSeekMap none = new XingSeekMap(1000L, 100, 10_000_000L, 500, -1L, null);
        assertFalse(none.isSeekable());
        assertEquals(new PlaybackPosition(0L, 1100L), none.getSeekPoints(5_000_000L).second);
        assertEquals(0L, none.getTimeUs(9000L));
    }

    @Test
    public void segmentTemplateCountsSegmentsAndBuildsUrls() {
        // The representation id "v1" and bitrate 500000 are what $RepresentationID$ and
        // $Bandwidth$ are filled from.
        SegmentedRepresentation rep = new SegmentedRepresentation(new TrackFormat("v1", "video/mp4", null, null, null, -1, -1, -1, -1, 500000, 0));
        UriRange given = new UriRange(10L, "init.mp4", 90L);
        // $Number%05d$ zero-pads to five digits, and $$ produces a literal dollar sign.
        UrlPattern segments = new UrlPattern("$RepresentationID$/$Number%05d$-$Time$-$$.m4s");
        // Start number 1, end number 10 and a duration of 2000 give 10 segments even without a
        // period length; segment 4 has time (4 − 1) × 2000 = 6000.
        SegmentedTimeline numbered = new SegmentedTimeline(given, 1000L, 0L, 1L, 10L, 2000L, null, 0L, null, segments, 0L, 0L);
        assertEquals(10L, numbered.getSegmentCount(UNSET));
        assertSame(given, numbered.getInitialization(rep));
        assertEquals("v1/00004-6000-$.m4s", numbered.getSegmentUri(rep, 4L).uri);

        // With no end number, segments of 3000 at timescale 1000 last 3 s, so a 10 s period needs
        // 4 segments and an unknown period gives -1; the initialization pattern here replaces the
        // given range.
        SegmentedTimeline open = new SegmentedTimeline(given, 1000L, 0L, 1L, -1L, 3000L, null, 0L, new UrlPattern("$RepresentationID$/init-$Bandwidth$.mp4"), segments, 0L, 0L);
        assertEquals(4L, open.getSegmentCount(10_000_000L));
        assertEquals(-1L, open.getSegmentCount(UNSET));
        assertEquals("v1/init-500000.mp4", open.getInitialization(rep).uri);

        List<TimelineEntry> timeline = Arrays.asList(new TimelineEntry(0L), new TimelineEntry(1000L), new TimelineEntry(2500L));
        // A timeline of three entries gives 3 segments despite end number 100. With start number
        // 5, segment 7 is the third entry, so its time is 2500.
        SegmentedTimeline timed = new SegmentedTimeline(given, 1000L, 0L, 5L, 100L, 0L, timeline, 0L, null, new UrlPattern("seg-$Time$.m4s"), 0L, 0L);
        assertEquals(3L, timed.getSegmentCount(10_000_000L));
        assertEquals("seg-2500.m4s", timed.getSegmentUri(rep, 7L).uri);
    }
}
