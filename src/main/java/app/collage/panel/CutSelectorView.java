/*
 * Builds a cut-shape picker: a titled panel with cancel and confirm buttons above a horizontal
 * RecyclerView that shows twelve fixed drawable ids through a CutAdapter. A tap marks the position
 * selected in the adapter and reports that position, not the drawable id, to the CutChangeListener
 * through onCutChanged. Cancel sends onReverseChanged(false) and confirm sends
 * onReverseChanged(true). All listener calls are skipped while no listener is registered.
 */
package app.collage.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import adapter.CutAdapter;

import java.util.ArrayList;

import util.SpacingDecoration;

public class CutSelectorView extends LinearLayout {
    /**
     * Ordered drawable ids handed to the CutAdapter; a position in this list is the value later
     * passed to onCutChanged.
     */
    private final ArrayList<Integer> selectedCuts = new ArrayList<> ();
    public CutChangeListener listener;
    private CutAdapter adapter;
    Context context;

    public CutSelectorView(Context context) {
        super (context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext ()
                .getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate (LayoutIds.view_cut_selector, this, true);
        findViewById (ViewIds.btn_cancel).setOnClickListener (this::onLeftClicked);
        findViewById (ViewIds.btn_confirm).setOnClickListener (this::onRightClicked);
        TextView textView = (TextView) findViewById (ViewIds.tv_title);
        textView.setText (getResources ().getText (StringIds.title_cut));

        // Clearing first means the list holds exactly the twelve ids added below, in this order.
        selectedCuts.clear ();
        selectedCuts.add(DrawableIds.cut_01);
        selectedCuts.add(DrawableIds.cut_02);
        selectedCuts.add(DrawableIds.cut_03);
        selectedCuts.add(DrawableIds.cut_04);
        selectedCuts.add(DrawableIds.cut_05);
        selectedCuts.add(DrawableIds.cut_06);
        selectedCuts.add(DrawableIds.cut_07);
        selectedCuts.add(DrawableIds.cut_08);
        selectedCuts.add(DrawableIds.cut_09);
        selectedCuts.add(DrawableIds.cut_10);
        selectedCuts.add(DrawableIds.cut_11);
        selectedCuts.add(DrawableIds.cut_12);
        RecyclerView cutsGrid = (RecyclerView) findViewById (ViewIds.rv_cut);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager (context,LinearLayoutManager.HORIZONTAL,false);
        cutsGrid.setLayoutManager (mLayoutManager);
        cutsGrid.addItemDecoration (new SpacingDecoration (10, 10, 0, 0));
        adapter = new CutAdapter (context, selectedCuts);
        cutsGrid.setAdapter (adapter);
        // The adapter reports the tapped position; for example, tapping the third cut (cut_03)
        // yields index 2.
        adapter.setOnItemClickListener (index ->onCutSelected (index));
    }

    private void onLeftClicked(View v) {
        if (listener != null){
            listener.onReverseChanged (false);
        }
    }

    private void onRightClicked(View v) {
        if (listener != null){
            listener.onReverseChanged (true);
        }
    }

    private void onCutSelected(int index) {
        adapter.setSelectedPosition (index);
        if (listener != null){
            // The argument is the list position, so index 0 stands for cut_01 and index 11 for
            // cut_12.
            listener.onCutChanged (index);
        }
    }

    public interface CutChangeListener {
        void onCutChanged(int newGraphic);
        void onReverseChanged(boolean isReverse);
    }

    public void setOnCutChangedListener(CutChangeListener listener){
        this.listener = listener;
    }
}
