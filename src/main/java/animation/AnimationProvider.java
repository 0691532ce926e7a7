package animation;

import android.animation.Animator;

import androidx.annotation.NonNull;

/**
 * Creates an animation on demand.
 */
public interface AnimationProvider {

    @NonNull
    Animator createAnimator();
}
