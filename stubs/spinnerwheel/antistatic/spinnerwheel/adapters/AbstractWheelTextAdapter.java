// Stand-in for the android-spinnerwheel library's text adapter (stubs/spinnerwheel).
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Supplies the wheel's rows: each row is the item layout with the item's text in its text view.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    private final int itemResource;
    private int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * Row for index; an index outside the items gives an empty row (the wheel's blank ends).
     */
    public View getItem(int index, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemResource, parent, false);
        TextView textView = itemTextResource == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResource);
        textView.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        return view;
    }
}
