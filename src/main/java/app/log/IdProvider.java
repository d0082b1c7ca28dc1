/*
 * Single-method supplier of an identifier string that may be null.
 */
package app.log;

import androidx.annotation.Nullable;

public interface IdProvider {
    @Nullable
    String getId();
}
