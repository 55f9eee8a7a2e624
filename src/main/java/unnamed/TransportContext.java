/*
 * Value type naming one backend; AutoValue generates equals and hashCode on the name, so it works
 * as a map key.
 */
package unnamed;

import com.google.auto.value.AutoValue;

/**
 * Names the backend that a group of events goes to.
 */
@AutoValue
public abstract class TransportContext {
    public abstract String backendName();

    public static TransportContext create(String backendName) {
        return new AutoValue_TransportContext(backendName);
    }
}
