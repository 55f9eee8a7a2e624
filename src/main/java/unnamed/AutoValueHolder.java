/*
 * AutoValue generates the implementation and builder; build() returns an instance without
 * properties.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class AutoValueHolder {
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract AutoValueHolder build();
    }
}
