/*
 * Checks the two audio writers under Robolectric. AdtsWriter must put a 7-byte header in front of
 * each payload. It must also log misuse under the ErrorReporter tag instead of throwing.
 * MuxerContainer must pass samples to MediaMuxer only between start and stop.
 */
package media.muxer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.core.FatalError;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Never set, so every field keeps its zero default.
     */
    private static final MediaCodec.BufferInfo INFO = new MediaCodec.BufferInfo();
    private static final MediaFormat FORMAT = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);

    /**
     * Reads back, in logging order, the messages logged under the ErrorReporter tag, which is how
     * AdtsWriter reports misuse.
     */
    private static List<String> reported() {
        return ShadowLog.getLogsForTag("ErrorReporter").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void adtsWriterFramesAndReportsStateErrors() {
        AdtsWriter writer = new AdtsWriter(44100, 2, 2);
        // The frame is the header followed by the payload, so its length is 371 + 7 = 378, and the
        // first seven bytes must match the header exactly.
        byte[] frame = writer.addAdtsHeader(ByteBuffer.allocate(371), INFO);
        assertEquals(378, frame.length);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xF9, 0x50, (byte) 0x80, 0x2F, 0x5F, (byte) 0xFC}, Arrays.copyOf(frame, 7));

        // Releasing a writer that was never started logs nothing, as the empty list after it
        // shows.
        writer.release();
        assertEquals(List.of(), reported());
        assertEquals(0, writer.addTrack(FORMAT));
        // The second addTrack still returns index 0 but logs "Track already added", so only one
        // track exists.
        assertEquals(0, writer.addTrack(FORMAT));
        // Each misuse call from here logs one message instead of throwing, in the order the list
        // below expects: a write and a stop before start, a second start, and a write to track 5.
        writer.writeSampleData(0, ByteBuffer.allocate(1), INFO);
        writer.stop();
        writer.start();
        writer.start();
        writer.writeSampleData(5, ByteBuffer.allocate(1), INFO);
        writer.release();
        assertFalse(writer.started);
        assertEquals(List.of("Track already added", "Container not started", "Container not started",
                "Container already started", "Invalid track: 5"), reported());

        // On a MuxerContainer, addAdtsHeader throws FatalError instead of logging.
        assertThrows(FatalError.class, () -> new MuxerContainer(0, "x", false).addAdtsHeader(ByteBuffer.allocate(1), INFO));
    }

    @Test
    public void muxerContainerWritesSamplesOnlyWhileStarted() throws Exception {
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.mp4");
        MuxerContainer container = new MuxerContainer(MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4, output.getPath(), true);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Offset 0, size 3, presentation time 0 and no flags, so each write covers all three bytes
        // of the wrapped array.
        info.set(0, 3, 0, 0);
        int track = container.addTrack(FORMAT);
        // Written before start, so these bytes must not reach the file.
        container.writeSampleData(track, ByteBuffer.wrap(new byte[] {9, 9, 9}), info);
        container.start();
        // Once started, the container accepts no more tracks and addTrack answers -1.
        assertEquals(-1, container.addTrack(FORMAT));
        container.writeSampleData(track, ByteBuffer.wrap(new byte[] {1, 2, 3}), info);
        container.stop();
        // Written after stop, so this sample is dropped as well.
        container.writeSampleData(track, ByteBuffer.wrap(new byte[] {7, 7, 7}), info);
        // A stopped container cannot be restarted, because start leaves started false.
        container.start();
        assertFalse(container.started);
        container.release();
        // The file must hold exactly the one sample written while started.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(output.toPath()));
    }
}
