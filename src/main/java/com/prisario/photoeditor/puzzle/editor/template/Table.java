package com.prisario.photoeditor.puzzle.editor.template;

import com.prisario.photoeditor.puzzle.editor.template.TableLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A template read by TableParser: its grid size and its cells in document order.
 */
public class Table {
    private final List<LayoutParams> mCells = new ArrayList<>();
    private int mRowCount = 1;
    private int mColumnCount = 1;

    public int getRowCount() {
        return mRowCount;
    }

    /**
     * A non-numeric value throws NumberFormatException, which TableParser turns into a null table.
     */
    public void setRowCount(String rowCount) {
        mRowCount = Integer.parseInt(rowCount);
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public void setColumnCount(String columnCount) {
        mColumnCount = Integer.parseInt(columnCount);
    }

    public void addCell(LayoutParams cell) {
        mCells.add(cell);
    }

    public List<LayoutParams> getCells() {
        return mCells;
    }
}
