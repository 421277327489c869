package com.galmerio.servicenavigation.customui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmerio.servicenavigation.R;

/**
 * A popup window with an arrow pointing at its anchor view. The contents are inflated
 * into the root view's scroll container.
 */
public class QuickPopupWindow extends PopupWindows implements PopupWindow.OnDismissListener {
    /**
     * Contents view, kept only so it can be added to the root's R.id.scroll container.
     */
    private View mContents;
    private Activity activity;

    private ImageView mArrowDown;
    private ImageView mArrowUp;
    private LayoutInflater inflater;
    private OnDismissListener mDismissListener;
    private OnActionItemClickListener mItemClickListener;
    private boolean mDidAction;

    /**
     * Listener that is called when this popup window is dismissed.
     */
    public interface OnDismissListener {
        public void onDismiss();
    }

    /**
     * Listener for item click
     */
    public interface OnActionItemClickListener {
        public void onItemClick(QuickPopupWindow source, int pos, int actionId);
    }

    /**
     * Horizontal alignment of the popup relative to its anchor.
     */
    public enum Side {
        LEFT,
        CENTER,
        RIGHT
    }

    /**
     * Constructor.
     *
     * @param context    Context of the activity.
     * @param layout     The layout resource of the contents.
     * @param rootLayout The layout resource of the root view.
     */
    public QuickPopupWindow(Context context, int layout, int rootLayout, Activity activity) {
        super(context);
        this.activity = activity;
        // The inflater must exist before setRootViewId, which inflates the root with it.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Must run before the R.id.scroll lookup below, because it assigns mRootView.
        setRootViewId(rootLayout);

        // Inflated without a parent because it is attached to the scroll container right after.
        mContents = inflater.inflate(layout, null);

        final ViewGroup scroller = (ViewGroup) mRootView.findViewById(R.id.scroll);
        scroller.addView(mContents);

        // Runs after the contents are added, so their views also get the Menu-key listener.
        setupMenuKeyListenerRecursive(mRootView);
    }

    /**
     * Class constructor.
     *
     * @param context    Context of the activity.
     * @param layout     The layout resource of the contents.
     * @param drawableId Background of the title view, if the contents have one.
     */
    public QuickPopupWindow(Context context, int layout, Activity activity,
                            int labelId, int drawableId) {
        super(context);
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setRootViewId(R.layout.quick_popup_window);

        mContents = inflater.inflate(layout, null);

        // The title view is optional; the background is applied only when the contents contain
        // one.
        final TextView label = (TextView) mContents.findViewById(R.id.title);

        if (label != null) {

            label.setBackgroundResource(drawableId);
        }

        final ViewGroup scroller = (ViewGroup) mRootView.findViewById(R.id.scroll);
        scroller.addView(mContents);

        setupMenuKeyListenerRecursive(mRootView);
    }

    /**
     * Class constructor.
     *
     * @param context    Context of the activity.
     * @param layout     The layout resource of the contents.
     * @param drawableId Background of the title view, if the contents have one.
     */
    public QuickPopupWindow(Context context, int layout, Activity activity,
                            int labelId, int drawableId, boolean linkify) {
        super(context);
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setRootViewId(R.layout.quick_popup_window);

        mContents = inflater.inflate(layout, null);

        final TextView label = (TextView) mContents.findViewById(R.id.title);

        if (label != null) {

            label.setBackgroundResource(drawableId);
        }

        final ViewGroup scroller = (ViewGroup) mRootView.findViewById(R.id.scroll);
        scroller.addView(mContents);

        setupMenuKeyListenerRecursive(mRootView);
    }

    /**
     * Replaces mRootView and both arrow references. Call it before show, which reads them.
     */
    public void setRootViewId(int id) {
        mRootView = inflater.inflate(id, null);
        mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
        mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);

