/*
 * Holds one entry, an id with two amounts, which Informatii_auto.aggregation adds to the D397
 * venituri_auto collection for each element.
 */
package syrilix.v0;

public class VenituriAuto {

    String id;
    double venituri;
    double venituri_cash;

    public VenituriAuto(String id, double venituri, double venituri_cash) {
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
