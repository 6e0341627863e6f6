/*
 * Holds one entry, cifO with the parsed val_curse and val_incasari, which Informatii_op.checkTag
 * adds to the D397 venituri_info collection.
 */
package syrilix.v0;

public class VenituriInfo {

    String id;
    double venituri;
    double venituri_cash;

    public VenituriInfo(String id, double venituri, double venituri_cash) {
        this.id = id;
        this.venituri = venituri;
        this.venituri_cash = venituri_cash;
    }

    public String getId() {
        return id;
    }

    public double getVenituri() {
        return venituri;
    }

    public double getVenituriCash() {
        return venituri_cash;
    }
}
