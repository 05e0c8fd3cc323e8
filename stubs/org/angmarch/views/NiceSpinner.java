// Stand-in for NiceSpinner (org.angmarch.views.NiceSpinner): a text view showing the selected item
// of a list. A click (after the view's own OnClickListener) opens the list in a ListPopupWindow;
// choosing an item shows it, closes the list and tells the OnSpinnerItemSelectedListener.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

public class NiceSpinner extends AppCompatTextView {

    private final ListPopupWindow popup;
    private ListAdapter adapter;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedIndex(position);
            popup.dismiss();
            if (onSpinnerItemSelectedListener != null) {
                onSpinnerItemSelectedListener.onItemSelected(this, view, position, id);
            }
        });
    }

    /** Uses the adapter's items as the list and shows the first one. */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
        if (adapter.getCount() > 0) {
            setSelectedIndex(0);
        }
    }

    /** Uses the items' toString() as the list and shows the first one. */
    public <T> void attachDataSource(List<T> list) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, list));
    }

    /** Shows the item at position as the selection, without telling the listener. */
    public void setSelectedIndex(int position) {
        setText(adapter.getItem(position).toString());
    }

    public Object getItemAtPosition(int position) {
        return adapter.getItem(position);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        onSpinnerItemSelectedListener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (adapter != null && isEnabled()) {
            popup.show();
        }
        return true;
    }
}
