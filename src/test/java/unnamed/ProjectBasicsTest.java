/*
 * Small checks of generated and helper code: ResStrings ids resolve to packaged strings, AutoValue
 * classes compare by value, and Registry notifies only the observers that are still registered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.DataSetObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectBasicsTest {
    @Test
    public void resStringIdsResolveInPackagedResources() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric resolves the ids against the packaged resources, and the English texts are
        // the expected values.
        assertEquals("Navigate home", context.getString(ResStrings.abc_action_bar_home_description));
        assertEquals("Search", context.getString(ResStrings.search_menu_title));
    }

    @Test
    public void autoValueClassesAreValues() {
        // Two separately made empty values are equal, so equality is by value and not by identity.
        assertEquals(new AutoValue_AutoValueEmpty(), new AutoValue_AutoValueEmpty());
        // The builder can build with no property set.
        assertNotNull(new AutoValue_AutoValueHolder.Builder().build());
    }

    @Test
    public void registryNotifiesRegisteredObserversOnly() {
        Registry registry = new Registry();
        // An array, so the anonymous observer can change the count.
        int[] changes = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        registry.registerObserver(observer);
        registry.notifyChanged();
        registry.unregisterObserver(observer);
        // This notification comes after unregistering, so the count stays 1.
        registry.notifyChanged();
        assertEquals(1, changes[0]);
    }
}
