// Stand-in for the skeleton library (com.ethanhua, not on Maven Central): a shown skeleton.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void hide();
}
