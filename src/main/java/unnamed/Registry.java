/*
 * DataSetObservable subclass whose TAG is the simple class name; observers use the inherited
 * registration methods.
 */
package unnamed;

import android.database.DataSetObservable;

import java.util.HashMap;

public class Registry extends DataSetObservable {
  public static final String TAG = Registry.class.getSimpleName();

  static {
    new HashMap<>();
  }
}
