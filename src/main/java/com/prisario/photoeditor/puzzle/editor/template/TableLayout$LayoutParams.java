package com.prisario.photoeditor.puzzle.editor.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A cell's grid position. In every constructor, row and column default to 0 and both spans default
 * to 1.
 */
public class TableLayout$LayoutParams extends ViewGroup.LayoutParams {
    private static final int DEFAULT_SPAN = 1;
    public int row;
    public int column;
    public int rowSpan;
    public int columnSpan;

    public TableLayout$LayoutParams(int width, int height) {
        super(width, height);
        this.rowSpan = 1;
        this.columnSpan = 1;
    }

    public TableLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.rowSpan = 1;
        this.columnSpan = 1;
    }

    public TableLayout$LayoutParams(ViewGroup.LayoutParams p) {
        super(p);
        this.rowSpan = 1;
        this.columnSpan = 1;
    }

    public int getColumn() {
        return this.column;
    }

    public int getColumnSpan() {
        return this.columnSpan;
    }

    public int getRow() {
        return this.row;
    }

    public int getRowSpan() {
        return this.rowSpan;
    }

    /**
     * A null value restores the default. A non-numeric value throws NumberFormatException, which
     * TableParser.parseXml turns into a null table.
     */
    public void setColumn(String column) {
        if (column == null) {
            this.column = 0;
        } else {
            this.column = Integer.parseInt(column);
        }
    }

    public void setColumnSpan(String columnSpan) {
        if (columnSpan == null) {
            this.columnSpan = 1;
        } else {
            this.columnSpan = Integer.parseInt(columnSpan);
        }
    }

    public void setRow(String row) {
        if (row == null) {
            this.row = 0;
        } else {
            this.row = Integer.parseInt(row);
        }
    }

    public void setRowSpan(String rowSpan) {
        if (rowSpan == null) {
            this.rowSpan = 1;
        } else {
            this.rowSpan = Integer.parseInt(rowSpan);
        }
    }
}
