package com.prisario.photoeditor.action;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.filter.DoodleFilter;
import com.prisario.photoeditor.filter.Filter;

/**
 * The doodle tool: strokes drawn over the photo; ending it draws them into the photo as one edit.
 */
public class DoodleAction extends EffectAction {

    /**
     * True while the doodle view takes strokes.
     */
    public static boolean isDood;
    /**
     * True once a stroke has been drawn in the open doodle tool.
     */
    public static boolean isSign;

    private DoodleView doodleView;
    private int color;

    @Override
    protected void doBegin() {
        color = activity.getResources().getColor(R.color.color_picker_preset_color0);
        doodleView = new DoodleView(activity, null, color);
        addToolView(doodleView);
        isDood = true;
        isSign = false;
    }

    @Override
    protected Filter doEnd() {
        removeToolView(doodleView);
        Filter filter = isSign ? new DoodleFilter(doodleView.getPaths(),
                color, doodleView.getStrokeWidth()) : null;
        isDood = false;
        isSign = false;
        return filter;
    }
}
