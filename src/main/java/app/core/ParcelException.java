/*
 * RuntimeException for parcel errors. The Parcel constructor appends the parcel's current data
 * position and size to the message, e.g. "bad tag Parcel: pos=12 size=40".
 */
package app.core;

import android.os.Parcel;

public class ParcelException extends RuntimeException {
    public ParcelException(String msg, Parcel parcel) {
        super(msg + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }

    public ParcelException() {
    }

    public ParcelException(String message) {
        super(message);
    }

    public ParcelException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParcelException(Throwable cause) {
        super(cause);
    }
}
