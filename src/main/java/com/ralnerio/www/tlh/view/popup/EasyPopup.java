/*
 * Collects content and flags through chained setters, then apply() builds the PopupWindow from
 * them. apply() must run after setContentView and before showAtLocation or dismiss, because both
 * use the window it creates. Flags changed after apply() do not reach that window; calling apply()
 * again replaces it with a new one.
 */
package com.ralnerio.www.tlh.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A PopupWindow set up by chained calls, optionally dimming the screen behind it. */
public class EasyPopup extends BasePopup {
    private View contentView;
    private PopupWindow popupWindow;
    private boolean focusable;
    private boolean outsideTouchable;
    private boolean dim;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    /**
     * Sets both flags together. A later setFocusable or setOutsideTouchable call overrides just
     * one of them.
     */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusable = enable;
        outsideTouchable = enable;
        return this;
    }

    public EasyPopup setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean dim) {
        this.dim = dim;
        return this;
    }

    public EasyPopup setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public EasyPopup apply() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // the back key reaches a popup only when it has focus
        popupWindow.setFocusable(focusable || isBackClose);
        popupWindow.setOutsideTouchable(outsideTouchable);
        // PopupWindow needs a background drawable for outside-touch dismissal on some platform
        // versions. A transparent one keeps the content's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (dim) {
            // The dim is drawn on the root view's overlay and sized to the root's current width
            // and height, so it covers the whole window behind the popup.
            final ViewGroup root = (ViewGroup) parent.getRootView();
            final ColorDrawable dimDrawable = new ColorDrawable(Color.BLACK);
            dimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
            // Alpha 100 of 255 gives black at about 39% opacity.
            dimDrawable.setAlpha(100);
            root.getOverlay().add(dimDrawable);
            // The overlay is removed only when the popup dismisses. Setting the listener here
            // replaces any earlier dismiss listener on this window.
            popupWindow.setOnDismissListener(() -> root.getOverlay().remove(dimDrawable));
        }
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
