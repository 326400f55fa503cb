package torvatro;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Window that shows a report (the receipt) as a table, titled TitoloReport; "float" columns show
 * two decimals. Closing it only disposes it.
 */
public class JInternalReport extends javax.swing.JFrame {

    public String TitoloReport = "";
    private JTable tblReport = new JTable();

    public JInternalReport() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        tblReport.setFont(new java.awt.Font("Tahoma", 0, 14));
        getContentPane().add(new JScrollPane(tblReport));
    }

    public void CreaReport(String[] columns, String[] types, Object[][] rows) {
        setTitle(TitoloReport);
        MyTableModel model = new MyTableModel();
        model.setColumname(columns);
        model.setData(rows);
        tblReport.setModel(model);
        for (int i = 0; i < types.length; i++) {
            if (types[i].equals("float")) {
                tblReport.getColumnModel().getColumn(i).setCellRenderer(new DecimalFormatRenderer());
            }
        }
        setSize(400, 300);
        setLocationRelativeTo(null);
    }
}
