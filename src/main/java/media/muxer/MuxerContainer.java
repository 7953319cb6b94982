package media.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class MuxerContainer implements MediaContainer {

    /* PUBLIC PROPERTIES */

    public final String outputPath;

    public final boolean codecSpecificData;

    public final int outputFormat;

    public MediaMuxer muxer;

    public boolean started;

    public boolean stopped;

    /* CONSTRUCTOR */

    public MuxerContainer(int outputFormat, String outputPath, boolean codecSpecificData) {
        // A stopped container never restarts. start and addTrack refuse once stopped is set.
        Objects.requireNonNull(outputPath);

        this.outputPath = outputPath;
        this.codecSpecificData = codecSpecificData;
        this.outputFormat = outputFormat;
    }

    /* PUBLIC METHODS */

    @Override
    public int addTrack(MediaFormat format) {
        try {
            // Parameters
            /*! required */ Objects.requireNonNull(format);

            // Is container already started/stopped?
            if (this.started || this.stopped) {
                return -1;
            }

            // Allocate muxer if needed
            if (this.muxer == null) {
                this.muxer = new MediaMuxer(this.outputPath, this.outputFormat);
            }

            return Objects.requireNonNull(this.muxer).addTrack(format);
        } catch (Throwable thrown) {
            // The MediaMuxer constructor throws a checked IOException, which escapes here
            // undeclared.
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean needsCodecSpecificData() {
        return this.codecSpecificData;
    }

    @Override
    public void writeSampleData(int trackIndex, ByteBuffer byteBuf,  MediaCodec.BufferInfo bufferInfo) {
        // Parameters
        /*! required */ Objects.requireNonNull(bufferInfo);

        // Is container started and not stopped?
        if (this.started && !this.stopped) {
            // Is muxer allocated?
            if (this.muxer != null) {
                // Write sample to container
                this.muxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
            }
        }
    }

    @Override
    public void release() {
        try {
            // Stop container
            stop();
        } finally {
            // Release muxer, even when its stop throws
            if (this.muxer != null) {
                this.muxer.release();
            }

            // Reset muxer
            this.muxer = null;
        }
    }

    @Override
    public void start() {
        // The container is already started/stopped?
        if (this.started || this.stopped) {
            return;
        }

        // Start container and set state
        this.started = true;

        // Start muxer, if allocated
        if (this.muxer != null) {
            this.muxer.start();
        }
    }

    @Override
    public void stop() {
        // Is container started and not stopped?
        if (!this.started || this.stopped) {
            return;
        }

        // Stop container and set state
        this.started = false;
        // The flags change before muxer.stop, so the container counts as stopped even if that call
        // throws.
        this.stopped = true;

        // Stop muxer, if allocated
        if (this.muxer != null) {
            this.muxer.stop();
        }
    }

    /* PRIVATE METHODS */

    // Rethrows any throwable (including checked ones) without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
