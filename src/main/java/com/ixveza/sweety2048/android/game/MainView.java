/*
 * Owns the MainGame and renders it; each refresh copies score and best score into MainFragment's
 * text views and requests a redraw. onDraw first advances the animations by the time since the
 * last frame. It then draws the board and cells, and each tile at its animated place and size.
 * While any animation runs it calls invalidate again, which forms the frame loop. Swipes are read
 * from the down and up points of a touch and passed to game.move.
 */
package com.ixveza.sweety2048.android.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixveza.sweety2048.android.ui.MainFragment;

/**
 * The board: holds the game, draws its tiles, turns swipes into moves and keeps MainFragment's
 * score views showing the game's numbers.
 */
public class MainView extends View {

    private static final int BOARD_COLOR = 0xFFBCAAA4;
    private static final int CELL_COLOR = 0xFFEFEBE9;
    private static final int TEXT_COLOR = 0xFF3E2723;

    public final MainGame game;
    /**
     * Package-visible so MainGame can open the fragment's dialogs.
     */
    final MainFragment fragment;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int swipeDistance;
    private float downX;
    private float downY;
    /**
     * Uptime of the last frame drawn or refresh made; onDraw passes the gap since then to the
     * animations.
     */
    private long lastFrame;

    public MainView(Context context, MainFragment fragment) {
        super(context);
        this.fragment = fragment;
        // Swipe threshold in pixels: the platform touch slop, so a tap with slight jitter moves
        // nothing.
        swipeDistance = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        // game is assigned before newGame runs because newGame calls refresh, which reads game.
        // The fragment's score views must already exist at this point.
        game = new MainGame(this);
        game.newGame();
    }

    /**
     * Shows the game's score and best score in MainFragment and redraws the board.
     */
    void refresh() {
        fragment.score.setText(String.valueOf(game.score));
        fragment.bestScore.setText(String.valueOf(game.highScore));
        // Resetting lastFrame makes the animations a move just started count from now, not from
        // the frame drawn before the move.
        lastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // MainFragment.load() may have restored a saved game since the constructor showed a new one.
        refresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // Returning true on ACTION_DOWN is what makes the view receive the later ACTION_UP.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.max(Math.abs(dx), Math.abs(dy)) >= swipeDistance) {
                // The longer axis wins, and equal lengths go vertical; dx = -200, dy = 10 is LEFT.
                if (Math.abs(dx) > Math.abs(dy)) {
                    game.move(dx > 0 ? MainGame.RIGHT : MainGame.LEFT);
                } else {
                    game.move(dy > 0 ? MainGame.DOWN : MainGame.UP);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // Ticking removes ended animations, so tiles draw at rest once DURATION has passed.
        game.aGrid.tickAll(now - lastFrame);
        lastFrame = now;

        // Square board as large as the view allows, centred across and top-aligned. In a 1200 x
        // 800 view a cell is 200 and the board starts at x = 200.
        float cell = Math.min(getWidth(), getHeight()) / (float) Grid.SIZE;
        float left = (getWidth() - cell * Grid.SIZE) / 2;
        rect.set(left, 0, left + cell * Grid.SIZE, cell * Grid.SIZE);
        paint.setColor(BOARD_COLOR);
        canvas.drawRoundRect(rect, cell / 8, cell / 8, paint);
        for (int x = 0; x < Grid.SIZE; x++) {
            for (int y = 0; y < Grid.SIZE; y++) {
                drawSquare(canvas, left + (x + 0.5f) * cell, (y + 0.5f) * cell, cell, CELL_COLOR);
            }
        }
        for (int x = 0; x < Grid.SIZE; x++) {
            for (int y = 0; y < Grid.SIZE; y++) {
                Tile tile = game.grid.field[x][y];
                if (tile == null) {
                    continue;
                }
                float px = x;
                float py = y;
                float scale = 1;
                AnimationGrid.Animation animation = game.aGrid.get(x, y);
                if (animation != null) {
                    float progress = animation.progress();
                    // Linear interpolation between cells: a tile moving from x = 3 to 0 is drawn
                    // at 1.5 at progress 0.5. A SPAWN has its from cell equal to its cell, so it
                    // only grows.
                    px = animation.fromX + (x - animation.fromX) * progress;
                    py = animation.fromY + (y - animation.fromY) * progress;
                    if (animation.type == AnimationGrid.SPAWN) {
                        scale = progress;
                    } else if (animation.type == AnimationGrid.MERGE) {
                        // A merge swells to 1.2 at progress 0.5 and returns to 1 at the end.
                        scale = 1 + 0.2f * (float) Math.sin(Math.PI * progress);
                    }
                }
                float centerX = left + (px + 0.5f) * cell;
                float centerY = (py + 0.5f) * cell;
                drawSquare(canvas, centerX, centerY, cell * scale, tileColor(tile.getValue()));
                String text = String.valueOf(tile.getValue());
                paint.setColor(TEXT_COLOR);
                // Text size is the tile size divided by at least 3: a 2 gets cell/3 and 2048 gets
                // cell/4, so longer numbers fit.
                paint.setTextSize(cell * scale / Math.max(3, text.length()));
                // ascent is negative, so subtracting half of descent plus ascent puts the text's
                // middle on centerY.
                canvas.drawText(text, centerX, centerY - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }
        // Requesting a frame only while animations remain ends the loop by itself.
        if (game.aGrid.isAnimationActive()) {
            invalidate();
        }
    }

    private void drawSquare(Canvas canvas, float centerX, float centerY, float size, int color) {
        // The square covers 88% of size, leaving board colour between cells; the corner radius is
        // a tenth of size.
        float half = size * 0.44f;
        rect.set(centerX - half, centerY - half, centerX + half, centerY + half);
        paint.setColor(color);
        canvas.drawRoundRect(rect, size / 10, size / 10, paint);
    }

    /**
     * A light colour of its own for each value, under which the dark number stays readable.
     */
    private static int tileColor(int value) {
        // power is the exponent of a power of two: 2 gives 1, 2048 gives 11. The hue steps 29
        // degrees per power, so 2 sits at 29 and 2048 at 319.
        int power = Integer.numberOfTrailingZeros(value);
        return Color.HSVToColor(new float[] {power * 29 % 360, 0.45f, 1f});
    }
}
