/*
 * AutoValue generates the concrete subclass; it has no properties to hold.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class AutoValueEmpty {
}
