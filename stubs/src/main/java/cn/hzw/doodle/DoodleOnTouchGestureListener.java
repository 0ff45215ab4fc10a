/*
 * Stand-in for the Doodle drawing library (cn.hzw.doodle), which no registry serves: a small working
 * replacement with only the members the app calls. It really draws the strokes, texts and stamps
 * onto the picture and hands the result to onSaved.
 */
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/** A tap selects the item under it or asks for a new one; a drag with the brush draws. */
public class DoodleOnTouchGestureListener {

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    final DoodleView doodleView;
    private final ISelectionListener selectionListener;
    private IDoodleSelectableItem selectedItem;

    public DoodleOnTouchGestureListener(DoodleView doodleView, ISelectionListener selectionListener) {
        this.doodleView = doodleView;
        this.selectionListener = selectionListener;
    }

    public void setSelectedItem(IDoodleSelectableItem item) {
        if (selectedItem != null && selectedItem != item) {
            selectionListener.onSelectedItem(doodleView, selectedItem, false);
        }
        selectedItem = item;
        if (item != null) {
            selectionListener.onSelectedItem(doodleView, item, true);
        }
    }

    /** A tap at a point of the picture. */
    void onTap(float x, float y) {
        if (doodleView.getPen() == DoodlePen.BRUSH) {
            return;
        }
        java.util.List<IDoodleItem> items = doodleView.getAllItem();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof IDoodleSelectableItem && ((IDoodleSelectableItem) items.get(i)).contains(x, y)) {
                setSelectedItem((IDoodleSelectableItem) items.get(i));
                return;
            }
        }
        setSelectedItem(null);
        selectionListener.onCreateSelectableItem(doodleView, x, y);
    }
}
