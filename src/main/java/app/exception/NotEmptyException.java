package app.exception;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Checked exception whose message constructor rejects a null or empty message via
 * Preconditions.checkNotEmpty.
 */
public class NotEmptyException extends Exception {
    @Deprecated
    public NotEmptyException() {
    }

    public NotEmptyException(String message) {
        super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"));
    }
}
