/*
 * Declares the container lifecycle of adding a track, starting, writing samples, stopping and
 * releasing, with defaults for containers that neither write frame headers nor need codec-specific
 * data.
 */
package media.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.Objects;

import app.core.FatalError;

public interface MediaContainer {

    /* PUBLIC METHODS */

    default boolean writesFrameHeaders() {
        return false;
    }

    default byte[] addAdtsHeader(ByteBuffer data, MediaCodec.BufferInfo info) {
        Objects.requireNonNull(info);
        // AdtsWriter overrides this together with writesFrameHeaders; a container that does not
        // override it reaches this throw.
        throw new FatalError("An operation is not implemented.");
    }

    default boolean needsCodecSpecificData() { return false; }

    int addTrack(MediaFormat format);

    void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) throws Exception;

    void release();

    void start();

    void stop();
}
