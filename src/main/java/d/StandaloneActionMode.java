/*
 * Implements an appcompat ActionMode on top of an ActionBarContextView: title, subtitle, custom
 * view and the title-optional hint are forwarded to that view, while the menu lives in a
 * MenuBuilder created here. The MenuBuilder reports back to this object, which passes item clicks
 * to the client callback's onActionItemClicked and re-runs onPrepareActionMode on invalidate.
 * finish sends an accessibility event and calls onDestroyActionMode once.
 */
package d;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class StandaloneActionMode extends ActionMode implements MenuBuilder.Callback {
    private Context context;
    private MenuBuilder menu;
    private ActionMode.Callback callback;
    private ActionBarContextView contextView;
    /**
     * Held weakly so this mode does not keep the view alive; getCustomView returns null once the
     * view is collected or after setCustomView(null).
     */
    private WeakReference<View> customViewRef;
    private boolean finished;
    public StandaloneActionMode(Context context ,ActionBarContextView contextView,ActionMode.Callback callback,boolean isFloating){
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;

        // Built with the context view's context and set to show items as actions when there is
        // room; setCallback routes selections and mode changes back to this object.
        menu = new MenuBuilder(contextView.getContext()).setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.setCallback(this);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return callback.onActionItemClicked(this,item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // A menu mode change re-prepares the menu through the callback and then opens the context
        // view's overflow menu.
        invalidate();
        contextView.showOverflowMenu();
    }

    @Override
    public void finish() {

        // Repeat calls are no-ops, so the callback's onDestroyActionMode runs only once.
        if (finished) {
            return;
        }
        finished = true;
        // The window-state accessibility event is sent before the callback's onDestroyActionMode
        // runs.
        contextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Makes a new inflater on each call, bound to the context view's context like the menu.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public void invalidate() {
        callback.onPrepareActionMode(this,menu);
    }

    @Override
    public boolean isTitleOptional() {
        return contextView.isTitleOptional();
    }

    @Override
    public void setCustomView(View customView) {
        contextView.setCustomView(customView);
        customViewRef = customView !=null ? new WeakReference<>(customView):null;
    }

    @Override
    public void setSubtitle(int resId) {
        // Resource ids resolve through the context passed to the constructor, not the context
        // view's.
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        // The base class stores the hint and the context view applies it.
        super.setTitleOptionalHint(titleOptional);
        contextView.setTitleOptional(titleOptional);
    }
}
