/*
 * Keeps table rows for a Swing JTable as an array of row arrays, and grows or shrinks it by
 * copying the references into a new array of the new length. isCellEditable allows editing only
 * when Editable is on and the column is listed in ColModificabile. setValueAt writes a cell in one
 * of three cases: the column is in ColBoolean, the column is in ColModificabile, or
 * ColModificabile is null. Somma and SommaInt add up one column over all rows.
 */
package torvatro;

import javax.swing.table.AbstractTableModel;

public class MyTableModel extends AbstractTableModel {

    private String[] columnNames;
    /**
     * Null until setData or addRow is called; getRowCount and getValueAt catch the resulting
     * exception and answer 0 rows or "".
     */
    private Object[][] data;
    private Boolean Editable=false;
    private Boolean Modificato=false;
    private int[] ColModificabile;
    private int[] ColBoolean;
    /**
     * Holds the last array returned by getRow, which is the same array stored in data, so changes
     * to it show in the table.
     */
    private Object[] row;

    /**
     * Parses each non-null cell's text as a double, so every cell in the column must hold numeric
     * text; for example "1.5", null and "2" give 3.5, while a "" cell throws
     * NumberFormatException.
     */
    public Double Somma(int col) {
        Double Tot = 0.0;
        if(data==null)
            return Tot;
        for(int i=0;i<data.length;i++){
             if(data[i][col]!=null){
               Tot= Tot + Double.parseDouble(data[i][col].toString());  
             }
            
        }
        return Tot;
    }
    /**
     * The cast needs each non-null cell to be an Integer; a Long or String cell throws
     * ClassCastException.
     */
    public int SommaInt(int col) {
        int Tot = 0;
        if(data==null)
            return Tot;
        for (int i = 0; i < data.length; i++) {
            if(data[i][col]!=null){
            Tot += (int)data[i][col];
            }
        }
        return Tot;
    }
  
    public Object[] getRow(int Row){
        row=data[Row];
        return row;
    }  
    /**
     * For example, 3 existing rows are copied into a 4-slot array and rowData fills index 3; with
     * null data the new array holds only rowData.
     */
    public void addRow(Object[] rowData) {
          Object[][] data2 = null;
           if(data != null)
           {
             data2 = new Object[data.length + 1][];
             int r = 0; 
              for(int i =0; i<data.length; i++)
                { data2[r] = data[i]; r++; }
              data2[r] = rowData;
           }
           else
           {
             data2 = new Object[1][];
             data2[0] = rowData;
           }
           data = data2;
           fireTableDataChanged();
       }
    /**
     * Appends like addRow but fires no table event, so a listening JTable learns of the row only
     * on a later fire call; with null data the NullPointerException is caught and nothing is
     * added.
     */
    public void setRow(Object[] row) {
        try{
        Object[][] data2= new Object[data.length+1][];
        for(int i=0;i< (data.length);i++){
            data2[i]=data[i];
            }
        data2[data.length]=row;
        data=data2;
        }catch (Exception ex){}
    }   
     /**
      * Needs 0 <= row < data.length: an index outside that range lets r reach the end of the
      * shorter array and throws ArrayIndexOutOfBoundsException. Empty data is left untouched.
      */
     public void deleteRow(int row) {
        Object[][] data2 = null;
        if(data.length > 0)
        {
          data2 = new Object[data.length -1][];
          int r = 0; 
           for(int i =0; i<data.length; i++)
             {
               if(i != row)
                 {  data2[r] = data[i]; r++;  }
             }
          data = data2;
          fireTableDataChanged();
        }
 
       }   


    public int[] isColBoolean() {
        return ColBoolean;
    }

    public void setColBoolean(int[] ColBoolean) {
         this.ColBoolean = ColBoolean;
    }
    
    
    public int[] getColModificabile() {
        return ColModificabile;
    }

    public void setColModificabile(int[] ColModificabile) {
        this.ColModificabile = ColModificabile;
    }

    
    public Boolean isModificato() {
        return Modificato;
    }

    public void setModificato(Boolean Modificato) {
        this.Modificato = Modificato;
    }

    public Boolean isEditable() {
        return Editable;
    }

    public void setEditable(Boolean Editable) {
        this.Editable = Editable;
    }

    
    public void setColumname(String[] colnames){
        columnNames=colnames;
    }
    public void setData(Object[][] rowdata){
        data=rowdata;
    }    
    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        int rows=0;
        try{
        rows=data.length;
        }catch (Exception ex){}
        return rows;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        try {
            return data[row][col];
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * The column type comes from row 0. With no rows getValueAt yields "", so every column reports
     * String; a null cell in row 0 reports Object.
     */
    public Class getColumnClass(int c) {
        return getValueAt(0, c) == null ? Object.class : getValueAt(0, c).getClass();
    }
    /**
     * ColBoolean is checked first, so a column listed there is written even when ColModificabile
     * leaves it out. When ColModificabile is set and, for example, holds {2}, a value for column 2
     * is stored, while one for column 3 is dropped with no event.
     */
    @Override
    public void setValueAt(Object value, int row, int col){
      //Una colonna Booleana prende il valore della casella di spunta ------------------------------------------------------------------   
        if(ColBoolean!=null){
            for(int i=0;i<ColBoolean.length;i++){
              if(ColBoolean[i]==col){  data[row][col] = value;
                                    fireTableCellUpdated(row, col);
                                    return;
                                }
            }
        }
      //---------------------------------------------------------------------------------------------------------------------------------      
      
      //Controllo se Col è impostato tra le colonne Modificabili se si allora Modifico la cella
      if(ColModificabile!=null){
        for(int i=0;i<ColModificabile.length;i++){
         if(ColModificabile[i]==col){  data[row][col] = value;
                                    fireTableCellUpdated(row, col);
                                    return;   
                                }
        }  
        return;
      }else{
         //Se la tabella non ha impostato ColModificabile allora fare l'update normalmente ------------------------------------------
            data[row][col] = value;
            fireTableCellUpdated(row, col);
       //-----------------------------------------------------------------------------------------------------------------------------            
      }
      
 
    }

    @Override
    public boolean isCellEditable(int row, int col) {

        //Note that the data/cell address is constant,
        //no matter where the cell appears onscreen.
        if (Editable==true) {
            boolean M=false;
            // With Editable on, ColModificabile must be set. Data is not changed here: a boolean
            // cell takes its new value through setValueAt. Modificato keeps the answer of the
            // latest call.
            for(int i=0;i<ColModificabile.length;i++){
                if(col==ColModificabile[i]){
                    M=true;
                }
            }
            Modificato=M;
            return M;
        } else {

            return false;
        }
    }
    
}
