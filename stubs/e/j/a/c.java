// Stands in for the skeleton-loading library's RecyclerViewSkeletonScreen (obfuscated e.j.a.c): placeholder rows until hidden.
package e.j.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class c implements d_2 {
    /** How many placeholder rows are shown. */
    private static final int ROWS = 10;

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter actualAdapter;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> skeletonAdapter;

    c(b_2 builder) {
        this.recyclerView = builder.recyclerView;
        this.actualAdapter = builder.a_4;
        int layout = builder.e_4;
        this.skeletonAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // placeholder rows show the layout as it is
            }

            @Override
            public int getItemCount() {
                return ROWS;
            }
        };
    }

    void show() {
        recyclerView.setAdapter(skeletonAdapter);
    }

    /** hide: puts the real adapter back. */
    @Override
    public void a() {
        recyclerView.setAdapter(actualAdapter);
    }

    /** The builder (Skeleton.bind(recyclerView)). */
    public static class b_2 {
        final RecyclerView recyclerView;
        /** The real adapter. */
        public RecyclerView.Adapter a_4;
        /** The placeholder row layout. */
        public int e_4;

        public b_2(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /** show: the placeholder rows replace the real adapter until hidden. */
        public c b() {
            c screen = new c(this);
            screen.show();
            return screen;
        }
    }
}
