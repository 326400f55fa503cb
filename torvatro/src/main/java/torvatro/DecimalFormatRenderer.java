/*
 * Right-aligns table cells and formats Number values with the pattern #,##0.00 in the default
 * locale's symbols, so 1234.5 shows as 1,234.50 in an English locale; any other value, null
 * included, goes to DefaultTableCellRenderer unchanged.
 */
package torvatro;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a number as #,##0.00, aligned right.
 */
public class DecimalFormatRenderer extends DefaultTableCellRenderer {

    private static final DecimalFormat formatter = new DecimalFormat("#,##0.00");

    public DecimalFormatRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof Number) {
            value = formatter.format(value);
        }
        super.setValue(value);
    }
}
