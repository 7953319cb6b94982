package media.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import app.core.FatalError;

public interface MediaContainer {

    /* PUBLIC METHODS */

    default boolean writesFrameHeaders() {
        return false;
    }

    default byte[] addAdtsHeader(ByteBuffer data, MediaCodec.BufferInfo info) {
        info.getClass();
        throw new FatalError("An operation is not implemented.");
    }

    default boolean needsCodecSpecificData() { return false; }

    int addTrack(MediaFormat format);

    void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) throws Exception;

    void release();

    void start();

    void stop();
}
