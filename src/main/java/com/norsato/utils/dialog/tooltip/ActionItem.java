package com.norsato.utils.dialog.tooltip;

import android.graphics.drawable.Drawable;

/**
 * One entry of a {@link QuickAction} menu: an id, a (possibly styled) title and an optional icon.
 * A sticky item keeps the menu open when tapped.
 */
public class ActionItem {

    private final int actionId;
    private final CharSequence title;
    private final Drawable icon;
    private boolean sticky;

    public ActionItem(int actionId, CharSequence title) {
        this(actionId, title, null);
    }

    public ActionItem(int actionId, CharSequence title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title == null ? null : title.toString();
    }

    CharSequence getStyledTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
