/*
 * Draws a 3x3 grid of dots and turns one touch gesture into an ordered list of cells: down starts
 * a fresh pattern, moves add each cell whose centre the finger passes near, and up reports the
 * result. The same list object is handed to every callback, so listeners see it grow. The path and
 * the chosen dots are coloured by displayMode.
 */
package com.enya.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import zenvino.diary.agenda.R;

/**
 * The 3x3 pattern: touching down, moving over the cells and lifting draws a pattern and reports
 * it to the OnPatternListener.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Right, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    private OnPatternListener listener;
    private final List<PatternCell> pattern = new ArrayList<PatternCell>();
    /**
     * selected[row][column] mirrors membership in pattern, so a cell is added at most once per
     * gesture.
     */
    private boolean[][] selected = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Right;
    private boolean tactileFeedbackEnabled;
    /**
     * True between down and up or cancel; while it is set, onDraw draws a line from the last cell
     * to the finger.
     */
    private boolean inProgress;
    private float touchX;
    private float touchY;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(context.getResources().getColor(R.color.lock_dot_idle));
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        resetPattern();
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    private void resetPattern() {
        pattern.clear();
        selected = new boolean[3][3];
        // A new gesture always starts in Right mode, so a Wrong display lasts until the next
        // touch, clear or setDisplayMode.
        displayMode = DisplayMode.Right;
        inProgress = false;
    }

    private float cellWidth() {
        // Each cell is a third of the view: a 300-pixel-wide view gives 100-pixel columns with
        // centres at 50, 150 and 250.
        return getWidth() / 3f;
    }

    private float cellHeight() {
        return getHeight() / 3f;
    }

    private float centerX(int column) {
        return (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return (row + 0.5f) * cellHeight();
    }

    /**
     * Adds the cell under (x, y) if the point lies within a third of a cell of its centre and the
     * cell is not in the pattern yet.
     */
    private void addCellAt(float x, float y) {
        // Truncation maps a point to its cell; x = -10 in that view truncates to column 0, and the
        // distance test below then rejects it.
        int column = (int) (x / cellWidth());
        int row = (int) (y / cellHeight());
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]) {
            return;
        }
        // The hit radius is a third of the smaller cell side, 33.3 px in a 300x300 view, so
        // touches between dots add nothing.
        float radius = Math.min(cellWidth(), cellHeight()) / 3;
        if (Math.hypot(x - centerX(column), y - centerY(row)) > radius) {
            return;
        }
        selected[row][column] = true;
        pattern.add(new PatternCell(row, column));
        if (tactileFeedbackEnabled) {
            // The flags make the vibration happen even when the view or system has haptic feedback
            // turned off.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (listener != null) {
            // Passes the live list, not a copy.
            listener.onPatternCellAdded(pattern);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets a disabled view pass the touch on.
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down discards the previous pattern, so one gesture is one attempt.
                resetPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Historical points batched into one move event are checked too, so a fast swipe
                // does not skip cells it crossed.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                // The lift point can still add a last cell before the pattern is reported.
                addCellAt(touchX, touchY);
                inProgress = false;
                // A gesture that touched no cell reports nothing.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(pattern);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dot radius and path width are an eighth of the smaller cell side.
        float radius = Math.min(cellWidth(), cellHeight()) / 8;
        int color = getResources().getColor(displayMode == DisplayMode.Wrong
                ? R.color.lock_wrong : R.color.lock_right);
        pathPaint.setColor(color);
        pathPaint.setStrokeWidth(radius);
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell from = pattern.get(i - 1);
            PatternCell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row),
                    centerX(to.column), centerY(to.row), pathPaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, pathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Chosen dots share the path colour; the others use the idle colour.
                canvas.drawCircle(centerX(column), centerY(row), radius,
                        selected[row][column] ? pathPaint : dotPaint);
            }
        }
    }
}
