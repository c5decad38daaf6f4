// Stand-in for ExplosionField (tyrantgit, not on Maven Central): a view over the window's content
// that "explodes" a view by shrinking and fading it out; clear() ends running explosions.
package tyrantgit.explosionfield;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class ExplosionField extends View {
    private final List<View> exploding = new ArrayList<>();

    public ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /**
     * Only shrinks and fades the view; the library also shakes it first and draws a particle
     * burst.
     */
    public void explode(View view) {
        exploding.add(view);
        view.animate().setDuration(150).scaleX(0f).scaleY(0f).alpha(0f)
                .withEndAction(() -> exploding.remove(view)).start();
    }

    public void clear() {
        for (View v : exploding) v.animate().cancel();
        exploding.clear();
    }
}
