/*
 * Writes one parsed declaration to the database through five stored-procedure calls. connectDB
 * must run first: it lets the base class connect, then prepares each call once, so every later
 * insert reuses its statement. The validator calls an insert as each element's start tag is read,
 * and endDeclaratie once with the final status. Every call shares one layout: parameter 1 is a
 * VARCHAR message, parameter 2 an INTEGER error type, and inputs start at 3.
 */
package syrilix.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Types;

public class DbAccessImpl extends DECDbAccessRoot {

    /**
     * Each statement stays null until connectDB prepares it, and is then reused for every record
     * of its kind.
     */
    private CallableStatement cstmtEndDeclaratie;
    private CallableStatement cstmtD397;
    private CallableStatement cstmtInformatii_op;
    private CallableStatement cstmtInformatii_auto;
    private CallableStatement cstmtAuto;

    /**
     * The base connectDB runs first because the calls are prepared on the inherited _connection.
     * The method returns the base result or, on any Throwable, the exception text instead of
     * throwing, so callers must inspect the string; statements after the failing one stay null.
     */
    @Override
    public String connectDB(Connection connection) {
        String ret = null;
        try {
            ret = super.connectDB(connection);
            cstmtEndDeclaratie = _connection.prepareCall("{? = call d397_loader.end_declaratie(?, ?)}");
            cstmtD397 = _connection.prepareCall("{? = call d397_loader.insert_D397(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
            cstmtInformatii_op = _connection.prepareCall("{? = call d397_loader.insert_Informatii_op(?, ?, ?, ?, ?, ?, ?)}");
            cstmtInformatii_auto = _connection.prepareCall("{? = call d397_loader.insert_Informatii_auto(?, ?, ?, ?, ?)}");
            cstmtAuto = _connection.prepareCall("{? = call d397_loader.insert_Auto(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
            return ret;
        } catch (Throwable ex) {
            return ex.toString();
        }
    }

    /**
     * Sends err to end_declaratie and returns the procedure's message. A failure in the call or in
     * reading the outputs sets error type 4 and returns the exception text. Only a type above 1 is
     * logged, at level 2: a returned type of 1 passes silently, while 2 or a caught failure is
     * logged.
     */
    public String endDeclaratie(int err) {
        String str = null;
        int typeErr = 0;
        try {
            cstmtEndDeclaratie.registerOutParameter(1, Types.VARCHAR);
            cstmtEndDeclaratie.registerOutParameter(2, Types.INTEGER);
            cstmtEndDeclaratie.setInt(3, err);
            cstmtEndDeclaratie.execute();
            try {
                str = cstmtEndDeclaratie.getString(1);
                typeErr = cstmtEndDeclaratie.getInt(2);
            } catch (Throwable ex) {
                typeErr = 4;
                str = ex.toString();
            }

        } catch (Throwable ex) {
            typeErr = 4;
            str = ex.toString();
        }
        if (typeErr > 1) {
            LogTrace.log("eroare endDeclaratie: " + str, 2);
        }
        return str;
    }

    /**
     * Binds the 18 header fields as raw strings to inputs 3 to 20, in the procedure's parameter
     * order. On success, the executed statement and the label D397 go to the inherited
     * establishResults. Any Throwable goes there as its text with error type 4, so nothing is
     * thrown to the validator.
     */
    public String insertD397(D397 obj) {
        String type = "D397";
        try {
            // Out parameters are registered again on each call because the same statement is
            // reused.
            cstmtD397.registerOutParameter(1, Types.VARCHAR);
            cstmtD397.registerOutParameter(2, Types.INTEGER);
            cstmtD397.setString(3, obj._an);
            cstmtD397.setString(4, obj._luna);
            cstmtD397.setString(5, obj._totalPlata_A);
            cstmtD397.setString(6, obj._d_rec);
            cstmtD397.setString(7, obj._den);
            cstmtD397.setString(8, obj._cif);
            cstmtD397.setString(9, obj._adresa);
            cstmtD397.setString(10, obj._telefon);
            cstmtD397.setString(11, obj._fax);
            cstmtD397.setString(12, obj._email_L);
            cstmtD397.setString(13, obj._denR);
            cstmtD397.setString(14, obj._cifR);
            cstmtD397.setString(15, obj._adresaR);
            cstmtD397.setString(16, obj._telefonR);
            cstmtD397.setString(17, obj._faxR);
            cstmtD397.setString(18, obj._emailR);
            cstmtD397.setString(19, obj._numeIntocmit);
            cstmtD397.setString(20, obj._functiaIntocmit);
            cstmtD397.execute();
            return establishResults(cstmtD397, type);
        } catch (Throwable ex) {
            return establishResults(ex.toString(), 4, type);
        }
    }

    /**
     * Binds six inputs to positions 3 to 8; the amounts go as the attribute text, not the parsed
     * doubles.
     */
    public String insertInformatii_op(Informatii_op obj) {
        String type = "Informatii_op";
        try {
            cstmtInformatii_op.registerOutParameter(1, Types.VARCHAR);
            cstmtInformatii_op.registerOutParameter(2, Types.INTEGER);
            cstmtInformatii_op.setString(3, obj._denO);
            cstmtInformatii_op.setString(4, obj._cifO);
            cstmtInformatii_op.setString(5, obj._data_accept);
            cstmtInformatii_op.setString(6, obj._data_elim);
            cstmtInformatii_op.setString(7, obj._val_curse);
            cstmtInformatii_op.setString(8, obj._val_incasari);
            cstmtInformatii_op.execute();
            return establishResults(cstmtInformatii_op, type);
        } catch (Throwable ex) {
            return establishResults(ex.toString(), 4, type);
        }
    }

    /**
     * Binds four inputs to positions 3 to 6 and reports the same way as insertD397, under the
     * label Informatii_auto.
     */
    public String insertInformatii_auto(Informatii_auto obj) {
        String type = "Informatii_auto";
        try {
            cstmtInformatii_auto.registerOutParameter(1, Types.VARCHAR);
            cstmtInformatii_auto.registerOutParameter(2, Types.INTEGER);
            cstmtInformatii_auto.setString(3, obj._den_O);
            cstmtInformatii_auto.setString(4, obj._cif_O);
            cstmtInformatii_auto.setString(5, obj._data_accept);
            cstmtInformatii_auto.setString(6, obj._data_elim);
            cstmtInformatii_auto.execute();
            return establishResults(cstmtInformatii_auto, type);
        } catch (Throwable ex) {
            return establishResults(ex.toString(), 4, type);
        }
    }

    /**
     * Binds twelve fields to inputs 3 to 14 and reports the same way as insertD397, under the
     * label Auto.
     */
    public String insertAuto(Auto obj) {
        String type = "Auto";
        try {
            cstmtAuto.registerOutParameter(1, Types.VARCHAR);
            cstmtAuto.registerOutParameter(2, Types.INTEGER);
            cstmtAuto.setString(3, obj._nr_auto);
            cstmtAuto.setString(4, obj._data_acceptA);
            cstmtAuto.setString(5, obj._data_elimA);
            cstmtAuto.setString(6, obj._nr_km);
            cstmtAuto.setString(7, obj._durata);
            cstmtAuto.setString(8, obj._venituri);
            cstmtAuto.setString(9, obj._sume_n);
            cstmtAuto.setString(10, obj._nume);
            cstmtAuto.setString(11, obj._cnp);
            cstmtAuto.setString(12, obj._data_accept_CA);
            cstmtAuto.setString(13, obj._statut);
            cstmtAuto.setString(14, obj._data_elim_CA);
            cstmtAuto.execute();
            return establishResults(cstmtAuto, type);
        } catch (Throwable ex) {
            return establishResults(ex.toString(), 4, type);
        }
    }

}
