package d;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class e_2 extends b_2 implements androidx.appcompat.view.menu.e_2.a_2 {
    private Context context;
    private androidx.appcompat.view.menu.e_2 menu;
    private b_2.a_2 callback;
    private ActionBarContextView contextView;
    private WeakReference<View> customViewRef;
    private boolean finished;
    public e_2(Context context ,ActionBarContextView contextView,b_2.a_2 callback,boolean isFloating){
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;

        // The menu is built from the context view's context, not the context passed in.
        menu = new androidx.appcompat.view.menu.e_2(contextView.getContext()).S(1);
        menu.R(this);
    }

    @Override
    public boolean a(androidx.appcompat.view.menu.e_2 menu, MenuItem item) {
        return callback.a(this,item);
    }

    @Override
    public void b(androidx.appcompat.view.menu.e_2 menu) {
        k();
        contextView.l();
    }

    @Override
    public void c() {

        // Repeat calls are no-ops, so the callback's d runs only once.
        if (finished) {
            return;
        }
        finished = true;
        // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED.
        contextView.sendAccessibilityEvent(32);
        callback.d(this);
    }

    @Override
    public View d() {
        // The custom view is held weakly, so this returns null if none is set or it has been
        // collected.
        return customViewRef != null ? customViewRef.get() : null;
    }

    @Override
    public Menu e() {
        return menu;
    }

    @Override
    public MenuInflater f() {
        // A new inflater is created on each call.
        return new g_2(contextView.getContext());
    }

    @Override
    public CharSequence g() {
        return contextView.getSubtitle();
    }

    @Override
    public CharSequence i() {
        return contextView.getTitle();
    }

    @Override
    public void k() {
        callback.b(this,menu);
    }

    @Override
    public boolean l() {
        return contextView.j();
    }

    @Override
    public void m(View customView) {
        contextView.setCustomView(customView);
        // Passing null clears the stored reference as well as the view.
        customViewRef = customView !=null ? new WeakReference<>(customView):null;
    }

    @Override
    public void n(int resId) {
        // Resource strings resolve against the context given to the constructor.
        o(context.getString(resId));
    }

    @Override
    public void o(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public void q(int resId) {
        r(context.getString(resId));
    }

    @Override
    public void r(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public void s(boolean titleOptional) {
        super.s(titleOptional);
        contextView.setTitleOptional(titleOptional);
    }
}
