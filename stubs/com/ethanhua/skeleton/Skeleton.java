// Stand-in for the skeleton library (com.ethanhua, not on Maven Central): while shown, a
// RecyclerView lists copies of the placeholder layout instead of its adapter's items, and any
// other view is replaced in its parent by the placeholder layout; hide() puts the real one back.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

public final class Skeleton {
    public static Builder bind(View view) {
        return new Builder(view);
    }

    public static final class Builder implements SkeletonScreen {
        private final View view;
        private RecyclerView.Adapter<?> adapter;
        private int layout;
        private View placeholder;

        Builder(View view) {
            this.view = view;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter) { this.adapter = adapter; return this; }

        public Builder load(int layout) { this.layout = layout; return this; }

        /**
         * Ignored: the library animates a shimmer over the placeholder by default, but here the
         * placeholder stays still.
         */
        public Builder shimmer(boolean shimmer) { return this; }

        /**
         * Ignored: the library uses this as the shimmer colour, but here no colour is set.
         */
        public Builder color(int color) { return this; }

        public SkeletonScreen show() {
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) { };
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

                    @Override
                    public int getItemCount() { return 10; }
                });
            } else if (view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                placeholder = LayoutInflater.from(view.getContext()).inflate(layout, parent, false);
                parent.addView(placeholder, parent.indexOfChild(view), view.getLayoutParams());
                view.setVisibility(View.GONE);
            }
            return this;
        }

        @Override
        public void hide() {
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).setAdapter(adapter);
            } else if (placeholder != null) {
                ((ViewGroup) placeholder.getParent()).removeView(placeholder);
                placeholder = null;
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
