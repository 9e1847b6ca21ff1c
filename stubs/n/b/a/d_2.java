// Stands in for the install tracker's Tracker (obfuscated n.b.a.d_2): keeps tracked calls in memory, sends nothing.
package n.b.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d_2 {
    public final Context context;
    /** Calls tracked, oldest first. */
    public final List<c> tracked = Collections.synchronizedList(new ArrayList<>());

    public d_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("tracker", Context.MODE_PRIVATE);
    }

    public void track(c trackMe) {
        tracked.add(trackMe);
    }
}
