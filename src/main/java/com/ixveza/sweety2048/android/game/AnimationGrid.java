/*
 * Keeps the list of tile animations that MainGame starts and MainView consumes. onDraw calls
 * tickAll to add the frame gap to each animation, which drops those that reached DURATION. It then
 * calls get to place and scale each cell's tile. MainGame clears the list at the start of every
 * move and new game.
 */
package com.ixveza.sweety2048.android.game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The running tile animations that MainView draws: a tile appearing, moving, or merging into
 * another. Each ends after DURATION ms of frame time.
 */
public class AnimationGrid {

    static final int SPAWN = 0;
    static final int MOVE = 1;
    static final int MERGE = 2;
    static final long DURATION = 120;

    private final List<Animation> animations = new ArrayList<>();

    static class Animation {
        final int x, y, type, fromX, fromY;
        long elapsed;

        Animation(int x, int y, int type, int fromX, int fromY) {
            this.x = x;
            this.y = y;
            this.type = type;
            this.fromX = fromX;
            this.fromY = fromY;
        }

        float progress() {
            // Fraction of DURATION elapsed, capped at 1: 60 ms gives 0.5.
            return Math.min(1f, elapsed / (float) DURATION);
        }
    }

    /**
     * Animates the tile now at (x, y), which comes from (fromX, fromY).
     */
    void startAnimation(int x, int y, int type, int fromX, int fromY) {
        animations.add(new Animation(x, y, type, fromX, fromY));
    }

    void tickAll(long time) {
        for (Iterator<Animation> it = animations.iterator(); it.hasNext(); ) {
            Animation animation = it.next();
            animation.elapsed += time;
            if (animation.elapsed >= DURATION) {
                it.remove();
            }
        }
    }

    boolean isAnimationActive() {
        return !animations.isEmpty();
    }

    Animation get(int x, int y) {
        // When two animations share a cell, such as a slide into it followed by a merge into it
        // during one move, the one started first is returned.
        for (Animation animation : animations) {
            if (animation.x == x && animation.y == y) {
                return animation;
            }
        }
        return null;
    }

    public void cancelAnimations() {
        animations.clear();
    }
}