        setContentView(mRootView);
    }

    /**
     * Set up view's key listener recursively for handling a Menu key on it
     *
     * @param v View object
     */
    public void setupMenuKeyListenerRecursive(View v) {
        // handles the case when mRootView has no children.
        if (v != null) {
            // for ViewGroup, attempt to setup down the hierarchy.
            try {
                // A leaf view fails this cast, and the exception is caught. The view still gets
                // the listener below. Children are handled before their parent.
                ViewGroup g = (ViewGroup) v;
                int count = g.getChildCount();
                for (int i = 0; i < count; i++) {
                    setupMenuKeyListenerRecursive(g.getChildAt(i));
                }
            } catch (Exception e) {
                // Not a ViewGroup to have children.
            }

            // assign listener to the view.
            v.setOnKeyListener(mMenuKeyListener);
        }
    }

    /**
     * Opens the activity's options menu when the Menu key is pressed.
     */
    View.OnKeyListener mMenuKeyListener = new View.OnKeyListener() {
        // Consumes only the Menu key; returning false lets every other key take its normal path.
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                activity.openOptionsMenu();
                return true;
            }
            return false;
        }
    };

    /**
     * Show popup window aligned to the anchor by the given side. The popup is placed above
     * the anchor, or below it if there is not enough space above.
     *
     * @param anchor The view the popup points at.
     * @param side   Horizontal alignment relative to the anchor.
     */
    public void show(View anchor, Side side) {
        preShow();

        int[] location = new int[2];

        // Reset on every show so that onDismiss forwards to the listener unless this flag is set.
        mDidAction = false;

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        // R.id.root needs explicit pixel sizes in its layout, since these are used directly as
        // pixel offsets.
        int rootHeight = mRootView.findViewById(R.id.root).getLayoutParams().height;
        int rootWidth = mRootView.findViewById(R.id.root).getLayoutParams().width;

        mWindowManager.getDefaultDisplay().getWidth();

        // True when the popup does not fit above the anchor; it is then placed below it with the
        // up arrow.
        boolean onTop = (anchorRect.top - rootHeight) < 0;

        int xPos = 0;
        switch (side) {
            case CENTER:
                // Centers the popup on the anchor. Example: centerX 500, rootWidth 200 gives xPos
                // 400.
                xPos = anchorRect.centerX() - (rootWidth / 2);
                break;
            case RIGHT:
                // The popup's left edge lines up with the anchor's left edge.
                xPos = anchorRect.left;
                break;
            case LEFT:
            default:
                // The popup's right edge lines up with the anchor's right edge.
                xPos = anchorRect.right - rootWidth;
                break;
        }

        int yPos = onTop ? anchorRect.bottom : anchorRect.top - rootHeight;

        // The arrow offset is measured from the popup's left edge, so it points at the anchor's
        // center. Example: 500 - 400 = 100.
        showArrow(onTop ? R.id.arrow_up : R.id.arrow_down, anchorRect.centerX() - xPos);

        // With NO_GRAVITY, xPos and yPos are screen coordinates; the anchor only supplies the
        // window token.
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Show popup window aligned to the anchor by the given side.
     *
     * @param anchor The view the popup points at.
     * @param side   Horizontal alignment relative to the anchor.
     * @param top    true to place the popup above the anchor, false to place it below.
     */
    public void show(View anchor, Side side, boolean top) {
        preShow();

        int[] location = new int[2];

        mDidAction = false;

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        int rootHeight = mRootView.findViewById(R.id.root).getLayoutParams().height;
        int rootWidth = mRootView.findViewById(R.id.root).getLayoutParams().width;

        mWindowManager.getDefaultDisplay().getWidth();

        int xPos = 0;
        switch (side) {
            case CENTER:
                xPos = anchorRect.centerX() - (rootWidth / 2);
                break;
            case RIGHT:
                xPos = anchorRect.left;
                break;
            case LEFT:
            default:
                xPos = anchorRect.right - rootWidth;
                break;
        }

        // When true, the popup sits above the anchor and shows the down arrow; otherwise it sits
        // below with the up arrow.
        int yPos = top ? anchorRect.top - rootHeight : anchorRect.bottom;

        showArrow(top ? R.id.arrow_down : R.id.arrow_up, anchorRect.centerX() - xPos);

        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Show arrow
     *
     * @param whichArrow arrow type resource id
     * @param requestedX distance from left screen
     */
    private void showArrow(int whichArrow, int requestedX) {
        final ImageView showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp : mArrowDown;
        final ImageView hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown : mArrowUp;

        // The chosen arrow view must have a drawable, because its width centers the arrow.
        final int arrowWidth = showArrow.getDrawable().getIntrinsicWidth();

        // Left padding shifts the arrow so its center lands at requestedX. Example: 100 - 20 / 2 =
        // 90.
        showArrow.setPadding(requestedX - arrowWidth / 2,
                showArrow.getPaddingTop(),
                showArrow.getPaddingRight(),
                showArrow.getPaddingBottom());

        showArrow.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the hidden arrow keeps its layout space.
        hideArrow.setVisibility(View.INVISIBLE);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        // Registers this object with the underlying window so that onDismiss below can forward the
        // event.
        setOnDismissListener(this);

        mDismissListener = listener;
    }

    @Override
    public void onDismiss() {
        // The user listener is skipped when mDidAction is set.
        if (!mDidAction && mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }
}
