/*
 * Checks StandaloneActionMode against a real ActionBarContextView. Title and subtitle set on the
 * mode must show on the bar, the menu and custom view must be kept, a menu mode change must ask
 * the bar to open its overflow, and finishing must call onDestroyActionMode once only. The context
 * is wrapped in the AppCompat light theme because the bar reads AppCompat attributes when it is
 * built.
 */
package d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandaloneActionModeTest {

    @Test
    public void setsTitleSubtitleAndCustomViewOnTheBarAndFinishesOnce() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        ActionBarContextView bar = new ActionBarContextView(context);
        // destroyed counts onDestroyActionMode calls. A one-slot array is used because the
        // anonymous callback can only capture final locals.
        final int[] destroyed = new int[1];
        StandaloneActionMode mode = new StandaloneActionMode(context, bar, new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) {
                return true;
            }

            public boolean onPrepareActionMode(ActionMode m, Menu menu) {
                return true;
            }

            public boolean onActionItemClicked(ActionMode m, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode m) {
                destroyed[0]++;
            }
        }, false);

        mode.setTitle("Two selected");
        // The subtitle is given as a resource id and must reach the bar as the resolved string.
        mode.setSubtitle(android.R.string.ok);
        assertEquals("Two selected", bar.getTitle().toString());
        assertEquals(context.getString(android.R.string.ok), bar.getSubtitle().toString());
        assertEquals("Two selected", mode.getTitle().toString());
        // getMenu hands back the same menu each time, so the item added below stays on the mode's
        // menu.
        assertSame(mode.getMenu(), mode.getMenu());
        View custom = new View(context);
        mode.setCustomView(custom);
        assertSame(custom, mode.getCustomView());

        // a change of the menu's mode opens the bar's overflow and keeps the bar's views
        bar.initForMode(mode);
        // SHOW_AS_ACTION_NEVER puts the item in the overflow, so the overflow has something to
        // open.
        mode.getMenu().add("Delete").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        ((MenuBuilder) mode.getMenu()).changeMenuMode();
        assertTrue(bar.isOverflowMenuShowPending());
        assertTrue(bar.getChildCount() > 0);

        mode.finish();
        // finish is called twice, and a count of one shows the second call does not reach the
        // callback again.
        mode.finish();
        assertEquals(1, destroyed[0]);
    }
}
