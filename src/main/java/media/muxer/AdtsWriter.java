/*
 * Wraps raw AAC frames in 7-byte ADTS headers for a single-track container that writes no file
 * itself. addAdtsHeader packs the fixed profile, sample rate index and channel count plus each
 * frame's length into a new array that it returns, while writeSampleData only checks state and
 * track id. addTrack must come before start, and start, stop and release guard the shared started
 * flag, reporting misuse through ErrorReporter instead of throwing.
 */
package media.muxer;

import a0.Strings;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

import r0.ErrorReporter;

public final class AdtsWriter implements MediaContainer {

    /* PUBLIC PROPERTIES */

    public final int[] sampleRates;
    public final int sampleRate;
    public final int channelCount;
    /**
     * Stored as profile - 1 in the top two bits of header byte 2, so profile 2 becomes 64; bit 2
     * of channelCount goes to the lowest bit of that byte and its low two bits to the top of byte
     * 3.
     */
    public final int profile;

    public int trackId;
    public boolean started;

    /* CONSTRUCTOR */

    public AdtsWriter(int sampleRate, int channelCount, int profile) {
        this.sampleRates = new int[]{
                96000, 88200, 64000, 48000, 44100, 32000,
                24000, 22050, 16000, 12000, 11025,  8000
        };
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.profile = profile;
        this.trackId = -1;
    }

    /* PUBLIC METHODS */

    @Override
    public boolean writesFrameHeaders() {
        return true;
    }

    @Override
    public byte[] addAdtsHeader(ByteBuffer data, MediaCodec.BufferInfo info) {
        Objects.requireNonNull(info);

        // Retrieve frame length (ADTS header = 7 bytes)
        int dataLength = data.remaining();
        // frameLength is a 13-bit field spread over three header bytes: bits 11 and up go into
        // byte 3, the next eight bits into byte 4 and the low three bits into the top of byte 5.
        // For example, 100 data bytes give 107, stored as 0, 13 and (3 << 5) + 0x1F = 127.
        int frameLength = dataLength + 7;

        // Retrieve sample rate index
        int sampleRateIndex = -1;
        for (int i = 0, length = this.sampleRates.length; i < length; ++i) {
            if (this.sampleRate == this.sampleRates[i]) {
                sampleRateIndex = i;
                break;
            }
        }

        // Prepare ADTS header
        byte[] header = {
                (byte) 0xFF,
                (byte) 0xF9,
                (byte) (((this.profile - 1) << 6) + (sampleRateIndex << 2) + (this.channelCount >> 2)),
                (byte) (((this.channelCount & 3) << 6) + (frameLength >> 11)),
                (byte) ((frameLength & 0x7FF) >> 3),
                (byte) (((frameLength & 7) << 5) + 0x1F),
                (byte) 0xFC
        };

        // Copy data out of the buffer
        byte[] frameBuffer = new byte[dataLength];
        // Advances the position of data by dataLength, so the caller's buffer has nothing
        // remaining afterwards.
        data.get(frameBuffer, 0, dataLength);

        // Set up a new frame starting with the header and copy in the data
        byte[] frame = Arrays.copyOf(header, frameLength);
        // Arrays.copyOf has already zero-padded the header out to frameLength, so the data fills
        // bytes 7 onward.
        System.arraycopy(frameBuffer, 0, frame, 7, dataLength);

        return frame;
    }

    @Override
    public int addTrack(MediaFormat format) {
        Objects.requireNonNull(format);

        if (!this.started) {
            if (this.trackId < 0) {
                // Only one track exists and its id is always 0; a repeated call still returns 0
                // but reports an error.
                return (this.trackId = 0);
            }

            ErrorReporter.reportError("Track already added");
            return 0;
        }

        ErrorReporter.reportError("Container already started");
        return 0;
    }

    @Override
    public void writeSampleData(int trackId, ByteBuffer data, MediaCodec.BufferInfo info) {
        Objects.requireNonNull(info);

        if (!this.started) {
            ErrorReporter.reportError("Container not started");
            return;
        }

        if (this.trackId < 0) {
            ErrorReporter.reportError("No track has been added");
            return;
        }

        if (this.trackId != trackId) {
            ErrorReporter.reportError(Strings.concat("Invalid track: ", trackId));
            return;
        }

        // Nothing to write here
    }

    @Override
    public void release() {
        // Calls stop only when started, so releasing an idle writer reports no error.
        if (this.started) {
            stop();
        }
    }

    @Override
    public void start() {
        if (this.started) {
            ErrorReporter.reportError("Container already started");
            return;
        }

        this.started = true;
    }

    @Override
    public void stop() {
        if (!this.started) {
            ErrorReporter.reportError("Container not started");
            return;
        }

        // Clearing the flag lets start be called again after stop.
        this.started = false;
    }
}
