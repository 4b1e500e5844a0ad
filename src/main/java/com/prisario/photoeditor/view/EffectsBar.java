package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.action.CropAction;
import com.prisario.photoeditor.action.DoodleAction;
import com.prisario.photoeditor.action.EffectAction;
import com.prisario.photoeditor.filter.Filter;
import com.prisario.photoeditor.filter.FilterStack;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

/**
 * The editor's tools (crop, doodle). An open tool shows an apply button in the activity's second
 * bar; applying pushes the tool's edit onto the filter stack. Back, save and undo/redo from the
 * action bar pass through here so that an open tool is closed first.
 */
public class EffectsBar extends LinearLayout {

    private FilterStack filterStack;
    private EffectAction activeAction;

    public EffectsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(FilterStack filterStack) {
        this.filterStack = filterStack;
        setupAction(R.id.photoeditor_crop, new CropAction());
        setupAction(R.id.photoeditor_doodle, new DoodleAction());
    }

    private void setupAction(int id, final EffectAction action) {
        findViewById(id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the open tool's own button applies it; another tool's button applies
                // the open one and opens that tool.
                boolean wasActive = action == activeAction;
                endAction(true);
                if (!wasActive) {
                    beginAction(action);
                }
            }
        });
    }

    private PhotoEditorActivity getActivity() {
        return (PhotoEditorActivity) getContext();
    }

    private void beginAction(EffectAction action) {
        activeAction = action;
        action.begin(getActivity(), filterStack.getPhotoView());
        Button apply = new Button(getContext());
        apply.setId(R.id.photoeditor_apply);
        apply.setText(R.string.photoeditor_apply);
        apply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                endAction(true);
            }
        });
        getActivity().getSecondBar().addView(apply);
    }

    /**
     * Closes the open tool, pushing its edit when applied; false when no tool was open.
     */
    private boolean endAction(boolean apply) {
        if (activeAction == null) {
            return false;
        }
        Filter filter = activeAction.end();
        activeAction = null;
        exitEffectsGallery();
        EffectAction.isFinish = apply && filter != null;
        if (EffectAction.isFinish) {
            filterStack.pushFilter(filter);
        }
        return true;
    }

    /**
     * Back closes an open tool without applying it; only with no tool open does the runnable run.
     */
    public void doBackOperation(Runnable r) {
        if (!endAction(false)) {
            r.run();
        }
    }

    /**
     * Applies an open tool, so that its edit is saved too, then runs the runnable.
     */
    public void doSaveOperation(Runnable r) {
        endAction(true);
        r.run();
    }

    /**
     * Closes an open tool without applying it, then runs the runnable.
     */
    public void doUndoRedoOperation(Runnable r) {
        endAction(false);
        r.run();
    }

    /**
     * Clears the open tool's options from the second bar.
     */
    public void exitEffectsGallery() {
        getActivity().clearSecondBar();
    }
}
