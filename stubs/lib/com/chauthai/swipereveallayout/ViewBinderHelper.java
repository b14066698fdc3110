// Stand-in for the unserved library com.chauthai.swipereveallayout (ViewBinderHelper), written
// from the app's calls. Remembers per id whether a row is open or locked, so recycled layouts show
// the state of the item they are bound to; with openOnlyOne, opening a row closes the others.
package com.chauthai.swipereveallayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The library's saveStates, restoreStates, openLayout and closeLayout are absent here, so the open
 * and locked ids live only in this object.
 */
public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> openIds = new HashSet<>();
    private final Set<String> lockedIds = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.helper = null;
        if (openIds.contains(id)) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.id = id;
        layout.helper = this;
        layout.setLockDrag(lockedIds.contains(id));
    }

    public void lockSwipe(String... ids) {
        setLock(true, ids);
    }

    public void unlockSwipe(String... ids) {
        setLock(false, ids);
    }

    private void setLock(boolean lock, String[] ids) {
        for (String id : ids) {
            if (lock) {
                lockedIds.add(id);
            } else {
                lockedIds.remove(id);
            }
            SwipeRevealLayout layout = layouts.get(id);
            if (layout != null) {
                layout.setLockDrag(lock);
            }
        }
    }

    void onOpenChanged(String id, boolean open) {
        if (!open) {
            openIds.remove(id);
            return;
        }
        if (openOnlyOne) {
            for (String other : new ArrayList<>(openIds)) {
                SwipeRevealLayout layout = layouts.get(other);
                if (layout != null && !other.equals(id)) {
                    layout.close(true);
                }
            }
            openIds.clear();
        }
        openIds.add(id);
    }
}
