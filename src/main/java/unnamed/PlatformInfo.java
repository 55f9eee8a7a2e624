/*
 * Abstract AutoValue type that nests the Platform enum of numeric platform codes.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class PlatformInfo {

    public enum Platform {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);

        Platform(int value) {}
    }
}
