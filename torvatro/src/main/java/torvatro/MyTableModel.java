package torvatro;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a jagged Object[][]; each row array is kept by reference, so changes made
 * through getRow or setData show up in the table.
 */
public class MyTableModel extends AbstractTableModel {
    private String[] columnNames;
    private Object[][] data;
    private Boolean editable=false;
    private Boolean modificato=false;
    private int[] colModificabile;
    private int[] colBoolean;
    private Object[] row;


    /**
     * Adds up one column and skips null cells. Every other cell must be a Double or the cast
     * throws. With no rows the result is 0.0.
     */
    public Double Somma(int col) {
        Double tot=0.0;
        for (int i=0; i<data.length; i++)
            if (data[i][col]!=null)
                tot=tot+(Double)data[i][col];

        return tot;
    }

    /**
     * Integer version of Somma. Non-null cells must be Integer; with no rows the result is 0.
     */
    public int SommaInt(int col) {
        int tot=0;
        for (int i=0; i<data.length; i++)
            if (data[i][col]!=null)
                tot=tot+(Integer)data[i][col];

        return tot;
    }

    public Object[] getRow(int Row) {
        row=data[Row];
        return row;
    }

    /**
     * Grows the array by one on every call, so adding n rows copies O(n²) references. Also works
     * when no data has been set yet.
     */
    public void addRow(Object[] rowData) {
        Object[][] data2=null;
        if (data != null) {
            data2 = new Object[data.length + 1][];
            int r = 0;
            for (int i = 0; i < data.length; i++) {
                data2[r] = data[i];
                r++;
            }
            data2[r] = rowData;
        } else {
            data2 = new Object[1][];
            data2[0]=rowData;
        }
        data = data2;
        fireTableDataChanged();
    }

    /**
     * Appends like addRow but fires no table event. If data was never set, the exception is
     * swallowed and nothing is appended.
     */
    public void setRow(Object[] row) {
        try {
            Object[][] data2 = new Object[data.length + 1][];
            for (int i = 0; i < data.length; i++)
                data2[i] = data[i];
            data2[data.length] = row;
            data = data2;
        } catch (Exception ex) {
        }
    }

    /**
     * row must be a valid index. Otherwise every row is copied into the shorter array and the copy
     * overruns it and throws.
     */
    public void deleteRow(int row) {
        if (data.length > 0) {
            Object[][] data2 = new Object[data.length-1][];
            int r=0;
            for (int i=0; i<data.length; i++)
                if (i!=row) {
                    data2[r] = data[i];
                    r++;
                }
            data=data2;
            fireTableDataChanged();
        }
    }

    /**
     * @return the colBoolean
     */
    public int[] isColBoolean() {
        return colBoolean;
    }

    /**
     * @param colBoolean the colBoolean to set
     */
    public void setColBoolean(int[] colBoolean) {
        this.colBoolean = colBoolean;
    }

    /**
     * @return the colModificabile
     */
    public int[] getColModificabile() {
        return colModificabile;
    }

    /**
     * @param colModificabile the colModificabile to set
     */
    public void setColModificabile(int[] colModificabile) {
        this.colModificabile = colModificabile;
    }

    /**
     * @return the modificato
     */
    public Boolean isModificato() {
        return modificato;
    }

    /**
     * @param modificato the modificato to set
     */
    public void setModificato(Boolean modificato) {
        this.modificato = modificato;
    }

    /**
     * @return the editable
     */
    public Boolean isEditable() {
        return editable;
    }

    /**
     * @param editable the editable to set
     */
    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public void setColumname(String[] colnames) {
        columnNames=colnames;
    }

    public void setData(Object[][] rowdata) {
        data=rowdata;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    /**
     * Reports 0 rows while data is still null, before setData or addRow.
     */
    @Override
    public int getRowCount() {
        int rows=0;
        try {
            rows = data.length;
        } catch (Exception ex) {
        }
        
        return rows;
    }
    
    @Override()
    public String getColumnName(int col) {
        return columnNames[col];
    }   
    
    @Override
    public Object getValueAt(int row, int col) {
        return data[row][col];
    }
    
    /**
     * The type is taken from row 0, so the model needs at least one row; a null cell there gives
     * Object.
     */
    @Override
    public Class getColumnClass(int c) {
        return getValueAt(0, c) == null ? Object.class : getValueAt(0, c).getClass();
    }

    /**
     * Boolean columns take the value the check box hands in. With colModificabile null every
     * column is writable; otherwise only the listed ones are.
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        if (colBoolean!=null)
          for (int i=0; i<colBoolean.length; i++)
            if (colBoolean[i]==col) {
                data[row][col] = value;
                fireTableCellUpdated(row, col);
                return;
            }
        
        if (colModificabile!=null) {
          for (int i=0; i<colModificabile.length; i++)
            if (colModificabile[i]==col) {
                data[row][col] = value;
                fireTableCellUpdated(row, col);
                return;
            }
        } else {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * colModificabile must be set whenever editable is true. Data is not changed here: a boolean
     * cell takes its new value through setValueAt. Every call overwrites modificato with the
     * answer for this one cell.
     */
    @Override
    public boolean isCellEditable(int row, int col){
        if (editable) {
            Boolean M=false;
            for (int i=0; i<colModificabile.length; i++)
                if (col==colModificabile[i]) {
                    M=true;
                }
            
            modificato=M;
            return M;
        } else
            return false;
    }
}
