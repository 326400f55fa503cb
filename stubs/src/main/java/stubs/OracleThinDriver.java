/*
 * STAND-IN, not part of the till: takes the place of the Oracle thin JDBC driver, which can't be
 * had here. It accepts jdbc:oracle:thin:@server:porta:istanza and hands every call on to MariaDB
 * Connector/J at server:porta/istanza in sql_mode=ORACLE. Two statements that MariaDB refuses are
 * passed on in a form it takes, and nothing else is touched: a begin ... end; block given to
 * prepareCall runs as a plain statement, and DELETE <table> WHERE gets its FROM.
 */
package stubs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class OracleThinDriver implements Driver {

    private static final String PREFISSO = "jdbc:oracle:thin:@";
    private static final Pattern DELETE_SENZA_FROM = Pattern.compile("(?is)^\\s*delete\\s+(?!from\\s)");
    private static final Pattern BLOCCO = Pattern.compile("(?is)^\\s*begin\\s.*end\\s*;\\s*$");

    static {
        try {
            DriverManager.registerDriver(new OracleThinDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] parti = url.substring(PREFISSO.length()).split(":");
        String mariadb = "jdbc:mariadb://" + parti[0] + ":" + parti[1] + "/" + parti[2] + "?sessionVariables=sql_mode=ORACLE";
        return (Connection) passaOltre(DriverManager.getConnection(mariadb, info), Connection.class);
    }

    /** A proxy of type tipo over destinazione that rewrites the two refused forms and wraps the statements it makes. */
    private static Object passaOltre(Object destinazione, Class<?> tipo) {
        return Proxy.newProxyInstance(OracleThinDriver.class.getClassLoader(), new Class<?>[]{tipo}, (proxy, metodo, args) -> {
            String nome = metodo.getName();
            if (args != null && args.length > 0 && args[0] instanceof String sql) {
                if (nome.equals("prepareCall") && BLOCCO.matcher(sql).matches()) {
                    return passaOltre(((Connection) destinazione).prepareStatement(sql), CallableStatement.class);
                }
                args[0] = DELETE_SENZA_FROM.matcher(sql).replaceFirst("DELETE FROM ");
            }
            try {
                Object risultato = metodo.invoke(destinazione, args);
                if (risultato instanceof Statement && metodo.getReturnType().isInterface()) {
                    return passaOltre(risultato, metodo.getReturnType());
                }
                return risultato;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFISSO);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() {
        return Logger.getLogger("stubs");
    }
}
